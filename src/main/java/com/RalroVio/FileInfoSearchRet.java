/*
 * Holds one recording returned by a device search and formats it for display.
 * SearchRecordSource.doSearchResponse fills it from one 148-byte record. Start and end are kept as
 * separate date and time fields. The display getters build "HH:MM:SS" strings and a size in units
 * of 1048576 bytes, and getDifferTimeBySec turns the two times into a length in seconds. A
 * selected flag is carried along for the caller.
 */
package com.RalroVio;

import java.text.NumberFormat;

public class FileInfoSearchRet implements Cloneable {
	private int fileSize;  //录像文件长度
	private int recType; // 录像类型
	private int channel; //录像通道
	private int nParam1;
	private int nParam2;
	private String FileName;  //录像文件名称
	private short end_year;//结束时间 年
	private short end_month;//月
	private byte  end_day;//日
	private short start_year;//开始时间 年
	private short start_month;//月
	private byte start_day;//日
	private byte start_hour;//时
	private byte start_min;//分
	private byte start_sec;//秒
	private byte end_hour;//时
	private byte end_min;//分
	private byte end_sec;//秒
	/**
	 * Two bytes by default; setReserve swaps the array reference rather than copying into it, and
	 * clone shares the same array with the copy.
	 */
	private byte[] reserve = new byte[2];//保留位
	//是否选中 0:未选中
	private int selected = 0;
	
	public int getFileSize() {
		return fileSize;
	}

    /**
     * Divides by 1048576 and formats with exactly two decimals plus a trailing " M ", e.g. 3145728
     * gives "3.00 M " and 1572864 gives "1.50 M "; zero takes its own branch but gives the same
     * "0.00 M ". NumberFormat.getInstance follows the default locale, so separators can differ
     * between devices.
     */
    public String getFileMSize() {
        NumberFormat formater = NumberFormat.getInstance();
        formater.setMaximumFractionDigits(2);
        formater.setMinimumFractionDigits(2);
		String msize = "";
        if(fileSize == 0 ) {
            msize = formater.format(0);
            return msize + " M ";
        }else{
            double size = (double)fileSize / 1048576;
            msize = formater.format(size);
            return msize + " M ";
        }
    }

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getRecType() {
		return recType;
	}

	public void setRecType(int recType) {
		this.recType = recType;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	
	public int getnParam1() {
		return nParam1;
	}

	public void setnParam1(int nParam1) {
		this.nParam1 = nParam1;
	}

	public int getnParam2() {
		return nParam2;
	}

	public void setnParam2(int nParam2) {
		this.nParam2 = nParam2;
	}

	public String getFileName() {
		return FileName;
	}
	
	public void setFileName(String fileName) {
		this.FileName = fileName;
	}
	
	public short getEnd_year() {
		return end_year;
	}

	public void setEnd_year(short end_year) {
		this.end_year = end_year;
	}

	public short getEnd_month() {
		return end_month;
	}

	public void setEnd_month(short end_month) {
		this.end_month = end_month;
	}

	public byte getEnd_day() {
		return end_day;
	}

	public void setEnd_day(byte end_day) {
		this.end_day = end_day;
	}

	public short getStart_year() {
		return start_year;
	}

	public void setStart_year(short start_year) {
		this.start_year = start_year;
	}

	public short getStart_month() {
		return start_month;
	}

	public void setStart_month(short start_month) {
		this.start_month = start_month;
	}

	public byte getStart_day() {
		return start_day;
	}

	public void setStart_day(byte start_day) {
		this.start_day = start_day;
	}

	public byte getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(byte start_hour) {
		this.start_hour = start_hour;
	}

	/**
	 * Int overload so arithmetic such as start_hour + 1 can be passed without a cast; the value is
	 * narrowed to a byte.
	 */
	public void setStart_hour(int start_hour) {
		this.start_hour = (byte)start_hour;
	}
	public byte getStart_min() {
		return start_min;
	}
	public void setStart_min(byte start_min) {
		this.start_min = start_min;
	}
	/**
	 * Adds rather than sets: the argument is added to the current minutes, with one carry into the
	 * hour when the sum reaches 60. For example, 50 plus 15 gives 65, so the hour goes up by one
	 * and the minutes become 5. doSearchResponse passes a byte, which picks the byte overload, so
	 * minutes read from the device are set directly.
	 */
	public void setStart_min(int start_min) {
		byte num = (byte)(this.start_min + start_min);
		if(num >= 60) {
			setStart_hour(this.start_hour + 1);
			this.start_min = (byte)(num - 60);
		} else {
			this.start_min = num;
		}
		
	}
	public byte getStart_sec() {
		return start_sec;
	}

	public void setStart_sec(byte start_sec) {
		this.start_sec = start_sec;
	}

	public byte getEnd_hour() {
		return end_hour;
	}

	public void setEnd_hour(byte end_hour) {
		this.end_hour = end_hour;
	}

	public byte getEnd_min() {
		return end_min;
	}

	public void setEnd_min(byte end_min) {
		this.end_min = end_min;
	}

	public byte getEnd_sec() {
		return end_sec;
	}

	public void setEnd_sec(byte end_sec) {
		this.end_sec = end_sec;
	}

	public byte[] getReserve() {
		return reserve;
	}

	public void setReserve(byte[] reserve) {
		this.reserve = reserve;
	}

	public String getTime() {
		return getStartTime() + " - " + getEndTime();
	}
	
	/**
	 * Pads each part below 10 with one leading zero, e.g. hour 9, minute 5, second 0 give
	 * "09:05:00"; getEndTime does the same for the end fields.
	 */
	public String getStartTime() {
		String hour = String.valueOf(start_hour);
		String min = String.valueOf(start_min);
		String sec = String.valueOf(start_sec);
		if(start_hour < 10) {
			hour = "0" + hour;
		}
		if(start_min < 10) {
			min = "0" + min;
		}
		if(start_sec < 10) {
			sec = "0" + sec;
		}
		return hour + ":" + min + ":" + sec;
	}
	
	public String getEndTime() {
		String hour = String.valueOf(end_hour);
		String min = String.valueOf(end_min);
		String sec = String.valueOf(end_sec);
		if(end_hour < 10) {
			hour = "0" + hour;
		}
		if(end_min < 10) {
			min = "0" + min;
		}
		if(end_sec < 10) {
			sec = "0" + sec;
		}
		return hour + ":" + min + ":" + sec;
	}
	
	/**
	 * Subtracts field by field and weights by 1, 60, 3600 and 86400, e.g. 10:00:00 to 10:30:15 on
	 * one day gives 15 + 30*60 = 1815. Year and month are not used, and doSearchResponse never
	 * sets the day fields, so for its records only the time of day counts.
	 */
	public int getDifferTimeBySec() {
		int diff_day = end_day - start_day;
		int diff_hour = end_hour - start_hour;
		int diff_min = end_min - start_min;
		int diff_sec = end_sec - start_sec;
		return diff_sec + diff_min*60 + diff_hour*60*60 + diff_day*24*60*60;
	}
	@Override
	public Object clone() {
		FileInfoSearchRet copy = null;
		try{
			copy = (FileInfoSearchRet)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
