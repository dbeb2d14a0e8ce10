/*
 * Packs and unpacks a request record laid out as cmd at 0, a 200-byte dvrName at 4, two 10-byte
 * password fields at 204 and 214, and port1 and port2 at 224 and 228, for 232 bytes in all.
 */
package com.Player.Source;

final class NetRequest {

	int cmd;//以网络字节序存储，计算需转换为主机字节序
	byte[] dvrName;
	byte[] SuperPassWord;
	byte[] NormalPassWord;
	int port1;
	int port2;

	/**
	 * The array sizes match the fixed lengths that encode and decode copy; shorter arrays would
	 * make those copies throw.
	 */
	NetRequest()
	{
		dvrName = new byte[200];
		SuperPassWord = new byte[10];
		NormalPassWord = new byte[10];
	}
	public void decode(byte[] datas) {
		// Null or shorter input is ignored silently, leaving every field as it was.
		if (datas == null || datas.length < 232)
			return;
		byte[] tmpdata = new byte[4];
		System.arraycopy(datas, 0, tmpdata, 0, 4);
		cmd = BxsDemuxFilter.ByteArrayToint(tmpdata);
		System.arraycopy(datas, 4, dvrName, 0, 200);
		System.arraycopy(datas, 204, SuperPassWord, 0, 10);
		System.arraycopy(datas, 214, NormalPassWord, 0, 10);
		System.arraycopy(datas, 224, tmpdata, 0, 4);
		port1 = BxsDemuxFilter.ByteArrayToint(tmpdata);

		System.arraycopy(datas, 228, tmpdata, 0, 4);
		port2 = BxsDemuxFilter.ByteArrayToint(tmpdata);

	}

	public byte[] encode() {
		// The result is 600 bytes long, and every byte past offset 232 stays zero.
		byte[] datas = new byte[600];
		byte[] tmpData = BxsDemuxFilter.LittleEndian(cmd);
		System.arraycopy(tmpData, 0, datas, 0, 4);
		System.arraycopy(dvrName, 0, datas, 4, 200);
		System.arraycopy(SuperPassWord, 0, datas, 204, 10);
		System.arraycopy(NormalPassWord, 0, datas, 214, 10);
		tmpData = BxsDemuxFilter.LittleEndian(port1);
		System.arraycopy(tmpData, 0, datas, 224, 4);
		tmpData = BxsDemuxFilter.LittleEndian(port2);
		System.arraycopy(tmpData, 0, datas, 228, 4);
		return datas;

	}

}
