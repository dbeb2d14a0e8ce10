/*
 * Builds an MP4 file from a stream of encoded frames. Calls run in order: initMP4Writer opens a
 * temp file, and writeQueue turns each frame's start codes into big-endian lengths, appends the
 * frame to the temp file and records its size. WriteMP4 comes last. It has MP4Chunk lay out the
 * header and moov from those sizes, then writes the header, the temp file's bytes as the mdat
 * payload and then moov. SPS and PPS are captured while key frames are parsed and handed to the
 * avcC box.
 */
package com.mp4.maker;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MP4Thread {
	FileOutputStream tempFileOutputStream;
	public int width = 352;
	public int height = 288;
	public int FPS = 5;

	/**
	 * One entry per queued frame, in file order; WriteMP4 turns these into the sample size and
	 * offset tables.
	 */
	public List<Integer> FrameSizelist = new ArrayList<Integer>();
	String tempFilePath;
	byte[] SPS;
	byte[] PPS;
	byte[] DesInfo;
	/**
	 * Static and read by MP4Chunk, so it selects the codec boxes for every instance.
	 */
	public static boolean isH264 = true;
	public MP4Chunk _mp4Chunk;

	/**
	 * Deletes any existing file at tempFiles before opening it for append, so frames from an
	 * earlier run are not included. Returns false only if the stream can't be opened.
	 */
	public boolean initMP4Writer(int w, int h, int f, String tempFiles) {
		width = w;
		height = h;
		FPS = f;
		tempFilePath = tempFiles;
		File file = new File(tempFilePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			tempFileOutputStream = new FileOutputStream(tempFilePath, true);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean SetMP4WHF(int w, int h, int f) {
		width = w;
		height = h;
		FPS = f;

		return true;
	}

	/**
	 * The byte at startIndex + 4 is read as the NAL header after a 4-byte start code. Its low 5
	 * bits being 5, 6, 7 or 8 (IDR, SEI, SPS, PPS in H.264) marks a key frame. Rewritten bytes go
	 * to the temp file, and their length becomes this frame's sample size.
	 */
	public void writeQueue(byte[] bytes) throws IOException {
		SourceFrame frame = new SourceFrame();
		int startIndex = OWSPUtil.getFirstNalu(bytes);
		byte type = bytes[startIndex + 4];
		int nalu_type = (type & 0x1F);
		boolean iFrame = nalu_type == 0x05 || nalu_type == 0x6
				|| nalu_type == 0x07 || nalu_type == 0x08;
		if (iFrame) {
			frame.type = 0;
			frame.iData = getOneFrame(bytes, startIndex, bytes.length);
		} else {
			frame.type = 1;
			frame.iData = getPFrame(bytes, bytes.length);
		}
		tempFileOutputStream.write(frame.iData);
		tempFileOutputStream.flush();
		FrameSizelist.add(frame.iData.length);
	}

	public boolean WriteMP4(String filename) {
		DataOutputStream d = null;
		FileInputStream fis = null;
		try {
			tempFileOutputStream.close();
			File file = new File(tempFilePath);
			if (file.exists()) {
				d = new DataOutputStream(
						new FileOutputStream(filename));
				fis = new FileInputStream(file);
				// The buffer allows 8 bytes per frame for the stsz and stco entries plus 10240
				// bytes for all other boxes, e.g. 100 frames give 11040 bytes.
				_mp4Chunk = new MP4Chunk(FrameSizelist.size(),
						FrameSizelist.size() * 8 + 10240);
				_mp4Chunk.initWriter(FPS, width, height);
				if (isH264) {
					_mp4Chunk.setSPSandPPS(SPS, PPS);
				} else {
					_mp4Chunk.setDesInfo(DesInfo);
				}
				// The cursor now sits just past ftyp, free and the mdat header (20 + 8 + 8 = 36
				// bytes). It is both the first frame's file offset and where the header ends.
				int rememberPos = getMP4FileSize();
				for (int i = 0; i < FrameSizelist.size(); i++) {
					_mp4Chunk.writeChunk(0, FrameSizelist.get(i));
				}
				// Rewinding to rememberPos builds moov in the buffer right after the header. That
				// part is written to the file only after the temp-file payload, so the recorded
				// offsets match the file.
				_mp4Chunk.endWrite(rememberPos);
				d.write(getMP4File(), 0, rememberPos);
				d.flush();
				// Copies the temp file in 1 MiB blocks; this payload lands exactly where
				// writeChunk's offsets expect it.
				byte[] tempfile = new byte[1048576];
				int byteread = 0;
				while ((byteread = fis.read(tempfile)) != -1) {
					d.write(tempfile, 0, byteread);
					d.flush();
				}

				fis.close();
				file.delete();
				d.write(getMP4File(), rememberPos, getMP4FileSize()
						- rememberPos);
				d.flush();
				d.close();
				return true;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (d != null)
					d.close();
				if (fis != null)
					fis.close();
				return false;
			} catch (Exception e1) {
				return false;
			}
		}
	}

	public byte[] getMP4File() {
		return _mp4Chunk.getChunkBuf();
	}

	public int getMP4FileSize() {
		return _mp4Chunk.getChunkSize();
	}

	public int getMP4FrameSize() {
		return FrameSizelist.size();
	}

	/**
	 * Walks NAL units from iInc, overwriting each 4-byte start code with the big-endian length
	 * that OWSPUtil.getNalLen returns, and stops at the first unit whose type is not 1, 5, 6, 7 or
	 * 8. The input array is changed in place. The returned array drops any bytes before the first
	 * unit.
	 */
	public byte[] getOneFrame(byte[] frameSource, int iInc, int len) {
		byte[] fileSource = frameSource;
		int iFirstNalu = iInc;
		jump: while (iInc + 4 < len) {
			int naluhead = (frameSource[iInc + 4] & 0x1F);
			switch (naluhead) {
			case 6: {
				int iSEILen = OWSPUtil.getNalLen(frameSource, iInc + 4);
				byte[] b = OWSPUtil.BigEndian(iSEILen);
				for (int j = 0; j < 4; ++j) {
					frameSource[iInc + j] = b[j];
				}
				iInc += 4 + iSEILen;
				break;
			}

			// Keeps a copy of the SPS body without its start code for the avcC box. A later key
			// frame replaces it.
			case 7: {
				int iSPSLen = OWSPUtil.getNalLen(frameSource, iInc + 4);
				byte[] iSPS = new byte[iSPSLen];
				System.arraycopy(frameSource, iInc + 4, iSPS, 0, iSPSLen);
				SPS = iSPS;
				byte[] b = OWSPUtil.BigEndian(iSPSLen);
				for (int j = 0; j < 4; ++j) {
					frameSource[iInc + j] = b[j];
				}
				iInc += 4 + iSPSLen;
				break;
			}

			case 8: {
				int iPPSLen = OWSPUtil.getNalLen(frameSource, iInc + 4);
				byte[] iPPS = new byte[iPPSLen];
				System.arraycopy(frameSource, iInc + 4, iPPS, 0, iPPSLen);
				PPS = iPPS;
				byte[] b = OWSPUtil.BigEndian(iPPSLen);
				for (int j = 0; j < 4; ++j) {
					frameSource[iInc + j] = b[j];
				}
				iInc += 4 + iPPSLen;
				break;
			}
			case 5: {
				int mainLen = OWSPUtil.getNalLen(frameSource, iInc + 4);
				byte[] b = OWSPUtil.BigEndian(mainLen);
				for (int j = 0; j < 4; ++j) {
					frameSource[iInc + j] = b[j];
				}
				iInc += 4 + mainLen;
				break;
			}
			case 1: {
				int mainLen = OWSPUtil.getNalLen(frameSource, iInc + 4);
				byte[] b = OWSPUtil.BigEndian(mainLen);
				for (int j = 0; j < 4; ++j) {
					frameSource[iInc + j] = b[j];
				}
				iInc += 4 + mainLen;
				break;
			}
			default:
				break jump;
			}
		}

		if (iFirstNalu > 0)// 抽取从第一个NALU直到尾的数据
		{

			byte[] temp = new byte[len - iFirstNalu];
			System.arraycopy(fileSource, iFirstNalu, temp, 0, temp.length);
			fileSource = temp;
		}
		return fileSource;
	}

	/**
	 * Scans for 00 00 00 01 start codes. Each time one is found, the distance back to the previous
	 * one, less 4, is written as a length over that previous start code. Example with codes at 0
	 * and 20 and len 50: the code at 0 gets 16, and after the loop the code at 20 gets 50 - 20 - 4
	 * = 26.
	 */
	public byte[] getPFrame(byte[] frameSource, int len) {
		byte[] fileSource = frameSource;
		int iFirstNalu = OWSPUtil.getFirstNalu(fileSource);
		int iInc = iFirstNalu;
		int oldInc = 0;
		// Skipping 4 bytes after a match keeps the same start code from matching again.
		while (iInc + 4 <= len) {
			byte byte0 = frameSource[iInc];
			byte byte1 = frameSource[iInc + 1];
			byte byte2 = frameSource[iInc + 2];
			byte byte3 = frameSource[iInc + 3];
			if (0 == byte0 && 0 == byte1 && 0 == byte2 && 1 == byte3) {
				if (iInc > 0) {
					int mainLen = (iInc - oldInc) - 4;
					byte[] temp = OWSPUtil.BigEndian(mainLen);
					for (int j = 0; j < 4; ++j) {
						frameSource[oldInc + j] = temp[j];
					}
					oldInc = iInc;
				}
				iInc += 4;

			} else
				++iInc;

		}
		int mainLen = (len - oldInc) - 4;
		byte[] b = OWSPUtil.BigEndian(mainLen);
		for (int j = 0; j < 4; ++j) {
			frameSource[oldInc + j] = b[j];
		}

		// Trims leading bytes before the first start code so the frame begins with a length field.
		if (iFirstNalu > 0)// 抽取从第一个NALU直到尾的数据
		{

			byte[] temp = new byte[len - iFirstNalu];
			System.arraycopy(fileSource, iFirstNalu, temp, 0, temp.length);
			fileSource = temp;
		}
		return fileSource;
	}

}
