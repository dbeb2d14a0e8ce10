/*
 * Wraps a native stream client from HzxmStreamParser and adds StartCaptureVideo, which pulls
 * frames from the native side into an MP4Thread and writes them to a file. As in the sibling
 * parsers, the handle from Initialize is passed to each native, and tempVideoSourceFrame and
 * tempWifiParmInfo are reused across getter calls. ReleaseClient is the one native called without
 * a handle.
 */
package com.stream;

import com.Player.Source.TSourceFrame;
import com.Player.Source.TWifiParmInfo;
import com.mp4.maker.MP4Thread;

import java.nio.ByteBuffer;

public class HzxmStreamParser {
    private long allStreamParser = 0;  // 对应C接口中的句柄
    public TWifiParmInfo tempWifiParmInfo = new TWifiParmInfo();
    public TSourceFrame tempVideoSourceFrame = new TSourceFrame();
    
    /**
     * Leaves the handle at 0, and every method then passes that 0 to the native side.
     */
    public HzxmStreamParser()
    {

    }
    
    public HzxmStreamParser(int StreamParserType)
    {
    	 allStreamParser = Initialize(StreamParserType);
    }
    
    public void Cleanup()
	{
    	 Destroy(allStreamParser);
	}
    
    public void ReleaseIdleClient()
	{
    	ReleaseClient();
	}
    
    public int StartCaptureVideo(int framenum,String VideoFilename)
    {
    	// Native capture is started for framenum frames first. Frames are read only if the result
    	// is positive; otherwise ret is returned unchanged.
    	int ret = StartCaptureVideo(allStreamParser, framenum);
    	try
    	{
    		if (ret > 0)
    		{
    			// A frame whose iLen is above 358400 makes the later get throw, and the catch
    			// turns that into a return of 0.
    			ByteBuffer pInBuffer264 = ByteBuffer.allocate(358400);
    			MP4Thread mp4Thread = new MP4Thread();
    			long temptime = System.currentTimeMillis();
    			// The writer starts at 352, 288 and 8, with a path under /sdcard named from the
    			// current time in milliseconds; VideoFilename is used only by WriteMP4.
    			mp4Thread.initMP4Writer(352, 288, 8, "/sdcard/temp"+temptime+".mp4");
    			// mp4Thread is never set to null, so the loop ends only at the break, when the
    			// native returns no frame or a zero length.
    			while (mp4Thread != null) 
    			{
    				mp4Thread.SetMP4WHF(352, 288, 8);
    				TSourceFrame mFrame = GetNextVideoFrame(pInBuffer264);
    				if (mFrame == null || mFrame.iLen == 0 || pInBuffer264 == null) {
    					break;
    				}
    				// Each get advances the position by iLen, so resetting it to 0 makes every
    				// copy read from the start of the buffer.
    				pInBuffer264.position(0);
    				mFrame.iData = new byte[mFrame.iLen];
    				pInBuffer264.get(mFrame.iData, 0, mFrame.iLen);
    				mp4Thread.writeQueue(mFrame.iData);
    			}
    			// With nothing queued the method returns 0 at once. A failed WriteMP4 sets ret to
    			// 0; otherwise the native result is kept.
    			if (mp4Thread.getMP4FrameSize() > 0) 
    			{
    				 if (!mp4Thread.WriteMP4(VideoFilename))
    					 ret = 0;
    			}
    			else
    				return 0;
    		}
    	}
    	catch (Exception ex)
    	{
    		// Any exception in the capture path, including a buffer underflow, makes the method
    		// return 0.
    		ex.printStackTrace();
    		ret = 0;
    	}
		return ret;
    }
    
    public TSourceFrame GetNextVideoFrame(ByteBuffer pOutBuffer)
	{
		return GetOneFrame(allStreamParser,pOutBuffer,tempVideoSourceFrame);
	}
    
    public void Stop()
    {
    	Stop(allStreamParser);
    }
    
    public int Prepare(String serverip, int port, String username, String password,int channelID,int StreamType, String tmpmobileflag)
	{
		// Always goes through Preparev2, with tmpmobileflag as its last argument.
		return Preparev2(allStreamParser, serverip, port, username, password,channelID,StreamType, tmpmobileflag);
	}
    
    public void SetCompanyIdentity(String CompanyIdentity)
    {
    	SetCompanyIdentity(allStreamParser,CompanyIdentity);
    }
    
    public int GetStatus()
	{
		return GetStatus(allStreamParser);
	}
    
    public int GetLoginStatus()
	{
		return GetLoginStatus(allStreamParser);
	}
    
    public TWifiParmInfo GetDefaultWifi()
	{
		// GetDefaultWifi and GetNextWifi pass the same tempWifiParmInfo object.
		return GetDefaultWifi(allStreamParser,tempWifiParmInfo);
	}
    
    public int SetDefaultWifi(TWifiParmInfo TempWifiParmInfo)
	{
		return SetDefaultWifi(allStreamParser,TempWifiParmInfo);
	}
    
    public int GetSearchWifiList()
    {
    	return GetSearchWifiList(allStreamParser);
    }
    
    public TWifiParmInfo GetNextWifi()
	{
		return GetNextWifi(allStreamParser,tempWifiParmInfo);
	}
    
    private static native long Initialize(int StreamParserType);
    
    private static native void ReleaseClient();
	
	private static native void Destroy(long allStreamParser);

	private static native int  Preparev2(long allStreamParser,String serverip, int port, String username,
    		String password,int channelID,int StreamType,String mobileflag);
	
	private static native int StartCaptureVideo(long allStreamParser,int framenum);
	
	private static native void Stop(long allStreamParser);
	private static native void SetCompanyIdentity(long allStreamParser,String CompanyIdentity);

	private static native int GetStatus(long allStreamParser);
	
	private static native TSourceFrame GetOneFrame(long allStreamParser,ByteBuffer pOutBuffer,TSourceFrame myVideoSourceFrame);
	
	private static native int  GetLoginStatus(long allStreamParser);
	
	private static native TWifiParmInfo GetDefaultWifi(long allStreamParser,TWifiParmInfo myWifiParmInfo);
	
	private static native int SetDefaultWifi(long allStreamParser,TWifiParmInfo myWifiParmInfo);

	private static native int GetSearchWifiList(long allStreamParser);
	
	private static native TWifiParmInfo GetNextWifi(long allStreamParser,TWifiParmInfo myWifiParmInfo);
	
	static{
		// Runs once when the class initializes, before any of the natives declared above it can be
		// invoked.
		System.loadLibrary("HzxmStreamParser");
	}
	
}
