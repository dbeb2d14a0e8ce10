/*
 * Packs and unpacks a 20-byte command record of five 4-byte integers: command, length, page,
 * play_fileId and searchDate, at offsets 0, 4, 8, 12 and 16.
 */
package com.Player.Source;

final class NetCommand {
	static int size = 20;
	// 以网络字节序存储，计算需转换为主机字节序
	int command;
	int length;
	int page;
	int play_fileId;
	int searchDate;

	/**
	 * Reads from index 0 and needs at least 20 bytes, otherwise System.arraycopy throws. Returns
	 * true in every case that does not throw.
	 */
	public boolean decode(byte[] decodeData) {
		byte[] tmp = new byte[4];
		System.arraycopy(decodeData, 0, tmp, 0, 4);
		command = BxsDemuxFilter.ByteArrayToint(tmp);

		System.arraycopy(decodeData, 4, tmp, 0, 4);
		length = BxsDemuxFilter.ByteArrayToint(tmp);

		System.arraycopy(decodeData, 8, tmp, 0, 4);
		page = BxsDemuxFilter.ByteArrayToint(tmp);

		System.arraycopy(decodeData, 12, tmp, 0, 4);
		play_fileId = BxsDemuxFilter.ByteArrayToint(tmp);

		System.arraycopy(decodeData, 16, tmp, 0, 4);
		searchDate = BxsDemuxFilter.ByteArrayToint(tmp);
		return true;
	}

	/**
	 * Each field goes through BxsDemuxFilter.LittleEndian and is written at the same offset that
	 * decode reads it from.
	 */
	public byte[] encode() {
		byte[] tmp = new byte[size];
		byte[] tmpData = BxsDemuxFilter.LittleEndian(command);
		System.arraycopy(tmpData, 0, tmp, 0, 4);
		tmpData = BxsDemuxFilter.LittleEndian(length);
		System.arraycopy(tmpData, 0, tmp, 4, 4);
		tmpData = BxsDemuxFilter.LittleEndian(page);
		System.arraycopy(tmpData, 0, tmp, 8, 4);
		tmpData = BxsDemuxFilter.LittleEndian(play_fileId);
		System.arraycopy(tmpData, 0, tmp, 12, 4);
		tmpData = BxsDemuxFilter.LittleEndian(searchDate);
		System.arraycopy(tmpData, 0, tmp, 16, 4);
		return tmp;
	}

}
