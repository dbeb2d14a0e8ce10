/*
 * Wraps a native stream parser from the ZxStreamParser library through a handle made in the
 * constructor. InputData passes an input ByteBuffer and GetOneFrame passes an output ByteBuffer,
 * and both return the native int result.
 */
package com.stream;

import java.nio.ByteBuffer;

public class ZxStreamParser {
	private long zxStreamParser = 0;
	public ZxStreamParser()
	{
		zxStreamParser = Initialize();
	}
	
	public void Cleanup()
	{
		Destroy(zxStreamParser);
		
	}
	
	public int GetOneFrame(ByteBuffer outBuffer){
		return GetOneFrame(zxStreamParser,outBuffer);
	}
	
	public int InputData(ByteBuffer inBuffer){		
		return InputData(zxStreamParser,inBuffer);
	}

	static{
		// Loads the parser library once, when the class is initialized.
		System.loadLibrary("ZxStreamParser");
	}

	private static native long Initialize();
	private static native void Destroy(long zxStreamParser);	
	private static native int GetOneFrame(long zxStreamParser,ByteBuffer outBuffer);
	private static native int InputData(long zxStreamParser,ByteBuffer inBuffer);
}
