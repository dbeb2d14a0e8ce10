/*
 * Folder-name and storage-state helpers.
 */
package com.RalroVio;

import android.os.Environment;

public class Utility {

	//由服务器地址、用户名、密码得到可作文件夹名的字符串
	public static String ToFileName(String server, String user, String pass) {
		return (server + "_" + user + "_" + pass).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
