/*
 * Holds an address string and a port number; OwspSource.GetDealWithURL returns null instead.
 */
package com.Player.Source;

public final class TParserurl_HBGK {
public String actUrl; // url地址
public int nDevPort; // 端口号
}
