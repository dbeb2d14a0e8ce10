/*
 * Asks a fresh, throwaway stream parser for the parser ID that matches an OEM string, a parser
 * type and OS details, and returns that result unchanged.
 */
package com.Player.Core;

import com.stream.AllStreamParser;

public class CheckParserCore {
	public int GetCheckParserID(String oemidstring, int ParserType, String osType, String osVersion)
	{
		return new AllStreamParser().GetCheckParserID(oemidstring, ParserType, osType, osVersion);
	}
}
