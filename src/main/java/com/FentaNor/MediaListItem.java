/*
 * One photo-library entry: a thumbnail, a description, a file name and two display flags for
 * delete and selection.
 */
package com.FentaNor;

import android.graphics.Bitmap;

public class MediaListItem {
	// photo library item
	public Bitmap bmp = null;
	public String description; // 媒体库文件描叙
	public String fileName ;
	public boolean isShowDelete = false;
	public boolean isSelected = false;	
}
