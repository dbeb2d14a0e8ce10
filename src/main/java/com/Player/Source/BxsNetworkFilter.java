/*
 * Connects to a DVR over TCP, logs in, asks for one channel, and turns the incoming byte stream
 * into video frames queued on the player core. Play either connects straight to the command port
 * or, when the port text is longer than five characters, first asks a listen port, whose reply is
 * awaited by SvelistenThreadProcessing and names the host and port for the command socket.
 * CmdThreadProcessing appends socket bytes to mQueue, decodes command headers, answers the login
 * reply with a channel request and moves frame payloads into mPacket. Both loops run while
 * ThreadisTrue is set; Stop clears it before closing sockets, and progress reaches callers only
 * through the integer kept by SetSourceState.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.PlayerCore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

public class BxsNetworkFilter {

	// 发送请求命令
    public static final int LoginRequest = 1;
    public static final int ChannelRequest = 2;
    
	// 二级过滤器
	private BxsDemuxFilter mDemuxFilter = new BxsDemuxFilter();

	/**
	 * Command-socket streams, opened either by Play directly or by the listen thread once the DVR
	 * has named its command port.
	 */
	private DataOutputStream doscmd = null;
	private DataInputStream discmd = null; // TCP
	/**
	 * Listen-socket streams, used only on the listen-port path of Play.
	 */
	private DataOutputStream dosSvr = null;
	private DataInputStream disSvr = null; 
	
	public ByteBuffer pInBuffer264 = ByteBuffer.allocate(65536);
	
	public Socket socketcmd = null;
	public Socket socketSvrlisten = null;

	public boolean SocketIserr = false;
	public boolean IsSupperuser = true; 
	/**
	 * Count of 30 ms polls without a usable reply; more than 300 in a row, about nine seconds,
	 * ends the wait with state 3. cmdcheckconnection does the same for the command loop with state
	 * -10.
	 */
	public int checkconnection = 0;
	public int cmdcheckconnection = 0;
	
	public Thread dataRecivethread = null;
	public int HeartBeatIndex = 0;
	
	//监听线程
	public Thread Svelistenthread = null;
	public Runnable doSvelistenThreadProcessing = new Runnable(){
		public void run() {
			try {
				SvelistenThreadProcessing();
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	
	//主接口线程
	public Thread cmdthread = null;
	public Runnable doCmdThreadProcessing = new Runnable(){
		public void run() {
			try {
				CmdThreadProcessing();
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	public int CurChanelIndex = 0;
	public int ChanelToalNum = 4;
	
	private int CurStatu = 0;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null; 
	
	public PlayerCore myPlayerCore;

	private boolean Ihavelogin = false;
	/**
	 * Run flag for both worker loops, set by Play and cleared by Stop; the loops check it on each
	 * pass and during the back-pressure waits.
	 */
	private boolean ThreadisTrue = false;
	
	/**
	 * Waits for one reply on the listen socket and, on success, opens the command socket, starts
	 * the command thread and sends the login; any outcome ends the loop after that single reply.
	 */
	public void SvelistenThreadProcessing() throws InterruptedException {
		
		try {
			while(ThreadisTrue == true) {
				// The buffer is sized to what is available, but nothing is read until at least 232
				// bytes are waiting, so a reply arriving in pieces is read whole on a later pass.
				byte[] data = new byte[disSvr.available()];
				Log.d("SvelistenThreadProcessing", "data length:" + data.length);
				if (data.length >= 232) {
					checkconnection = 0;
					disSvr.read(data, 0, data.length);
					NetRequest NetReq = new NetRequest();
					NetReq.decode(data);
					if (NetReq.cmd == BXSP2pBaseData.NET_LOGIN_OK) {
						//返回时候又DVR的名称

						
						Log.d("SvelistenThreadProcessing", "cmd:" + NetReq.cmd);
						// The reply's DVR name is used as the host to connect to, and port1 as its
						// command port.
						String strAddress = new String(NetReq.dvrName).trim() ;
						Log.d("SvelistenThreadProcessing", "dvrName:" + strAddress);
						Log.d("SvelistenThreadProcessing", "port1:" + NetReq.port1);

						//创建一个TCP链接向DVR发送请求，进入第二步。
						
						socketcmd = new Socket();
						socketcmd.connect(new InetSocketAddress(strAddress, NetReq.port1), 10 * 1000);
						
						doscmd = new DataOutputStream(socketcmd.getOutputStream());
						discmd = new DataInputStream(socketcmd.getInputStream());
						// On this path Play only created cmdthread, so it is started here, after
						// the streams exist and before the login is sent, so the reply can be
						// read.
						Thread.sleep(500);
					    cmdthread.start();
					      
						SetSourceState(5);
						Log.d("TCP", "connecten!!!!");
						Network_Send(LoginRequest, CurChanelIndex);
						break;
					}else if (NetReq.cmd == -1010) {
						SetSourceState(3);
						break;
					}else{
						
						SetSourceState(3);
						break;
					}
				}

		        checkconnection++;
		        if (checkconnection> 300)
		        {
		            SetSourceState(3);
		            checkconnection = 0;
		            break;
		        }
	            data = null;
	            Thread.sleep(30);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(3);
		}
	}
	
	/**
	 * Reads the command socket into mQueue and parses it as a stream of command headers, each
	 * optionally followed by a frame header and payload; incomplete data is pushed back and parsed
	 * again after the next read.
	 */
	public void CmdThreadProcessing() throws InterruptedException {
		try {
			byte[] datavideoEx = new byte[8196];
			int Currentlength = 0;
			int Readdatasize = 0;
			int iBufferleft = 0;
		    // Free space in mQueue; a read happens only when more than a full 8196-byte read would
		    // fit, and the value is refreshed after each parse pass.
		    iBufferleft = myPlayerCore.mQueue.size - myPlayerCore.mQueue.length();
			
			while (ThreadisTrue == true) {
		        
				if ((discmd.available() > 0) && (iBufferleft > datavideoEx.length)) {
					cmdcheckconnection = 0;
				    Readdatasize = discmd.read(datavideoEx, 0, 8196);
			        if (Readdatasize > 0) {
			            //直接把数据放进去
			            myPlayerCore.mQueue.enqueue(datavideoEx, Readdatasize);
			        }
			        Currentlength = myPlayerCore.mQueue.length();
					// 每个命令头长 20 字节
					while ((Currentlength >= NetCommand.size) && ThreadisTrue) {
						
						NetCommand netCmd = new NetCommand();
						netCmd.decode(myPlayerCore.mQueue.dequeue(NetCommand.size));
						
						// Command 10 sets state -6 and stops parsing this batch, but the outer
						// loop keeps reading.
						if (netCmd.command == 10) {
							
							SetSourceState(-6);
							break;
						}
						
						// Login reply: a length of -2 means refusal, with page 3 giving state -2
						// and any other page -16, and the thread then returns.
						if(netCmd.command == BXSP2pBaseData.SEND_USER_NAME_PASS) {
							//登陆应答
							
							if (netCmd.length == -2) {
								
								if(netCmd.page == 2) {
									SetSourceState(-16);
								}else if (netCmd.page == 3){
									
									SetSourceState(-2);
								}else {
									SetSourceState(-16);
								}
								return;
							}
							
							//登陆成功，请求当前通道
							Network_Send(ChannelRequest, CurChanelIndex);
							
				            if (netCmd.page == 2) {
				                IsSupperuser = true;
				            }else {
				                IsSupperuser = false;
				            }
				            
				            
			                // Channel count is the last two decimal digits of searchDate, e.g.
			                // 1016 gives 16; a zero-based CurChanelIndex of 16 or more sets state
			                // -13 but parsing continues.
			                ChanelToalNum = netCmd.searchDate % 100;
			                if (CurChanelIndex >= ChanelToalNum) {
			                    SetSourceState(-13);
			                }
			                
							Log.d("CmdThreadProcessing", "CurChanelIndex is:" + CurChanelIndex + "dvrInfo.iDvrChannel:" + ChanelToalNum);
						}else if (netCmd.command == 2) {
							FrameHeaderInfo frameHeaderInfo = new FrameHeaderInfo();
							new testframe();
							
							// Not enough bytes for a frame header yet: rewind the command header
							// so the whole command is decoded again after more data arrives.
							if (myPlayerCore.mQueue.length() <= frameHeaderInfo.size ) {
								myPlayerCore.mQueue.GotoBack(NetCommand.size);
								
								break;
							}
							int offset = 0;
							frameHeaderInfo.decode(myPlayerCore.mQueue.dequeue(frameHeaderInfo.size), offset);
							
							// Payload incomplete: rewind 56 bytes, which the code treats as
							// command header plus frame header, so the frame is reparsed once
							// fully queued.
							if (frameHeaderInfo.ulDataLen > myPlayerCore.mQueue.length()) {
								// 退回帧头和命令头
								myPlayerCore.mQueue.GotoBack(56);
							
								break;
							}
							// ignore audio frame
							if (frameHeaderInfo.type == 86) {
								
			        			TSourceFrame mFrame = new TSourceFrame();
								// Zero seconds and microseconds mark a bundle whose payload holds
								// ulFrameNumber sub-frames, each with its own header and padded to
								// a 4-byte boundary.
								if((frameHeaderInfo.ulTimeSec == 0) && (frameHeaderInfo.ulTimeUsec == 0)) {
									//变长帧数据
									byte[] PageData =  myPlayerCore.mQueue.dequeue(frameHeaderInfo.ulDataLen);
									// The count is taken before the loop because each decode
									// overwrites frameHeaderInfo.
									int buf_count = frameHeaderInfo.ulFrameNumber;
									  for (int i = 0; i < buf_count; i++)
							            {
										  	frameHeaderInfo.decode(PageData, offset);
										  	offset += frameHeaderInfo.size;
										  	
								            mFrame.iData = new byte[frameHeaderInfo.ulDataLen];
								            System.arraycopy(PageData, offset, mFrame.iData, 0, frameHeaderInfo.ulDataLen);
								            
								            mFrame.iLen = frameHeaderInfo.ulDataLen;
								            mFrame.iPTS = frameHeaderInfo.ulFrameNumber;
								            mFrame.Framekind = 1;
								            
								            
								            SetSourceState(1);
								            
								            // A frame of type 1 arriving while 35 or more packets
								            // wait clears that backlog before it is queued.
								            if (frameHeaderInfo.ulFrameType == 1 && myPlayerCore.mPacket.size() >= 35) {
				            					myPlayerCore.mPacket.clear();
				            				}
								            
							            	// Back-pressure: wait in 20 ms steps while 128 or more
							            	// packets are queued, leaving early when Stop clears
							            	// the run flag.
							            	while(myPlayerCore.mPacket.size() >= 128 && ThreadisTrue == true) {
							            		Thread.sleep(20);
							            	}
								            myPlayerCore.mPacket.enQueue(mFrame);

						            	    // Rounds up to the next multiple of 4, e.g. offset 40
						            	    // plus 101 payload bytes gives 141, stored as 144.
						            	    offset = ((offset + frameHeaderInfo.ulDataLen + 3) / 4 * 4);
							            }
								}else {
									//单个正常帧数据
		            				mFrame.iData = myPlayerCore.mQueue.dequeue(frameHeaderInfo.ulDataLen);
									mFrame.iLen = frameHeaderInfo.ulDataLen;
									mFrame.iPTS = frameHeaderInfo.ulFrameNumber;
						            mFrame.Framekind = 1;

						            Log.e("ReciveData", ": iChannel "+ frameHeaderInfo.iChannel+ " " + "ulFrameNumber "+ frameHeaderInfo.ulFrameNumber+ " " + "ulDataLen "+ frameHeaderInfo.ulDataLen);
						            SetSourceState(1);

				            		if (frameHeaderInfo.ulFrameType == 1 && myPlayerCore.mPacket.size() >= 35) {
				            					myPlayerCore.mPacket.clear();
				            		}

				            		while(myPlayerCore.mPacket.size() >= 128 && ThreadisTrue == true) {
				            			Thread.sleep(20);
				            		}
				            		myPlayerCore.mPacket.enQueue(mFrame);
								}
	
							}else {
								// Frames of any other type are dequeued and dropped so parsing
								// stays aligned.
								myPlayerCore.mQueue.dequeue(frameHeaderInfo.ulDataLen);
							}
				        }
			        Currentlength = myPlayerCore.mQueue.length();
					}
			        iBufferleft = myPlayerCore.mQueue.size - myPlayerCore.mQueue.length();
	            }else {
	            	
	                // Counts passes with nothing read, which also includes passes where mQueue
	                // lacks room.
	                cmdcheckconnection++;
	                if (cmdcheckconnection> 300) {
	                	SetSourceState(-10);
	                	cmdcheckconnection = 0;
	                	break;
	                }
	                
	            }
	            Thread.sleep(30);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the loop, including a failed socket read, ends the thread with
			// state -9.
			SetSourceState(-9);
		}
	}

	public BxsNetworkFilter(PlayerCore playerCore)
	{
		myPlayerCore = playerCore;
		
		mDemuxFilter.SetParam(this);
	}

	// 发送命令请求数据
	synchronized public boolean Play() {

		// The port text decides the path: "host:10088" has five characters and connects directly,
		// while a longer port text goes through the DVR listen port, and then true is returned
		// before login has finished.
		ThreadisTrue = true;
		Log.d("TCP", "connecting......");
		SetSourceState(4);
		URLParserEx url = new URLParserEx(Address);
		
		if(url.getPort().length() > 5) {
			//tryConnect to dvr listen port
			try {
				socketSvrlisten = new Socket();
				socketSvrlisten.connect(new InetSocketAddress(url.getAddress(), BXSP2pBaseData.SVR_LISTEN_PORT), 10 * 1000);
				dosSvr = new DataOutputStream(socketSvrlisten.getOutputStream());
				disSvr = new DataInputStream(socketSvrlisten.getInputStream());
				
				// ask dvr the cmd port
				byte[] message = mDemuxFilter.GetSVRLISTEN(url.getPort());
				int length = message.length;
				dosSvr.write(message, 0, length);
				dosSvr.flush();
				Thread.sleep(500);
				 cmdthread = null;
				 cmdthread = new Thread(null, doCmdThreadProcessing,"CmdThread");
				 Svelistenthread = null;
				 Svelistenthread = new Thread(null, doSvelistenThreadProcessing,"SvelistenThread");
				 Svelistenthread.start();
				
			}catch(Exception e) {
				e.printStackTrace();
				SetSourceState(3);
				return false;
			}
		}else {
		
			try { 
				
				socketcmd = new Socket();
				// A non-numeric port makes parseInt throw, which is caught and reported as state 3
				// with false.
				socketcmd.connect(new InetSocketAddress(url.getAddress(), Integer.parseInt(url.getPort())), 10 * 1000);
				doscmd = new DataOutputStream(socketcmd.getOutputStream());
				discmd = new DataInputStream(socketcmd.getInputStream());
				Thread.sleep(500);
				cmdthread = null;
				cmdthread = new Thread(null, doCmdThreadProcessing,"CmdThread");
				cmdthread.start();
				SetSourceState(5);
				Log.d("TCP", "connecten!!!!");
				Network_Send(LoginRequest, CurChanelIndex);
			} catch (Exception e) {
				e.printStackTrace();
				SetSourceState(3);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 
	 * @param type
	 * @param DChannel
	 * @功能 发送登陆和通道
	 */
	public void Network_Send(int type,int DChannel) {
		// Login write failures set state -9; channel request failures are only printed.
		switch (type) {
		//login
		case LoginRequest:
			try {
				byte[] message = mDemuxFilter.doRequestLogin(Username, Password);
				Log.d("TCP", "send LoginRequest");
				int length = message.length;
				doscmd.write(message, 0, length);
				doscmd.flush();
			}catch (Exception e) {
				
				e.printStackTrace();
				SetSourceState(-9);
			}
			
			break;
		//channel switch
		case ChannelRequest:
			try {
				byte[] message = mDemuxFilter.Getparamsrequest(0x3);
				int length = message.length;
				doscmd.write(message, 0, length);
				doscmd.flush();
				
				message = mDemuxFilter.GetlocalViewcmd(DChannel);
				length = message.length;
				doscmd.write(message, 0, length);
				doscmd.flush();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}
	
    public void SetPtz(byte cmdCode, int ptzData,int ptzSpeed, int keydownup){
       
		try {
		    // Command code 100 re-sends the channel request instead of a PTZ command.
		    if (cmdCode == 100) {
                  Network_Send(ChannelRequest,CurChanelIndex);
                  return;
		    }
	        byte[] message = mDemuxFilter.GetptzcontrolEx(cmdCode, CurChanelIndex, ptzData,ptzSpeed,keydownup);
	        if (message != null) {
	    			int length = message.length;
	    			doscmd.write(message, 0, length);
	    			doscmd.flush();
	    	}
		} catch (Exception e) {
			
			e.printStackTrace();
			SetSourceState(-9);
		}
    }
    
    public int GetChanelnum(){
        return ChanelToalNum;
    }

	public void Stop() {

		try {
			// The flag is cleared first and the 100 ms pause lets loops sleeping 30 ms see it
			// before the sockets are closed beneath them.
			ThreadisTrue = false;
			Ihavelogin = false;
			SetSourceState(2);
			Thread.sleep(100);
			Log.d("TCP", "disconnect");
			CloseConn();
			checkconnection = 0;
            cmdcheckconnection = 0;
		}catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	private void CloseConn() {

		try {
			if (socketcmd != null) {
				if (socketcmd.isConnected()) {
					socketcmd.close();
				}
			}
			if (socketSvrlisten != null) {
				if (socketSvrlisten.isConnected()) {
					socketSvrlisten.close();
				}
			}
			socketcmd = null;
			socketSvrlisten = null;
		}catch (Exception e) {
			
			e.printStackTrace();
		}
	
	}
	public void SetCurChanel(int tempCurChanelIndex){
		CurChanelIndex = tempCurChanelIndex;
	}
	
	public int GetSourceState(){
		return CurStatu;
	}
	public void SetSourceState(int tempStatu){
		CurStatu = tempStatu;
	}
	
	/**
	 * Reads the first four bytes as a little-endian int, e.g. {1,0,0,0} gives 1; shorter arrays
	 * throw.
	 */
	public static int ByteArrayToint(byte[] b) {
		int mask=0xff;
		int temp=0;
		int res=0;
		for(int i=3;i>=0;i--){
		res<<=8;
		temp=b[i]&mask;
		res|=temp;
		}
		return res;
	}
	
	public void SetDvrInfo(String tempAdrress,int tempPort,String tempUsername,String tempPassword) {
		Address = tempAdrress;
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;
	}

	/**
	 * Opens a server socket on 12345, learns the local address from an outbound connection, then
	 * connects to that address on 12345; errors are printed and the server socket is closed in
	 * finally.
	 */
	public void test() throws Exception {
		ServerSocket myservsocket = null;
		try {
			myservsocket = new ServerSocket(12345);
			Socket sockettest = new Socket();
			sockettest.connect(new InetSocketAddress("ddns-test.example", 9191), 10 * 1000);
			String str = sockettest.getLocalAddress().getHostAddress();
			if (sockettest.isConnected()) {
				sockettest.close();
			}
			Socket sockettest1 = new Socket();
			sockettest1.connect(new InetSocketAddress(str, 12345), 10 * 1000);
			
			Log.d("socketServer", myservsocket.getLocalSocketAddress().toString());
			Log.d("socketClient", str);
			sockettest1.close();
		}catch (Exception e) {
			
			e.printStackTrace();
		}finally {
			if (myservsocket != null)
				myservsocket.close();
		}
	
	}
	/**
	 * Splits "host:port" at the first colon; without a colon the whole text is the host and the
	 * port text stays "10088".
	 */
	protected class URLParserEx {

		String addr;
		String port = new String("10088");
		String res;
		boolean lock = false;
		
		public URLParserEx(String url) {

			int i = url.indexOf(':');
	
			if (i != -1) {
				 // not default port
				this.addr = url.substring(0, i);
				this.port = url.substring(i + 1, url.length());
			} else {
				this.addr = url;
			}
			
		}
		
		public String getAddress() {
			return (addr.trim());
		}

		public String getPort() {
			return (port.trim());
		}
	}

	  /**
	   * Parses host[:port][/resource], defaulting to port 80 and resource "/".
	   */
	  protected static class URLParser {

		  	String addr;
		  	String res;
		  	int port;
		  	boolean lock = false;
		  	
		    public URLParser(String url) {
		      int i = url.indexOf(':');
		      int j = url.indexOf('/');

		      if(i == -1)  {
		       port = 80;//默认
		       
		       if(j == -1) {
		        res = "/";
		        addr = url;
		       
		       }
		       else {
		        res = url.substring(j);
		        addr = url.substring(0, j);
		       }
		      
		      }
		      else {
		       addr = url.substring(0, i);
		       
		       if(j == -1) {
		        port = Integer.parseInt(url.substring(i + 1));
		        res = "/";
		      
		       }
		       else {
		        port = Integer.parseInt(url.substring(i + 1, j));
		        res = url.substring(j);
		       
		       }
		      }
		     }
		    
		    public String getAddress() {
		      return addr;
		    }
		    public String getResource() {
		      return res;
		    }
		    public int getPort() {
		   
		      return port;
		    }

		   }

	}
