/*
 * Builds the byte packets for device commands: PTZ key commands and a listen/login request through
 * the NetCommand and NetRequest encoders, and the user/password login, net-parameter and
 * local-view requests written field by field as 4-byte little-endian words. Each builder works
 * alone and returns a new array, or null when it catches an exception. LittleEndian supplies the
 * word encoding for the packets built by hand, and the private decode helpers read little-endian
 * fields back out of a byte array. The filter passed to SetParam is kept in a static field, so
 * every instance shares it.
 */
package com.Player.Source;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class BxsDemuxFilter {
	/**
	 * Static, so a SetParam call on any instance replaces the filter for all of them.
	 */
	static BxsNetworkFilter mNetworkFilter = null;
	static boolean  FormatInfoExist = false;
	static boolean IFrameExist = false;
	public static  int count=0;
	public static  int SChannel=0;
	boolean CamFlag;
	boolean isExit;
	boolean loginFlag;
	Thread thread = null;
	private boolean iBlnFirstTicket;
	 
	public BxsDemuxFilter(){
		this.iBlnFirstTicket = true;
	}
	 
	public void SetParam(BxsNetworkFilter networkFilter){
		mNetworkFilter = networkFilter;
	}
	public  byte[] Getptzcontrol(int Ptzcmd,int DChannel){
		NetCommand netCmd = new NetCommand();
		netCmd.command    = BXSP2pBaseData.NET_KEYBOARD;
		netCmd.length     = Ptzcmd;
		netCmd.page       = DChannel;
		netCmd.play_fileId= 0x2;
		netCmd.searchDate = 0x202;
		// The caller's code goes into the command's length field, and the channel goes into page.
		try {
			// map the caller's PTZ command code to the DVR key code
			if(Ptzcmd== 9 )
				{
				 netCmd.length     = BXSP2pBaseData.kUP;
				}
			else if(Ptzcmd== 10)
				{
				 netCmd.length = BXSP2pBaseData.kDOWN;
				}
			else if(Ptzcmd== 11 )
				{
				 netCmd.length = BXSP2pBaseData.kLEFT;
				}
			else if (Ptzcmd==12 )
			{
			     netCmd.length = BXSP2pBaseData.kRIGHT;
			}
			else if (Ptzcmd == 6)
			{
			     netCmd.length = BXSP2pBaseData.kZ0;
			}
			else if (Ptzcmd == 5)
			{
			     netCmd.length = BXSP2pBaseData.kZ1;
			}
			else if (Ptzcmd == 7)
			{
			     netCmd.length = BXSP2pBaseData.kF0;
			}
			else if (Ptzcmd == 8)
			{
			     netCmd.length =  BXSP2pBaseData.kF1;
			}
			else if (Ptzcmd == 13)
			{
			     netCmd.length = BXSP2pBaseData.kI0;
			}
			else if (Ptzcmd == 14)
			{
			     netCmd.length = BXSP2pBaseData.kI1;
			}
			
	  // Codes outside 5–14 match no branch and are sent as the raw Ptzcmd value.
	  return netCmd.encode();
		}
		 catch(Exception exception){
				System.err.println(exception.getMessage());
				return null;
		 }
	  }
	 
	public  byte[] GetptzcontrolEx(int Ptzcmd,int DChannel,int ptzData,int ptzSpeed,int keydownup ){
		NetCommand netCmd = new NetCommand();
		netCmd.command    = BXSP2pBaseData.NET_KEYBOARD;
		netCmd.length     = Ptzcmd;
		netCmd.page       =  DChannel;
		// Two values share one field, for example ptzData 3 and ptzSpeed 5 give 3005, so ptzSpeed
		// must stay below 1000 to keep them apart.
		netCmd.play_fileId= ptzData*1000 + ptzSpeed;
		netCmd.searchDate = 0x202;
		
		try {
			// map the caller's PTZ command code to the DVR key code
			if(Ptzcmd== 9 )
				{
				 netCmd.length     = BXSP2pBaseData.kUP;
				}
			else if(Ptzcmd== 10)
				{
				 netCmd.length = BXSP2pBaseData.kDOWN;
				}
			else if(Ptzcmd== 11 )
				{
				 netCmd.length = BXSP2pBaseData.kLEFT;
				}
			else if (Ptzcmd==12 )
			{
			     netCmd.length = BXSP2pBaseData.kRIGHT;
			}
			else if (Ptzcmd == 6)
			{
			     netCmd.length = BXSP2pBaseData.kZ0;
			}
			else if (Ptzcmd == 5)
			{
			     netCmd.length = BXSP2pBaseData.kZ1;
			}
			else if (Ptzcmd == 7)
			{
			     netCmd.length = BXSP2pBaseData.kF0;
			}
			else if (Ptzcmd == 8)
			{
			     netCmd.length =  BXSP2pBaseData.kF1;
			}
			else if (Ptzcmd == 13)
			{
			     netCmd.length = BXSP2pBaseData.kI0;
			}
			else if (Ptzcmd == 14)
			{
			     netCmd.length = BXSP2pBaseData.kI1;
			}
			 else if (Ptzcmd == 15)
			{
			     netCmd.length = BXSP2pBaseData.kPRESET;
			}
			 else if (Ptzcmd == 16)
				{
				     netCmd.length = BXSP2pBaseData.kPREVIEW;
				}
			 else if (Ptzcmd == 17)
				{
				     netCmd.length = BXSP2pBaseData.kPTZAUTO;
				}
			 else if (Ptzcmd == 18)
				{
				     netCmd.length = BXSP2pBaseData.kENTER;
				}
			 
			
			
			// key down/up state is carried in the thousands digit
			netCmd.length = netCmd.length + keydownup*1000;
	        // Codes 15–18 are mapped here in addition to the ones Getptzcontrol handles, and
	        // unmatched codes still get keydownup*1000 added.
	        return netCmd.encode();
		}
		 catch(Exception exception){
				System.err.println(exception.getMessage());
				return null;
		 }
	  }
		 
	
	public  byte[] GetSVRLISTEN(String Svrlisten){
		byte[] buffer;
	    try{
	    	NetRequest netReq = new NetRequest();
	    	netReq.cmd = BXSP2pBaseData.NET_LOGIN;
	    	// Characters outside ASCII become '?', and a name longer than netReq.dvrName makes
	    	// arraycopy throw, which the catch turns into null.
	    	buffer = Svrlisten.getBytes("US-ASCII");
	    	System.arraycopy( buffer , 0, netReq.dvrName, 0,buffer.length );
	    	// The fixed two-byte "pc" goes into SuperPassWord, and the rest of that array is left
	    	// as NetRequest created it.
	    	buffer = "pc".getBytes("US-ASCII");
	    	System.arraycopy( buffer , 0, netReq.SuperPassWord, 0,buffer.length );
	    	netReq.port1 = 0;
	    	netReq.port2= 0;
	    	return netReq.encode();
	    } 
	    catch(Exception exception ){
	     System.err.println(exception.getMessage());
	     return null;
	    }
	}
	
    /**
     * Produces a 40-byte packet made of four 4-byte words (command, length 20, then three zero
     * words) followed by the 10-byte user and 10-byte password fields.
     */
    public byte[] doRequestLogin(String USERID,String PASSWORD){
        ByteArrayOutputStream byte_Out =null;
        try{
               byte_Out = new ByteArrayOutputStream();
               DataOutputStream data_Out= new DataOutputStream(byte_Out);
               
               byte[] login_cmd = LittleEndian(BXSP2pBaseData.SEND_USER_NAME_PASS);
               data_Out.write(login_cmd);     //4字节
               // The value 20 equals the two 10-byte credential fields that follow the header.
               byte[] length = LittleEndian(20);   
               data_Out.write(length);        //4字节
               // A single zero array is written three times, which gives 12 zero bytes.
               byte[] page = new byte[4];
               data_Out.write(page);          //4字节
               data_Out.write(page);          //4字节
               data_Out.write(page);          //4字节
               
               byte[] ascii_user_name = new byte[10];
               byte bytes[] = USERID.getBytes("US-ASCII");
               // Names longer than 10 bytes are cut to 10, and shorter ones are padded with the
               // array's zero bytes.
               System.arraycopy(bytes, 0, ascii_user_name, 0, Math.min(bytes.length, ascii_user_name.length));
               data_Out.write(ascii_user_name);  // 10字节 用户名
               
               byte[] ascii_user_pass = new byte[10];
               bytes = PASSWORD.getBytes("US-ASCII");
               System.arraycopy(bytes, 0, ascii_user_pass, 0, Math.min(bytes.length, ascii_user_pass.length));
               data_Out.write(ascii_user_pass);  // 10字节 密码
               return byte_Out.toByteArray();
        }
        catch(Exception exception){
               System.out.println(exception.toString());
               return null;
        }
    }
    
    /**
     * Produces 20 bytes: command, FrameRate*20, FrameRate, then 8 zero bytes; FrameRate 25 gives
     * the words 500 and 25.
     */
    public byte[] Getparamsrequest(int FrameRate){
        ByteArrayOutputStream byte_Out;
        try{
                  byte_Out = new ByteArrayOutputStream();
                  DataOutputStream data_Out = new DataOutputStream(byte_Out);
                  byte[] cmd = LittleEndian(BXSP2pBaseData.SET_NET_PARAMETER);
                  data_Out.write(cmd);     //4
                  byte[] iBitStream = LittleEndian(FrameRate*20);        
                  data_Out.write(iBitStream);        //4
                  byte[] frameRate = LittleEndian(FrameRate);
                  data_Out.write(frameRate);          //4
                  byte[] bytes = new byte[8];
                  data_Out.write(bytes);
                  return byte_Out.toByteArray();
        }
        catch(Exception exception){
            return null;
        }
 }
    
    /**
     * Produces 20 bytes: command, 8 zero bytes, a one-bit channel mask, then 4 zero bytes.
     */
    public byte[] GetlocalViewcmd(int DChannel){
    	ByteArrayOutputStream byte_Out;
    	try{
    		byte[] bytes;
    		byte_Out = new ByteArrayOutputStream();
    		DataOutputStream data_Out = new DataOutputStream(byte_Out);
    		bytes = new byte[8];
    		byte[] cmd = LittleEndian(BXSP2pBaseData.GET_LOCAL_VIEW);
    		data_Out.write(cmd);     //4
    		data_Out.write(bytes);
    		 int activeChanel=0x0001;
    		// DChannel 3 gives mask 0x08, written as {0x08,0,0,0}; Java uses only the low 5 bits
    		// of a shift count, so DChannel 32 gives the same mask as 0.
    		activeChanel =  activeChanel << DChannel;
    		byte[] play_fileId = LittleEndian(activeChanel);
    		data_Out.write(play_fileId);
    		bytes = new byte[4];
    		data_Out.write(bytes);
    		return byte_Out.toByteArray();
    	}
    	catch(Exception exception){
    		return null;
    	} 
   }
 /** 
  * 将char类型反code 
  * @param acPack   数组 
  * @param i   数组下标 
  * @param j   未使用 
  * @return 
  */   
    private static char decodeChar(byte[] acPack, int i, int j)
    {
        // j is ignored, and the byte is sign-extended, so bytes 0x80–0xFF become chars
        // U+FF80–U+FFFF.
        return (char) acPack[i];
    }

    /** 
     * 将short类型反code（低字节在前）
     * @param acPack   数组 
     * @param i   数组下标 
     * @param j   字节数 
     * @return 
     */   
    private static short decodeShort(byte[] acPack, int i, int j)
    {
        short s = 0;
        int m = 0;
        // Each later byte is shifted 8 bits higher, so {0x34,0x12} with j=2 gives 0x1234; any
        // bytes past the second are lost in the cast to short.
        for(int p = i;p<j+i;p++) {
            int temp1 = acPack[p] & 0xff;
            temp1 = temp1 << (8 * m);
            m++;
            s = (short) (s + temp1);
        }

        return s;
    }

    /** 
     * 将int类型反code（低字节在前）
     * @param acPack   数组 
     * @param i   数组下标 
     * @param j   字节数 
     * @return 
     */   
    private static int decodeInt(byte[] acPack, int i, int j)
    {
        int s = 0;
        int m = 0;
        // Same little-endian build as decodeShort, for up to 4 bytes: {0x78,0x56,0x34,0x12} gives
        // 0x12345678, and j=0 gives 0.
        for(int p = i;p<j+i;p++) {
            int temp1 = acPack[p] & 0xff;
            temp1 = temp1 << (8 * m);
            m++;
            s = s + temp1;
        }
        return s;
    }

    /** 
     * 将char类型数组反code 
     * @param acPack   数组 
     * @param j   数组下标 
     * @param k   长度 
     * @return 
     */   
    private static char[] decodeArray(byte acPack[], int j, int k)
    {
        char chars[] = new char[k];
        int p = j;
        // The loop is bounded by p, not m, so the bytes from index j to j+k-1 must exist in acPack
        // or indexing throws.
        for(int m = 0; p < j + k; m++) {
            chars[m] = (char)acPack[p];
            p++;
        }

        return chars;
    }

    /**
     * Network (big-endian) order, most significant byte first: 0x01020304 gives {1,2,3,4}.
     */
    private static byte[] htonl(int i)
    {
        byte bytes[] = new byte[4];
        bytes[3] = (byte)(i & 0xff);
        bytes[2] = (byte)((0xff00 & i) >> 8);
        bytes[1] = (byte)((0xff0000 & i) >> 16);
        bytes[0] = (byte)((0xff000000 & i) >> 24);
        return bytes;
    }

    /**
     * 将4字节（低字节在前）解析为int
     * @param b
     * @return
     */
    public static int ByteArrayToint(byte b[]){  
	    int mask=0xff;  
	    int res=0; 
	    // b[3] is shifted in first and ends up as the top byte, so {0x01,0x02,0,0} gives 0x0201 =
	    // 513; b needs at least 4 elements.
	    for(int i=3;i>=0;i--){  
	        res <<= 8;  
		    int temp=b[i]&mask;  
		    res|=temp;  
		}  
	    return res;  
    }  

    /**
     * 将int类型转为二进制，并且高低地址互换
     * @param i
     * @return
     */
    public static byte[] LittleEndian(int i)
    {
        // Only the low 8 bits of each shifted value survive the byte cast, so the arithmetic shift
        // on a negative i does not change the result.
        byte trans[] = new byte[4];

        trans[3] = (byte)(i & 0xff);
        trans[2] = (byte)((0xff00 & i) >> 8);
        trans[1] = (byte)((0xff0000 & i) >> 16);
        trans[0] = (byte)((0xff000000 & i) >> 24);
        // trans holds big-endian order, and reversing it gives little-endian: 20 becomes
        // {0x14,0,0,0}.
        byte swapped[] = {  trans[3],trans[2], trans[1],trans[0] };
        return swapped;
    }

    /**
     * 将short转为二进制，并且高低地址互换，转成2字节。
     * @param i
     * @return
     */
    private static byte[] LittleEndian(short i)
    {
        byte trans[] = new byte[2];

        trans[1] = (byte)(i & 0xff);
        trans[0] = (byte)((0xff00 & i) >> 8);
        // The 2-byte form of the same swap: 0x1234 becomes {0x34,0x12}.
        byte swapped[] = {trans[1],trans[0] };
        return swapped;
    }
  
}
