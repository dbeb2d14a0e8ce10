/*
 * Writes settings to XML files through WriteXML and creates the target file if needed. Opening a
 * FileOutputStream truncates any existing content, so each save replaces the whole file. Errors
 * are printed and not rethrown.
 */
package com.FentaNor.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class SaveRecord {
	public static void saveRecordXml(String xmlName, ArrayList<DeviceInfo> devices) {
		OutputStreamWriter writer = null;
		try {
			File file = new File(xmlName);
			FileOutputStream out;
			if (!file.exists())
				file.createNewFile();
			out = new FileOutputStream(file);
			// The writer uses the platform default charset.
			writer = new OutputStreamWriter(out);
			WriteXML.Writeback(devices, writer);
		} catch (Exception e) {
			System.out.println("保存记录出错");
			e.printStackTrace();
		} finally {
			// Closing in finally releases the writer even when writing fails.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 保存局部设置
	 * @param ptzStep
	 * @param xmlName
	 */
	public static void saveLocalConfig(int ptzStep,String xmlName){
		FileOutputStream out;
		try {
			File file = new File(xmlName);
			if (!file.exists())
				file.createNewFile();
			out = new FileOutputStream(file);
			OutputStreamWriter writer = new OutputStreamWriter(out);
			WriteXML.WriteLocalConfig(ptzStep,writer);
			// Here the writer is closed only when WriteLocalConfig returns normally.
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
