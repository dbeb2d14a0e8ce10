/*
 * Plain holder that pairs a record-file search result with the device address, port and login
 * needed to play it back. It has only getters and setters with no checks, and fields stay null or
 * 0 until set.
 */
package com.FentaNor;

import com.RalroVio.FileInfoSearchRet;

//录像回放时的前端参数: 录像文件和设备
public class VodPlayInfo {
	private FileInfoSearchRet fileInfoSearchRet;
	private String address;
	private int port;
	private String username;
	private String password;

	public FileInfoSearchRet getFileInfoSearchRet() {
		return fileInfoSearchRet;
	}

	public void setFileInfoSearchRet(FileInfoSearchRet fileInfoSearchRet) {
		this.fileInfoSearchRet = fileInfoSearchRet;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
