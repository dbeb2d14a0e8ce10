/*
 * Returns the full paths of the regular files in one directory whose names end in "." plus the
 * extension, ignoring case, sorted as strings.
 */
package com.RalroVio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalFile {

	//目录下扩展名为 ext 的文件全路径, 按名称排序; 目录读不了返回 null
	public static List<String> GetMatchExtFiles(String dir, String ext) {
		File[] all = new File(dir).listFiles();
		if (all == null)
			return null;
		List<String> files = new ArrayList<String>();
		for (File f : all) {
			// "a.JPG" matches "jpg", but "ajpg" does not, because the dot is required;
			// subdirectories are skipped.
			if (f.isFile() && f.getName().toLowerCase().endsWith("." + ext.toLowerCase()))
				files.add(f.getPath());
		}
		// Plain string order, so "img10" sorts before "img2".
		Collections.sort(files);
		return files;
	}
}
