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
			java.util.Arrays.fill(pic.getPlaneData(0), (byte) (i * 20 - 100));
			ByteBuffer out = encoder.encodeFrame(pic, ByteBuffer.allocate(64 * 48 * 3)).getData();
			byte[] frame = new byte[out.remaining()];
			out.get(frame);
			mp4.writeQueue(frame);
		}
		assertEquals(5, mp4.getMP4FrameSize());
		File file = new File(tmp.getRoot(), "out.mp4");
		assertTrue(mp4.WriteMP4(file.getPath()));

		String boxes = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(boxes.contains("ftyp") && boxes.contains("moov") && boxes.contains("avcC"));
		DemuxerTrack track = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(file)).getVideoTrack();
		assertEquals(5, track.getMeta().getTotalFrames());
	}
}
