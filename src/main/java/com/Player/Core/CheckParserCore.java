package com.Player.Core;

import com.stream.AllStreamParser;

public class CheckParserCore {
	public int GetCheckParserID(String oemidstring, int ParserType, String osType, String osVersion)
	{
		AllStreamParser tmpStreamParser = new AllStreamParser();
		
		return tmpStreamParser.GetCheckParserID(oemidstring, ParserType, osType, osVersion);
	}
}
