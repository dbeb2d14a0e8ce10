/*
 * Loads settings files from a path, creating an empty file when none exists, and hands the parsing
 * to ReadXML. readHistoryRecord also copies the first device into the StreamData globals as the
 * current connection.
 */
package com.FentaNor.Device;

import com.FentaNor.StreamData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord {

	/**
	 * @param xmlName
	 *            文件名称
	 */
	public static ArrayList<DeviceInfo> readHistoryRecord(String xmlName) {
		FileInputStream fis = null;
		ArrayList<DeviceInfo> drs = new ArrayList<DeviceInfo>();
		try {
			File xmlFile = new File(xmlName);
			// A missing file is created empty and an empty list is returned; the next time that
			// empty file is read, the parse in ReadXML fails and again yields an empty list.
			if (!xmlFile.exists()) {
				xmlFile.createNewFile();
			} else {
				fis = new FileInputStream(xmlFile);
				drs = ReadXML.ReadoutXML(fis);
				if (drs.size() > 0) {
					// Only the first record becomes the active connection; a non-numeric
					// CurrentChannel makes Integer.parseInt throw NumberFormatException, which the
					// IOException handler does not catch.
					StreamData.ADDRESS = drs.get(0).getSe();
					StreamData.PORT = drs.get(0).getPt();
					StreamData.USERID = drs.get(0).getUn();
					StreamData.PASSWORD = drs.get(0).getPw();
					StreamData.SHOWNAME = drs.get(0).getSn();
					StreamData.MaxChannel = drs.get(0).getMC();
					StreamData.CurrentChannel = Integer.parseInt(drs.get(0).getCurrentC());
					fis.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return drs;
	}

	/**
	 * @param xmlName
	 *            文件名称
	 */
	public static List<DeviceInfo> readRecord(String xmlName) {
		FileInputStream fis = null;
		List<DeviceInfo> drs = new ArrayList<DeviceInfo>();
		try {
			File xmlFile = new File(xmlName);
			if (!xmlFile.exists()) {
				xmlFile.createNewFile();
			} else {
				fis = new FileInputStream(xmlFile);
				// ReadXML closes this stream through its try-with-resources.
				drs = ReadXML.ReadoutXML(fis);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return drs;
	}

	/**
	 * @param xmlName
	 *            文件名称
	 */
	public static int readLocalConfig(String xmlName) {
		FileInputStream fis = null;
		// 5 is returned for a missing, newly created or unreadable file.
		int ptzStep = 5;
		try {
			File xmlFile = new File(xmlName);
			if (!xmlFile.exists()) {
				xmlFile.createNewFile();
			} else {
				fis = new FileInputStream(xmlFile);
				ptzStep = ReadXML.ReadLocalConfig(fis);
			}
		} catch (IOException e) {
			ptzStep = 5;
		}
		return ptzStep;
	}
}
