// Stand-in for the AdRequest of the old AdMob SDK (com.google.ads): only its ErrorCode,
// the reason AdListener.onFailedToReceiveAd names.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
