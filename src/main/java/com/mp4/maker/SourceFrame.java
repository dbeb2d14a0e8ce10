package com.mp4.maker;

public class SourceFrame {
	public int type;	//0 I帧, 1 P帧
	public byte[] iData;
}
