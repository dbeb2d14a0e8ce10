/*
 * Runs one recording search against a device over TCP. Source_Start connects, sends one request
 * built by doOwspSearchRequest, and starts a background thread that polls the socket and appends
 * the bytes to mQueue. After each read, Notify cuts complete length-prefixed packets out of mQueue
 * and passes each to doSearchResponse. doSearchResponse turns a search answer into
 * FileInfoSearchRet objects that callers read through getRecordVideoArray and getCount. The
 * receive thread and Source_Stop share the ThreadisTrue flag, and Source_Stop closes the socket
 * after giving the loop time to see the flag cleared.
 */
package com.RalroVio;

import android.util.Log;

import com.Player.Source.ArrayQueue;
import com.Player.Source.Utility;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SearchRecordSource {
	/**
	 * Type codes of the request sent and of the answer accepted; doSearchResponse ignores any
	 * other type.
	 */
	private static final short TLV_T_RECORDFILE_SEARCH_REQUEST = 0x4A;
	private static final short TLV_T_RECORDFILE_SEARCH_ANSWER = 0x4B;
	private String address;
	private int port;
	Socket socket;
	DataOutputStream dos = null;
	DataInputStream dis = null;
    private int iSendPacketSeq = 0;	
    public ArrayQueue mQueue = new ArrayQueue(128*1024);  //接收缓存区队列
    public ArrayQueue mQueuecmd = new ArrayQueue(128*1024);
    /**
     * Set by Source_Start before the thread starts and cleared by Source_Stop to end the receive
     * loop.
     */
    private boolean ThreadisTrue = false;
    /**
     * Counts polls that found nothing to read; reset on each read and wrapped back to 0 at 250.
     */
    private int checkconnection = 0;
    /**
     * Replaced, not filled, by each parsed answer; starts empty and becomes null when an answer
     * carries no recording list.
     */
    private FileInfoSearchRet[] recordVideoArray = new FileInfoSearchRet[0];
    /**
     * -1 until an answer with recordings is parsed, then the length of recordVideoArray; not reset
     * when that array becomes null.
     */
    private int count = -1;
  //打开接受数据线程
  	public Runnable doReciveThreadProcessing = new Runnable()
  	{
  		public void run()
  		{
  			try {
				ReciveThreadProcessing();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
  		}
  	};
	public SearchRecordSource(String address, int port) {
		this.address = address;
		this.port = port;
	}
	
	/**************************************************************************
	 * 描述: 生成录像搜索请求报文 输入参数：search 搜索条件 返回：请求报文，出错时为 null
	 * **************************************************************************/
	public byte[] doOwspSearchRequest(TLV_SearchRequest search)
	{
		ByteArrayOutputStream byte_Out;
		try
		{
			byte_Out = new ByteArrayOutputStream();
			DataOutputStream data_Out = new DataOutputStream(byte_Out);
			OwspPacketHeader owsp_hdr = new OwspPacketHeader();
			TLV_Header tlv_hdr = new TLV_Header();
			
			
			// Each request takes the next sequence number, and the counter is not reset by
			// Source_Stop.
			owsp_hdr.packet_seq = iSendPacketSeq++;
			// 40 is 4 for the sequence number, 4 for the TLV header and 32 for the body, if
			// IntShort2byteArray writes 2 bytes per short and 4 per int. On that basis the body
			// sums to 32: four single bytes, two shorts, the 4-byte mask, two 8-byte date-time
			// blocks and the 4-byte argSize.
			owsp_hdr.packet_length = 40;
			data_Out.write(Utility.htonl(owsp_hdr.packet_length));
			data_Out.write(Utility.IntShort2byteArray(owsp_hdr.packet_seq));
			
			tlv_hdr.tlv_type = TLV_T_RECORDFILE_SEARCH_REQUEST;
			tlv_hdr.tlv_len = 32;
			data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
			data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len)); // tlv -- header
			
			// DataOutputStream.write(int) writes only the low 8 bits, so each byte field takes one
			// byte on the wire.
			data_Out.write(search.getSearchType());
			data_Out.write(search.getFiletype());
			data_Out.write(search.getReserve1());
			data_Out.write(search.getReserve0());
			data_Out.write(Utility.IntShort2byteArray(search.getIndexStart()));
			data_Out.write(Utility.IntShort2byteArray(search.getCountOfPage()));
			data_Out.write(Utility.IntShort2byteArray(search.getChannelMask32()));
			//开始时间
			data_Out.write(Utility.IntShort2byteArray(search.getStartDate().m_year));
			data_Out.write(search.getStartDate().m_month);
			data_Out.write(search.getStartDate().m_day);
			
			data_Out.write(search.getStartTime().m_hour);
			data_Out.write(search.getStartTime().m_minute);
			data_Out.write(search.getStartTime().m_second);
			data_Out.write(search.getStartTime().m_microsecond);
			
			//结束时间
			Log.d("EndDate", search.getEndDate().m_year + "-" + search.getEndDate().m_month + "-" + search.getEndDate().m_day);
			data_Out.write(Utility.IntShort2byteArray(search.getEndDate().m_year));
			data_Out.write(search.getEndDate().m_month);
			data_Out.write(search.getEndDate().m_day);
			
			data_Out.write(search.getEndTime().m_hour);
			data_Out.write(search.getEndTime().m_minute);
			data_Out.write(search.getEndTime().m_second);
			data_Out.write(search.getEndTime().m_microsecond);
			
			data_Out.write(Utility.IntShort2byteArray(search.getArgSize()));
			
		} catch (Exception e)
		{
			System.err.println(e.getMessage());
			return null;
		}
		return byte_Out.toByteArray();
	}

	/**
	 * Closes any previous connection and empties the queue, then connects with a 12-second
	 * timeout. The request goes out before the receive thread starts. Any failure, including a
	 * timeout or a null request, is logged and returned as false.
	 */
	public synchronized boolean Source_Start(TLV_SearchRequest search){
		boolean result = true;
		try {
			Source_Stop();   
			mQueue.clear();
			Thread.sleep(300);
			socket=new Socket();
			socket.connect(new InetSocketAddress(address,port),12000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			
			Network_Send(TLV_T_RECORDFILE_SEARCH_REQUEST, search);
			
			// Must be true before the thread starts, or the loop condition fails on its first
			// check and the thread exits at once.
			ThreadisTrue = true;
			Thread.sleep(200);
			Thread t = new Thread(doReciveThreadProcessing);
  			t.start();
  			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * The 100 ms pause is longer than the receive loop's 30 ms sleep, giving a running loop time
	 * to see the cleared flag before the socket closes.
	 */
	public synchronized void Source_Stop(){
		try{
			ThreadisTrue = false;
			Thread.sleep(100);
			checkconnection = 0;
			Log.d("TCP", "disconnect");
			CloseConn();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the socket only if it is connected and still open, but drops the reference in every
	 * case, so the next start creates a new socket.
	 */
	private synchronized void CloseConn()
	{
		try{
			if(socket != null)
			{
				try{
					if(socket.isConnected() && !socket.isClosed())
					{
						socket.close();
					}
				}catch(IOException e)
				{
					e.printStackTrace();
				}
				socket = null;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the search request type sends anything. A null from doOwspSearchRequest fails at
	 * messes.length, and that exception is rethrown to Source_Start.
	 */
	private void Network_Send(int type, TLV_SearchRequest search) throws IOException
	{
		switch(type)
		{
		case TLV_T_RECORDFILE_SEARCH_REQUEST:
			try
			{
				byte[] messes = doOwspSearchRequest(search);
				int length = messes.length;
				Log.d("SEARCH_REQUEST", "length is:" + length);
				dos.write(messes, 0, length);
				dos.flush();
			}catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			break;
		}
	}
	
	public void ReciveThreadProcessing() throws InterruptedException
	{
		try{
			boolean tag = true;
			// Free space in mQueue as size minus queued bytes; a read happens only while more than
			// the 8196-byte buffer is free, so a full read fits.
			int left = mQueue.size() - mQueue.length();
			byte[] datavideoEx = new byte[8196];
			// Ends when Source_Stop clears the flag or when enqueue returns false; the 30 ms sleep
			// keeps the poll from spinning while no data is available.
			while(tag && ThreadisTrue){
				if(dis.available() > 0 && left > datavideoEx.length)
				{
					int Readdatasize = dis.read(datavideoEx,0,datavideoEx.length);
					Log.d("ReciveThreadProcessing","disvideo.read length:"+ Readdatasize);
					if(Readdatasize > 0)
					{
						checkconnection = 0;
						tag = mQueue.enqueue(datavideoEx,Readdatasize);
						// Parsing runs on this thread right after each read, so a packet is
						// decoded as soon as its last byte is queued.
						Notify();
					}
					left = mQueue.size() - mQueue.length();
					
				}else{
				
					checkconnection++;
					if(checkconnection >= 250){
						checkconnection = 0;
					}				
				}
				
				Thread.sleep(30);				
			}	
	        dis.close();
		}catch(Exception e)
			{
				e.printStackTrace();
			}
		
	}
	
	/**
	 * Each packet is a 4-byte length, 4 header bytes that are skipped, then len - 4 bytes of TLV
	 * data, so len counts everything after itself. The loop runs while more than 8 bytes are
	 * queued. A len above the queued amount calls GotoBack(4) and returns to wait for more data,
	 * and a len below 4 ends parsing.
	 */
	public synchronized void Notify() throws Exception
	{
		try{			
			int bytes_left = mQueue.length();
			while(bytes_left > 8)  
			{
				//读取包长度
				byte []bytes = new byte [4];
				int len;			
				
				// The length bytes are stored from index 3 down to 0, reversing their order before
				// ByteArrayToint.
				for(int j=3; j>=0; j--)
					bytes[j] = mQueue.dequeue();
				len = Utility.ByteArrayToint(bytes);
				
				if(len < 4)
				{
					return;
				}
				
				if(len > mQueue.length())
				{
					mQueue.GotoBack(4);
					return;
				}			
				
				for(int j=0; j<4; j++)
					bytes[j] = mQueue.dequeue();
				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(mQueue.dequeue(len-4));
				
				doSearchResponse(out.toByteArray());
				bytes_left = mQueue.length();
				Log.d("Demux", "bytes left:" + bytes_left);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * After the 4-byte TLV header come 12 bytes of answer fields (2, 2, 1, 1, 2 and 4 bytes), then
	 * records of 148 bytes each. Short packets and other types return without touching earlier
	 * results.
	 */
	public void doSearchResponse(byte[] data){
		int iInc = 0;
		TLV_SearchResponse tlv_v_search = new TLV_SearchResponse();
		TLV_Header tlv_hdr = new TLV_Header();
		if(data == null || data.length < 4)
		{
			return;
		}
		tlv_hdr.tlv_type = Utility.decodeShort(data, iInc, 2);
		iInc += 2;
		tlv_hdr.tlv_len = Utility.decodeShort(data, iInc, 2);
		iInc += 2;
		
		if( tlv_hdr.tlv_type == TLV_T_RECORDFILE_SEARCH_ANSWER)
		{
			if(data.length < iInc + 12)
			{
				return;
			}
			tlv_v_search.result = Utility.decodeShort(data, iInc, 2);
			iInc += 2;
			tlv_v_search.wReserve = Utility.decodeShort(data, iInc, 2);
			iInc += 2;
			tlv_v_search.argType = Utility.decodeByte(data, iInc, 1);
			iInc += 1;
			tlv_v_search.reserve = Utility.decodeByte(data, iInc, 1);
			iInc += 1;
			tlv_v_search.totalCount = Utility.decodeShort(data, iInc, 2);
			iInc += 2;
			tlv_v_search.argSize = Utility.decodeInt(data, iInc, 4);
			iInc += 4;
			Log.d("附件长度", "附件长度为:" + tlv_v_search.argSize);
			if(tlv_v_search.argType == 0x01 && tlv_v_search.argSize > 0)
			{
				// 每条录像记录占 148 字节
				count = Math.min(tlv_v_search.argSize/148, (data.length - iInc)/148);
				recordVideoArray = new FileInfoSearchRet[count];
				for(int i = 0; i < count; i++){
					recordVideoArray[i] = new FileInfoSearchRet();
					recordVideoArray[i].setFileSize(Utility.decodeInt(data, iInc, 4));
					iInc += 4;
					recordVideoArray[i].setRecType(Utility.decodeInt(data, iInc, 4));
					iInc += 4;
					recordVideoArray[i].setChannel(Utility.decodeInt(data, iInc, 4));
					iInc += 4;
					// The 128-byte name uses the platform charset, and trim also strips trailing
					// NUL padding because it removes every char up to U+0020.
					recordVideoArray[i].setFileName(new String(Utility.decodeArray(data, iInc, 128)).trim());
					iInc += 128;
					
					recordVideoArray[i].setStart_hour(Utility.decodeByte(data, iInc, 1));
					iInc += 1;
					recordVideoArray[i].setStart_min(Utility.decodeByte(data, iInc, 1));
					iInc += 1;
					recordVideoArray[i].setStart_sec(Utility.decodeByte(data, iInc, 1));
					iInc += 1;
					
					recordVideoArray[i].setEnd_hour(Utility.decodeByte(data, iInc, 1));
					iInc += 1;
					recordVideoArray[i].setEnd_min(Utility.decodeByte(data, iInc, 1));
					iInc += 1;
					recordVideoArray[i].setEnd_sec(Utility.decodeByte(data, iInc, 1));
					iInc += 1;

					recordVideoArray[i].setReserve(Utility.decodeArray(data, iInc, 2));
					iInc += 2;
					
					Log.d("录像文件名称", "录像文件名称为:" + recordVideoArray[i].getFileName());
				}
			}
			else
			{
				// An answer without a recording list leaves null rather than an empty array, and
				// count keeps its previous value.
				recordVideoArray = null;
			}
		}
	}

	/**
	 * Can return null after an answer without recordings; a reference taken earlier still points
	 * to the older array.
	 */
	public FileInfoSearchRet[] getRecordVideoArray() {
		return recordVideoArray;
	}

	public int getCount() {
		return count;
	}
	
	//OWSP 报文头
	final class OwspPacketHeader {
		int packet_length;
		int packet_seq;
	}
	
	//TLV 结构
	final class TLV_Header {
		short tlv_type;
		short tlv_len;
	}
	
	//查询数据返回  TLV_ANSWER
	final class TLV_SearchResponse {
		short result;
		short wReserve;
		byte argType;      //0x01 录像
		byte reserve;
		short totalCount;
		int argSize;
	}
	
}
