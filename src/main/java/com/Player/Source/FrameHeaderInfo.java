package com.Player.Source;

//视频或者音频帧头格式
final class FrameHeaderInfo {
	static int size = 36;
	int ulDataLen;
	int ulFrameType;
	int ulTimeSec;
	int ulTimeUsec;
	int ulFrameDataOffset;
	byte type;
	byte pad0_0;
	byte pad0_1;
	byte pad0_2;
	int iChannel;
	byte videoStandard;
	byte imageSize;
	byte pad1_0;
	byte pad1_1;
	int ulFrameNumber;

	public boolean decode(byte[] decodeData, int offerset) {
		if (decodeData.length >= offerset + 36) {
			byte[] tmp = new byte[4];
			System.arraycopy(decodeData, 0 + offerset, tmp, 0, 4);
			ulDataLen = BxsDemuxFilter.ByteArrayToint(tmp);

			System.arraycopy(decodeData, 4 + offerset, tmp, 0, 4);
			ulFrameType = BxsDemuxFilter.ByteArrayToint(tmp);

			System.arraycopy(decodeData, 8 + offerset, tmp, 0, 4);
			ulTimeSec = BxsDemuxFilter.ByteArrayToint(tmp);

			System.arraycopy(decodeData, 12 + offerset, tmp, 0, 4);
			ulTimeUsec = BxsDemuxFilter.ByteArrayToint(tmp);

			System.arraycopy(decodeData, 16 + offerset, tmp, 0, 4);
			ulFrameDataOffset = BxsDemuxFilter.ByteArrayToint(tmp);

			this.type = decodeData[20 + offerset];
			this.pad0_0 = decodeData[21 + offerset];
			this.pad0_1 = decodeData[22 + offerset];
			this.pad0_2 = decodeData[23 + offerset];

			System.arraycopy(decodeData, 24 + offerset, tmp, 0, 4);
			this.iChannel = BxsDemuxFilter.ByteArrayToint(tmp);

			this.videoStandard = decodeData[28 + offerset];
			this.imageSize = decodeData[29 + offerset];
			this.pad1_0 = decodeData[30 + offerset];
			this.pad1_1 = decodeData[31 + offerset];

			System.arraycopy(decodeData, 32 + offerset, tmp, 0, 4);
			this.ulFrameNumber = BxsDemuxFilter.ByteArrayToint(tmp);
			
			return true;
		}
		return false;
	}
}
