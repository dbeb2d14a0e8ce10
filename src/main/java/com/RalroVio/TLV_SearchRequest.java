/*
 * Holds the search conditions that SearchRecordSource.doOwspSearchRequest writes, field by field,
 * into a search request. These are the search and file type, paging by start index and page size,
 * a 32-bit channel mask, start and end date and time, and an argument size. Dates and times live
 * in mutable Owsp_DATE and Owsp_TIME objects that the int setters write into.
 */
package com.RalroVio;

import com.Player.Source.Utility.Owsp_DATE;
import com.Player.Source.Utility.Owsp_TIME;

public class TLV_SearchRequest {
	private byte searchType;  	//搜索类型
	private byte filetype; 			//文件类型
	private byte reserve1;
	private byte reserve0;
	private short indexStart;
	private short countOfPage;
	private int channelMask32;
	private Owsp_DATE startDate;
	private Owsp_TIME startTime;
	private Owsp_DATE endDate;
	private Owsp_TIME endTime;
	private int argSize;

	 public TLV_SearchRequest()
	 {
		 // Defaults are file type 3, search type 1, pages of 50 from index 0, and channel mask 1.
		 // The four date and time objects are created here so the int setters have objects to
		 // write into.
		 this.filetype =3;
		 this.searchType = 1;
		 this.reserve1 = 0;
		 this.reserve0 = 0;
		 this.indexStart = 0;
		 this.countOfPage = 50;
		 this.channelMask32 = 1;
		 this.argSize = 0;
		startDate = new Owsp_DATE();
		startTime = new Owsp_TIME();
		endDate = new Owsp_DATE();
		endTime = new Owsp_TIME();
	 }

	public TLV_SearchRequest(
			byte filetype,
			int channelMask32,
			Owsp_DATE startDate,
			Owsp_TIME startTime,
			Owsp_DATE endDate,
			Owsp_TIME endTime) {
		// Fields not passed in, such as searchType, indexStart, countOfPage and argSize, stay at
		// Java's default 0. The date and time objects are kept by reference, so the int setters
		// change the caller's objects and fail on null ones.
		super();
		this.filetype = filetype;
		this.channelMask32 = channelMask32;
		this.startDate = startDate;
		this.startTime = startTime;
		this.endDate = endDate;
		this.endTime = endTime;
	}

	public byte getSearchType() {
		return searchType;
	}

	public void setSearchType(byte searchType) {
		this.searchType = searchType;
	}

	public byte getFiletype() {
		return filetype;
	}

	public void setFiletype(byte filetype) {
		this.filetype = filetype;
	}

	public byte getReserve1() {
		return reserve1;
	}

	public void setReserve1(byte reserve1) {
		this.reserve1 = reserve1;
	}

	public byte getReserve0() {
		return reserve0;
	}

	public void setReserve0(byte reserve0) {
		this.reserve0 = reserve0;
	}

	public short getIndexStart() {
		return indexStart;
	}

	public void setIndexStart(short indexStart) {
		this.indexStart = indexStart;
	}

	public short getCountOfPage() {
		return countOfPage;
	}

	public void setCountOfPage(short countOfPage) {
		this.countOfPage = countOfPage;
	}

	public int getChannelMask32() {
		return channelMask32;
	}

	public void setChannelMask32(int channelMask32) {
		this.channelMask32 = channelMask32;
	}

	public Owsp_DATE getStartDate() {
		return startDate;
	}

	public void setStartDate(Owsp_DATE startDate) {
		this.startDate = startDate;
	}

	/**
	 * Narrows each value, the year to a short and the month and day to a byte, so out-of-range
	 * values wrap.
	 */
	public void setStartDate(int year, int month, int day){
		this.startDate.m_year = (short)year;
		this.startDate.m_month = (byte) month;
		this.startDate.m_day = (byte) day;
	}
	public Owsp_TIME getStartTime() {
		return startTime;
	}

	public void setStartTime(Owsp_TIME startTime) {
		this.startTime = startTime;
	}

	/**
	 * Sets hour and minute only; seconds and microseconds keep whatever the Owsp_TIME object
	 * already held.
	 */
	public void setStartTime(int hour, int min){
		this.startTime.m_hour = (byte)hour;
		this.startTime.m_minute = (byte)min;
	}
	public Owsp_DATE getEndDate() {
		return endDate;
	}

	public void setEndDate(Owsp_DATE endDate) {
		this.endDate = endDate;
	}

	public void setEndDate(int year,int month,int day){
		this.endDate.m_year = (short)year;
		this.endDate.m_month = (byte)month;
		this.endDate.m_day = (byte)day;
	}
	public Owsp_TIME getEndTime() {
		return endTime;
	}

	public void setEndTime(Owsp_TIME endTime) {
		this.endTime = endTime;
	}

	/**
	 * As with setStartTime(int, int), seconds and microseconds are left unchanged.
	 */
	public void setEndTime(int hour,int min){
		this.endTime.m_hour = (byte)hour;
		this.endTime.m_minute = (byte)min;
	}
	
	public int getArgSize() {
		return argSize;
	}
	
	public void setArgSize(int argSize) {
		this.argSize = argSize;
	}
	
}
