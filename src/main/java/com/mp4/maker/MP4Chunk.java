/*
 * Lays out a complete MP4 file's boxes in one byte buffer, apart from the frame payload itself.
 * initWriter resets the cursor and writes ftyp, free and an mdat header whose size is left at
 * zero. writeChunk then advances the cursor by each frame's length, recording that frame's size
 * and offset, but copies no bytes. endWrite rewinds the cursor to a given position, back-patches
 * the mdat size and writes the moov tree there. The shared static MP4Thread.isH264 chooses between
 * avc1/avcC boxes (needing SPS and PPS) and mp4v/esds/iods boxes (needing DesInfo).
 */
package com.mp4.maker;

public class MP4Chunk {
	private int _frmIndex;
	/**
	 * Byte length of each recorded frame, emitted in the stsz table.
	 */
	private int[] _frameSize;
	/**
	 * Offset of each recorded frame, taken from _bufIndex before the frame's length is added, and
	 * emitted in the stco table.
	 */
	private int[] _frameIndex;
	private byte[] _chunkBuf;
	private int iFps = 6;
	private int iWidth = 352;
	private int iHeight = 288;
	/**
	 * Frame count; used as the stsz/stco entry count, the stts sample count and the duration in
	 * mvhd, tkhd and mdhd.
	 */
	public int _gopSize = 0;
	private int _mdatSize = 0;
	private int _bufIndex = 0;
	/**
	 * Where the mdat size field sits, so writeTailer can patch it once every frame length is
	 * known.
	 */
	private int _mdatSizePos;
	private byte[] SPS;
	private byte[] PPS;
	private byte[] DesInfo;

	/**
	 * framesize is the number of frames and sizes both tables; CHUNK_SIZE is fixed, and put_byte
	 * throws ArrayIndexOutOfBoundsException if the boxes outgrow it.
	 */
	public MP4Chunk(int framesize, int CHUNK_SIZE) {
		super();
		this._gopSize = framesize;
		this._frameSize = new int[framesize];
		this._frameIndex = new int[framesize];
		this._chunkBuf = new byte[CHUNK_SIZE];
	}

	public void initWriter(int FPS, int WIDTH, int HEIGHT) {
		iFps = FPS;
		iWidth = WIDTH;
		iHeight = HEIGHT;
		resetChunk();
		writeHeader();
	}

	public void setSPSandPPS(byte[] aSPS, byte[] aPPS) {
		SPS = aSPS;
		PPS = aPPS;
	}

	public void setDesInfo(byte[] desInfo) {
		DesInfo = desInfo;
	}

	/**
	 * 写完整文件的尾部分.
	 */
	public void endWrite(int reset) {
		_bufIndex = reset;
		writeTailer();
	}

	/**
	 * Only type 0 records a table entry; any other type still moves the offset and mdat size, so
	 * later offsets skip those bytes. The return value is always 0.
	 */
	public short writeChunk(int type, int len) {
		// Once more than _gopSize frames arrive, the cursor and counts go back to zero,
		// overwriting earlier entries.
		if (_frmIndex >= _gopSize) {
			resetChunk();
		}
		switch (type) {
		case 0:
			_frameSize[_frmIndex] = len;
			_frameIndex[_frmIndex] = _bufIndex;
			_frmIndex++; 
			break;
		}
		_bufIndex += len;
		/** mdat的实际大小. */
		_mdatSize += len;
		return 0;
	}

	/**
	 * 获取文件缓冲区.
	 * 
	 * @return 文件缓冲区.
	 */
	public byte[] getChunkBuf() {
		return _chunkBuf;
	}

	/**
	 * 获取文件缓冲实际大小.
	 * 
	 * @return 缓冲大小.
	 */
	public int getChunkSize() {
		return _bufIndex;
	}

	public void resetChunk() {
		_mdatSize = 0;
		_bufIndex = 0;
		_frmIndex = 0;
	}

	protected void writeHeader() {
		writeFtypTag();
		writeFreeTag();
		writeMdatTag();
	}

	protected int writePacket() {
		return 0;
	}

	/**
	 * The mdat size is the summed frame lengths plus its own 8-byte header, e.g. frames of 100 and
	 * 50 bytes give 158.
	 */
	protected int writeTailer() {
		int curPos = _bufIndex;
		_bufIndex = _mdatSizePos;
		put_be32(_mdatSize + 8);
		_bufIndex = curPos;
		return writeMoovTag();
	}

	/**
	 * 4b size+4b "ftyp"+4b brand+4b version+4b is_compatible[0]
	 */
	protected int writeFtypTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("ftyp");
		put_tag("isom");
		put_be32(0x200);
		put_tag("mp41");
		return updateSize(curPos);
	}

	/**
	 * 8byte size+type.
	 */
	protected int writeFreeTag() {
		put_be32(0x8);
		put_tag("free");
		return 8;
	}

	/**
	 * 8byte size+type.
	 */
	protected void writeMdatTag() {
		_mdatSizePos = _bufIndex;
		put_be32(0);
		put_tag("mdat");
	}

	protected int writeMoovTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("moov");
		writeMvhdTag();
		if (!MP4Thread.isH264) {
			writeIODS();
		}
		writeTrakTag();
		return updateSize(curPos);
	}

	private void writeIODS() {
		put_be32(0x18);
		put_tag("iods");
		put_be32(0);
		put_be32(0x10_80_80_80);
		put_byte(0x07);
		put_be32(0x4f_ff_ff);
		put_be24(0x0f_f5_ff);
	}

	protected int writeSmhdTag() {
		put_be32(0x10);
		put_tag("smhd");
		put_be32(0);
		put_be32(0);
		return 0x10;
	}

	/**
	 * 12b size+tag+version+flags 4b create_time 4b modify_time
	 * 4b Time_Scale=刻度 4b duration=实际值为(此参数/Time_Scale) 4b Rate=(速率 = 0x00010000)
	 * 2b Volume(音量->0x0100) 10b 保留 36b Matrix = 00 01 00
	 * 00,00 00 00 00, 00 00 00 00, 00 00 00 00, 00 01 00 00, 00 00 00 00, 00 00 00 00,
	 * 00 00 00 00, 40 00 00 00 24b 保留(0) 4b Next_Track_ID=下一个TRACK的ID
	 */
	protected int writeMvhdTag() {
		int curPos = _bufIndex;
		put_be32(0x6c);
		put_tag("mvhd");
		put_byte(0x00);
		put_be24(0x00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		// Time scale is the frame rate and duration is the frame count, so each frame lasts one
		// tick; 50 frames at 5 fps give 10 seconds.
		put_be32(iFps);
		put_be32(_gopSize);
		put_be32(0x00010000);
		put_be16(0x0100);
		put_be16(0x0000);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_01_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_01_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x40_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_02);
		return updateSize(curPos);
	}

	/**
	 * 只是trak+各项数据
	 */
	protected int writeTrakTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("trak");
		writeTkhdTag();
		writeMdiaTag();
		writeUDta();
		return updateSize(curPos);
	}

	/**
	 * tkhd chunk里的内容.
	 * 
	 * 12b size+tag+version+flags(0x0000_000f:track在播放中,预览中,
	 * 有效的) 4b creation_time 4b modification_time 4b
	 * TrackID(不能为0) 4b保留(0)
	 */
	protected int writeTkhdTag() {
		put_be32(0x5c);
		put_tag("tkhd");
		put_byte(0x00);
		put_be24(0x00_00_00_0f);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_01);
		put_be32(0x00_00_00_00);
		put_be32(_gopSize);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be16(0x0000);
		put_be16(0x0000);
		put_be32(0x00_01_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_01_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x40_00_00_00);
		// Width and height are stored as 16.16 fixed point, e.g. 352 becomes 0x01600000.
		put_be32(iWidth << 16);
		put_be32(iHeight << 16);
		return 0x5c;
	}

	protected int writeMdiaTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("mdia");
		writeMdhdTag();
		writeHdlrTag();
		writeMinfTag();
		return updateSize(curPos);
	}

	protected int writeMdhdTag() {
		put_be32(0x20);
		put_tag("mdhd");
		put_byte(0x00);
		put_be24(0x00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(0x00_00_00_00);
		put_be32(iFps);
		put_be32(_gopSize);
		put_be16(0x0000);
		put_be16(0x0000);
		return 0x20;
	}

	/**
	 * 4byte(此atom的大小)+4byte(hdlr)+
	 * 4byte(flag)+4byte(0)+4byte(视频-vide)+
	 * 12byte(00 00 00 00 00 00 00 00 00 00 00 00)+字符串+00
	 */
	protected int writeHdlrTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("hdlr");
		put_be32(0);
		put_be32(0x0000_0000);
		put_tag("vide");
		put_be32(0);
		put_be32(0);
		put_be32(0);
		// put_tag is used here for a 12-byte name string, followed by a terminating zero byte.
		put_tag("VideoHandler");
		put_byte(0x00);
		return updateSize(curPos);
	}

	protected int writeMinfTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("minf");
		writeVmhdTag();
		writeDinfTag();
		writeStblTag();
		return updateSize(curPos);
	}

	protected int writeVmhdTag() {
		put_be32(0x14);
		put_tag("vmhd");
		put_be32(0x1);
		put_be32(0);
		put_be32(0);
		return 0x14;
	}

	protected int writeDinfTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("dinf");
		writeDrefTag();
		return updateSize(curPos);
	}

	protected int writeDrefTag() {
		put_be32(0x1c);
		put_tag("dref");
		put_be32(0);
		put_be32(0x1);
		put_be32(0xc);
		put_tag("url ");
		put_be32(0x1);
		return 0x1c;
	}

	protected int writeStblTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("stbl");
		writeStsdTag();
		writeSttsTag();
		writeStssTag();
		writeStscTag();
		writeStszTag();
		writeStcoTag();
		return updateSize(curPos);
	}

	protected int writeStsdTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("stsd");
		put_be32(0);
		put_be32(0x1);
		if (MP4Thread.isH264) {
			writeVidoTag();
		} else {
			writeMPEG4VideoTag();
		}
		return updateSize(curPos);
	}

	private int writeMPEG4VideoTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("mp4v");

		put_be32(0x0);
		put_be16(0x0);

		put_be16(0x0001);
		put_be16(0x0000);
		put_be16(0x0000);
		put_be32(0x0);
		put_be32(0x0);
		put_be32(0x0);
		put_be16(iWidth);
		put_be16(iHeight);
		put_be32(0x00480000);
		put_be32(0x00480000);
		put_be32(0x0);
		put_be16(0x0001);
		// A 1-byte name length of zero followed by 31 zero bytes fills the 32-byte compressor name
		// field.
		byte[] compressor_name = new byte[32];
		put_byte(0x0);
		System.arraycopy(compressor_name, 0, _chunkBuf, _bufIndex, 31);
		_bufIndex += 31;
		put_be16(0x18);
		put_be16(0xffff);
		writeEsdsTag();

		return updateSize(curPos);
	}

	/**
	 * DesInfo must be set before endWrite on this path; its length goes into three descriptor
	 * length bytes and its bytes are copied directly into the buffer.
	 */
	private int writeEsdsTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("esds");
		put_be32(0);
		put_byte(0x03);
		put_be24(0x80_80_80);
		put_byte(DesInfo.length + 32);
		put_be24(0);
		put_byte(0x04);
		put_be24(0x80_80_80);
		put_byte(DesInfo.length + 18);
		put_byte(0x20);
		put_byte(0x11);

		put_be24(0);
		put_be32(0);
		put_be32(0);
		put_byte(0x05);
		put_be24(0x80_80_80);
		put_byte(DesInfo.length);
		System.arraycopy(DesInfo, 0, _chunkBuf, _bufIndex, DesInfo.length);
		_bufIndex += DesInfo.length;
		put_be32(0x06_80_80_80);
		put_be16(0x0102);
		return updateSize(curPos);
	}

	protected int writeVidoTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("avc1");

		put_be32(0x0);
		put_be16(0x0);

		put_be16(0x0001);
		put_be16(0x0000);
		put_be16(0x0000);
		put_be32(0x0);
		put_be32(0x0);
		put_be32(0x0);
		put_be16(iWidth);
		put_be16(iHeight);
		put_be32(0x00480000);
		put_be32(0x00480000);
		put_be32(0x0);
		put_be16(0x0001);
		byte[] compressor_name = new byte[32];
		put_byte(0x0);
		System.arraycopy(compressor_name, 0, _chunkBuf, _bufIndex, 31);
		_bufIndex += 31;
		put_be16(0x18);
		put_be16(0xffff);
		writeAvccTag();

		return updateSize(curPos);
	}

	/**
	 * Reads SPS and PPS directly, so setSPSandPPS must run before endWrite when isH264 is set;
	 * each set is written as a 16-bit length followed by its bytes.
	 */
	protected int writeAvccTag() {

		int curPos = _bufIndex;
		put_be32(0);
		put_tag("avcC");
		put_byte(0x01);
		put_byte(0x42);
		put_byte(0xe0);
		put_byte(0x14);
		put_byte(0xff);
		put_byte(0xe1);
		put_be16(SPS.length);
		System.arraycopy(SPS, 0, _chunkBuf, _bufIndex, SPS.length);
		_bufIndex += SPS.length;
		put_byte(0x01);
		put_be16(PPS.length);
		System.arraycopy(PPS, 0, _chunkBuf, _bufIndex, PPS.length);
		_bufIndex += PPS.length;

		return updateSize(curPos);
	}

	/**
	 * A single entry says that all _gopSize samples have a duration of 1, which matches the mdhd
	 * time scale of iFps.
	 */
	protected int writeSttsTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("stts");
		put_be32(0);
		put_be32(1);
		put_be32(_gopSize);
		put_be32(1);
		return updateSize(curPos);
	}

	/**
	 * Only sample 1 is listed as a sync sample.
	 */
	protected int writeStssTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("stss");
		put_be32(0);
		put_be32(1);
		put_be32(1);
		return updateSize(curPos);
	}

	/**
	 * One entry maps each chunk to 1 sample with description index 1, so every frame is its own
	 * chunk and stco needs one offset per frame.
	 */
	protected int writeStscTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("stsc");
		put_be32(0);
		put_be32(1);
		put_be32(1);
		put_be32(1);
		put_be32(1);
		return updateSize(curPos);
	}

	protected int writeStszTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("stsz");
		put_be32(0);
		// A default sample size of zero means the per-frame size table follows.
		put_be32(0);
		put_be32(_gopSize);
		for (int i = 0; i < _gopSize; i++)
			put_be32(_frameSize[i]);
		return updateSize(curPos);
	}

	protected int writeStcoTag() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("stco");
		put_be32(0);
		put_be32(_gopSize);
		for (int i = 0; i < _gopSize; i++)
			put_be32(_frameIndex[i]);
		return updateSize(curPos);
	}

	protected int writeUDta() {
		int curPos = _bufIndex;
		put_be32(0);
		put_tag("udta");
		put_be32(0x0000_000c);
		put_tag("name");
		put_be32(0x0000_0000);
		return updateSize(curPos);
	}

	/**
	 * Back-patches a box size by measuring from the box start at pos to the cursor, writing it at
	 * pos and restoring the cursor. The return value is that size.
	 */
	protected int updateSize(int pos) {
		int size = _bufIndex - pos;
		int curPos = _bufIndex;
		_bufIndex = pos;
		put_be32(size);
		_bufIndex = curPos;
		return size;
	}

	/**
	 * The (byte) cast keeps only the low 8 bits, so the multi-byte writers below can pass shifted
	 * ints unmasked.
	 */
	protected void put_byte(int b) {
		_chunkBuf[_bufIndex] = (byte) b;
		_bufIndex++;
	}

	protected void put_Array(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			put_byte(b[i]);
		}
	}

	/**
	 * String.getBytes uses the platform default charset; the four-letter ASCII tags written here
	 * come out as 4 bytes each.
	 */
	protected void put_tag(String string) {
		if (string != null) {
			byte[] byteTag = string.getBytes();
			for (int i = 0; i < byteTag.length; i++)
				put_byte(byteTag[i]);
		}
	}

	protected void put_le16(int val) {
		put_byte(val);
		put_byte(val >> 8);
	}

	protected void put_be16(int val) {
		put_byte(val >> 8);
		put_byte(val);
	}

	protected void put_le24(int val) {
		put_le16(0xffff & val);
		put_byte(val >> 16);
	}

	/**
	 * Writes only the low 24 bits, e.g. 0x00_00_00_0f becomes 00 00 0f.
	 */
	protected void put_be24(int val) {
		put_be16(val >> 8);
		put_byte(val);
	}

	protected void put_le32(int val) {
		put_byte(val);
		put_byte(val >> 8);
		put_byte(val >> 16);
		put_byte(val >> 24);
	}

	protected int put_be32(int val) {
		put_byte(val >> 24);
		put_byte(val >> 16);
		put_byte(val >> 8);
		put_byte(val);
		return 4;
	}
}
