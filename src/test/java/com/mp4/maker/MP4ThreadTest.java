/*
 * Checks MP4Thread's writing of H.264 into MP4. Frames are encoded by jcodec's H264Encoder and
 * read back with its MP4Demuxer. Each writer is set up by initMP4Writer with the 64 by 48 size,
 * the value 8 and a working file path, fed frame by frame through writeQueue, and finished by
 * WriteMP4 into the target file. Two smaller checks cover OWSPUtil.getFirstNalu and the esds box
 * MP4Chunk writes for MPEG-4, which needs the static isH264 switched off and restored.
 */
package com.mp4.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MP4ThreadTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aShortH264StreamBecomesAnMp4WithEveryFrame() throws Exception {
		H264Encoder encoder = H264Encoder.createH264Encoder();
		Picture pic = Picture.create(64, 48, ColorSpace.YUV420J);
		MP4Thread mp4 = new MP4Thread();
		assertTrue(mp4.initMP4Writer(64, 48, 8, new File(tmp.getRoot(), "temp.h264").getPath()));
		for (int i = 0; i < 5; i++) {
			// Each frame gets a different luma level, so the five encoded frames are not
			// identical.
			java.util.Arrays.fill(pic.getPlaneData(0), (byte) (i * 20 - 100));
			ByteBuffer out = encoder.encodeFrame(pic, ByteBuffer.allocate(64 * 48 * 3)).getData();
			byte[] frame = new byte[out.remaining()];
			out.get(frame);
			mp4.writeQueue(frame);
		}
		assertEquals(5, mp4.getMP4FrameSize());
		File file = new File(tmp.getRoot(), "out.mp4");
		assertTrue(mp4.WriteMP4(file.getPath()));

		// ISO-8859-1 maps every byte to one char, so the box names can be searched for as text.
		String boxes = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(boxes.contains("ftyp") && boxes.contains("moov") && boxes.contains("avcC"));
		DemuxerTrack track = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(file)).getVideoTrack();
		assertEquals(5, track.getMeta().getTotalFrames());
	}

	//an access unit delimiter before each frame is left out, the frame written whole
	@Test
	public void framesAfterADelimiterAreWrittenWhole() throws Exception {
		H264Encoder encoder = H264Encoder.createH264Encoder();
		Picture pic = Picture.create(64, 48, ColorSpace.YUV420J);
		MP4Thread plain = new MP4Thread();
		MP4Thread delimited = new MP4Thread();
		plain.initMP4Writer(64, 48, 8, new File(tmp.getRoot(), "a.h264").getPath());
		delimited.initMP4Writer(64, 48, 8, new File(tmp.getRoot(), "b.h264").getPath());
		for (int i = 0; i < 2; i++) {
			ByteBuffer out = encoder.encodeFrame(pic, ByteBuffer.allocate(64 * 48 * 3)).getData();
			// Six leading bytes: the start code 0 0 0 1, NAL header 9, an access unit delimiter,
			// and 0xF0, then the encoded frame.
			byte[] frame = new byte[6 + out.remaining()];
			frame[3] = 1;
			frame[4] = 9;
			frame[5] = (byte) 0xf0;
			out.get(frame, 6, frame.length - 6);
			// The plain writer gets the same frame without the delimiter; the samples stored in
			// both files must match.
			plain.writeQueue(java.util.Arrays.copyOfRange(frame, 6, frame.length));
			delimited.writeQueue(frame);
		}
		File a = new File(tmp.getRoot(), "a.mp4");
		File b = new File(tmp.getRoot(), "b.mp4");
		assertTrue(plain.WriteMP4(a.getPath()) && delimited.WriteMP4(b.getPath()));
		DemuxerTrack ta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(a)).getVideoTrack();
		DemuxerTrack tb = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(b)).getVideoTrack();
		for (int i = 0; i < 2; i++)
			assertEquals(ta.nextFrame().getData(), tb.nextFrame().getData());
	}

	@Test
	public void aStartCodeAtTheEndIsNoNalu() {
		// The start code fills the last four bytes with no NAL after it, so the result is 8, the
		// array length.
		assertEquals(8, OWSPUtil.getFirstNalu(new byte[] {9, 8, 7, 6, 0, 0, 0, 1}));
	}

	//MPEG-4: the ES descriptor runs to the end of the esds box
	@Test
	public void theEsdsDescriptorHoldsItsLength() {
		MP4Thread.isH264 = false;
		try {
			MP4Chunk chunk = new MP4Chunk(1, 10240);
			chunk.initWriter(8, 64, 48);
			chunk.setDesInfo(new byte[] {0, 0, 1, (byte) 0xb0, 1});
			int pos = chunk.getChunkSize();
			chunk.writeChunk(0, 100);
			chunk.endWrite(pos);
			ByteBuffer buf = ByteBuffer.wrap(chunk.getChunkBuf(), 0, chunk.getChunkSize());
			int e = new String(chunk.getChunkBuf(), StandardCharsets.ISO_8859_1).indexOf("esds");
			// The size byte 12 past the esds name must equal the box size minus 17, the bytes from
			// the box size field to the end of the descriptor's length: size, type, version and
			// flags, tag and a four-byte length.
			assertEquals(buf.getInt(e - 4) - 17, buf.get(e + 12));
		} finally {
			MP4Thread.isH264 = true;
		}
	}
}
