/*
 * Parses the fixed 36-byte header of a video or audio frame from a byte array at a given offset.
 * The layout is five 4-byte integers, four single bytes, a 4-byte channel, four more single bytes
 * and a 4-byte frame number.
 */
package com.Player.Source;

//视频或者音频帧头格式
final class FrameHeaderInfo {
	/**
	 * 36 is the sum of the field widths below: five 4-byte fields, four bytes, one 4-byte field,
	 * four bytes, and one 4-byte field.
	 */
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

	public boolean decode(byte[] decodeData, int offset) {
		// Returns false and leaves every field untouched when fewer than 36 bytes remain after
		// offset.
		if (decodeData.length >= offset + size) {
			// One 4-byte scratch array is reused, and each copy overwrites all four bytes before
			// they are converted.
			byte[] tmp = new byte[4];
			System.arraycopy(decodeData, 0 + offset, tmp, 0, 4);
			ulDataLen = BxsDemuxFilter.ByteArrayToint(tmp);

			System.arraycopy(decodeData, 4 + offset, tmp, 0, 4);
			ulFrameType = BxsDemuxFilter.ByteArrayToint(tmp);

			System.arraycopy(decodeData, 8 + offset, tmp, 0, 4);
			ulTimeSec = BxsDemuxFilter.ByteArrayToint(tmp);

			System.arraycopy(decodeData, 12 + offset, tmp, 0, 4);
			ulTimeUsec = BxsDemuxFilter.ByteArrayToint(tmp);

			System.arraycopy(decodeData, 16 + offset, tmp, 0, 4);
			ulFrameDataOffset = BxsDemuxFilter.ByteArrayToint(tmp);

			// Single-byte fields, including the padding, are taken as raw bytes without
			// conversion.
			this.type = decodeData[20 + offset];
			this.pad0_0 = decodeData[21 + offset];
			this.pad0_1 = decodeData[22 + offset];
			this.pad0_2 = decodeData[23 + offset];

			System.arraycopy(decodeData, 24 + offset, tmp, 0, 4);
			this.iChannel = BxsDemuxFilter.ByteArrayToint(tmp);

			this.videoStandard = decodeData[28 + offset];
			this.imageSize = decodeData[29 + offset];
			this.pad1_0 = decodeData[30 + offset];
			this.pad1_1 = decodeData[31 + offset];

			System.arraycopy(decodeData, 32 + offset, tmp, 0, 4);
			this.ulFrameNumber = BxsDemuxFilter.ByteArrayToint(tmp);
			
			return true;
		}
		return false;
	}
}
