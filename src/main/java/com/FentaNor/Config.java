/*
 * Holds shared storage paths; InitUserDir replaces UserVideoDir with the fixed video root plus a
 * folder name that Utility.ToFileName builds from server, name and password.
 */
package com.FentaNor;

import com.RalroVio.Utility;

//本地U盘存放摄像的文件夹名
public class Config {
	private static final String VIDEO_DIR = "/sdcard/HB/Video/";
	// 本地U盘存放摄像的文件夹名
	public static String UserImageDir = "";
	public static String UserVideoDir = VIDEO_DIR;
	public static String ReadyVideo ="sdcard/videorecord";	
	// 初始化用户的 UserVideoDir
	public static void InitUserDir(String server, String name,
			String pass) {

		UserVideoDir = VIDEO_DIR+Utility.ToFileName(server, name, pass)+"/";

		System.out.println("存放录像的位置~~~"+UserVideoDir);
	}
}
