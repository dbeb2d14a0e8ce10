package com.FentaNor;

public final class BuildConfig {
	//提醒:release打包时，一定要改为false
    public static final boolean DEBUG = false;
}
