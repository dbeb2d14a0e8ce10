/*
 * Checks the OWSP requests byte by byte and how OwspSourceDemux and RecordSource parse answers and
 * frames. Tlvs gives a little-endian buffer for type-length-value records, Packet wraps them in a
 * big-endian length and the sequence 7, and Receive puts bytes straight into the PlayerCore byte
 * queue, which the following Notify makes the parser consume. Two tests run the sources against a
 * loopback ServerSocket instead, to check Play, Stop and starting again.
 */
package com.Player.Source;

import static java.nio.ByteOrder.BIG_ENDIAN;
import static java.nio.ByteOrder.LITTLE_ENDIAN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Player.Core.PlayerCore;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//OWSP as OwspSourceDemux and RecordSource write and parse it: the packet length is
//big-endian, the sequence and every TLV little-endian
@RunWith(RobolectricTestRunner.class)
public class OwspFramingTest {
	/**
	 * A four-byte start code, then NAL header 0x65, whose low five bits give type 5, an IDR slice,
	 * and five payload bytes.
	 */
	static final byte[] IFRAME = {0, 0, 0, 1, 0x65, 1, 2, 3, 4, 5};

	PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication(), PlayerCore.OWSPOLD);

	static ByteBuffer Tlvs() {
		return ByteBuffer.allocate(256).order(LITTLE_ENDIAN);
	}

	//one packet around the TLVs
	static byte[] Packet(ByteBuffer tlvs) {
		// flip makes the TLVs written so far the readable range, so remaining is exactly their
		// size.
		tlvs.flip();
		ByteBuffer p = ByteBuffer.allocate(8 + tlvs.remaining());
		// The length counts the 4-byte sequence and the TLVs, not itself: 30 bytes of TLVs give a
		// 38-byte packet that starts with 34. Only the length is big-endian; the order switches
		// before the sequence is written.
		p.putInt(4 + tlvs.remaining()).order(LITTLE_ENDIAN).putInt(7).put(tlvs);
		return p.array();
	}

	static ByteBuffer IFrame(ByteBuffer tlvs, short infoType, short dataType) {
		// The info TLV: type, length 12, then two zero shorts, the int 9 and the int 40125, which
		// the parsers report as the frame's PTS.
		tlvs.putShort(infoType).putShort((short) 12).putShort((short) 0).putShort((short) 0).putInt(9).putInt(40125);
		// The data TLV follows right after; its length is the frame's byte count.
		return tlvs.putShort(dataType).putShort((short) IFRAME.length).put(IFRAME);
	}

	void Receive(byte[] bytes) {
		core.mQueue.enqueue(bytes, bytes.length);
	}

	static ByteBuffer Read(byte[] packet, int length) {
		// A request's length field leaves itself out, so the packet is 4 bytes longer than the
		// length.
		assertEquals(length + 4, packet.length);
		assertEquals(length, ByteBuffer.wrap(packet).order(BIG_ENDIAN).getInt());
		return ByteBuffer.wrap(packet).order(LITTLE_ENDIAN);
	}

	@Test
	public void requestsHaveTheirSizesAndByteOrder() throws Exception {
		ByteBuffer login = Read(new OwspSourceDemux().doOwspLogin("admin", "1234", 3), 72);
		// The login is two TLVs: type 0x28 with 4 bytes, then type 0x29 with 56 bytes, which hold
		// the NUL-terminated user name at offset 20, the password at 52, the int 1 at 68 and the
		// channel argument 3 at 73.
		assertEquals(0x28, login.getShort(8));
		assertEquals(4, login.getShort(10));
		assertEquals(8, login.getShort(14));
		assertEquals(0x29, login.getShort(16));
		assertEquals(56, login.getShort(18));
		assertEquals("admin\0", new String(login.array(), 20, 6));
		assertEquals("1234\0", new String(login.array(), 52, 5));
		assertEquals(1, login.getInt(68));
		assertEquals(3, login.get(73));

		ByteBuffer ptz = Read(new OwspSourceDemux().doOwspptzcontrol((byte) 9, 2), 16);
		assertEquals(0x33, ptz.getShort(8));
		assertEquals(8, ptz.getShort(10));
		assertEquals(1, ptz.getInt(12));
		// The two arguments land as byte 2 then byte 9 at offset 16, which read little-endian as
		// 0x0902.
		assertEquals(0x0902, ptz.getShort(16) & 0xffff);

		Utility.Owsp_DATE date = new Utility.Owsp_DATE();
		Utility.Owsp_TIME time = new Utility.Owsp_TIME();
		date.m_year = 2012;
		time.m_second = 3;
		ByteBuffer seek = Read(new RecordSource().doOwspPlayRequest(RecordSource.PCC_SEEK, date, time, 7, "/hd0/a.h264"), 168);
		// The seek request is one TLV of type 76 and 160 bytes: the command byte at 16, the year
		// at 20, the second at 26, the int 7 at 36, 128 at 40 and the NUL-terminated file name
		// from 44.
		assertEquals(76, seek.getShort(8));
		assertEquals(160, seek.getShort(10));
		assertEquals(RecordSource.PCC_SEEK, seek.get(16));
		assertEquals(2012, seek.getShort(20));
		assertEquals(3, seek.get(26));
		assertEquals(7, seek.getInt(36));
		assertEquals(128, seek.getInt(40));
		assertEquals("/hd0/a.h264\0", new String(seek.array(), 44, 12));

		ByteBuffer vodLogin = Read(new RecordSource().doOwspLogin("admin", "1234", 1), 64);
		// The playback login is one TLV of type 41; its last two bytes are 0xFF and the channel
		// argument 1.
		assertEquals(41, vodLogin.getShort(8));
		assertEquals(-1, vodLogin.get(64));
		assertEquals(1, vodLogin.get(65));
	}

	@Test
	public void aFrameSplitAcrossReadsIsQueuedOnceWhole() throws Exception {
		OwspSource source = new OwspSource();
		source.InitParam(core);
		OwspSourceDemux demux = new OwspSourceDemux();
		demux.SetParam(source);
		byte[] packet = Packet(IFrame(Tlvs(), OwspSourceDemux.TLV_T_VIDEO_FRAME_INFO, OwspSourceDemux.TLV_T_VIDEO_IFRAME_DATA));
		// The first 20 bytes are the 8-byte packet header and part of the info TLV, so Notify must
		// leave them in mQueue and queue no frame.
		Receive(Arrays.copyOf(packet, 20));
		demux.Notify();
		assertEquals(0, core.mPacket.size());
		assertEquals(20, core.mQueue.length());
		Receive(Arrays.copyOfRange(packet, 20, packet.length));
		demux.Notify();
		// Once the rest arrives, the whole packet is consumed: the I-frame is queued with
		// Framekind 1 and the PTS from its info TLV, and the source reports state 1.
		TSourceFrame frame = core.mPacket.deQueue();
		assertArrayEquals(IFRAME, frame.iData);
		assertEquals(1, frame.Framekind);
		assertEquals(40125, frame.iPTS);
		assertEquals(0, core.mQueue.length());
		assertEquals(1, source.GetSourceState());
	}

	@Test
	public void answersSetTheOwspSourceState() throws Exception {
		OwspSource source = new OwspSource();
		source.InitParam(core);
		OwspSourceDemux demux = new OwspSourceDemux();
		demux.SetParam(source);
		core.SetCompanyIdentity("FentaNor");
		ByteBuffer info = Tlvs().putShort(OwspSourceDemux.TLV_T_DVS_INFO_REQUEST).putShort((short) 72).put("Other".getBytes());
		// The value of the 72-byte device info is all zeros except the name "Other" and, at offset
		// 68 of the value, the channel count 16; the position steps back over the five name bytes
		// to reach it.
		info.position(info.position() - 5 + 68).put((byte) 16).put(new byte[3]);
		Receive(Packet(info));
		demux.Notify();
		assertEquals(16, source.ChanelToalNum);
		// The reported name is not the identity set on the core, and the state becomes -12, yet
		// the channel count is still taken.
		assertEquals(-12, source.GetSourceState());

		// A login answer with the user or password error code sets the state to -2.
		Receive(Packet(Tlvs().putShort(OwspSourceDemux.TLV_T_LOGIN_ANSWER).putShort((short) 4).putShort(OwspSourceDemux.RESPONSECODE_USER_PWD_ERROR).putShort((short) 0)));
		demux.Notify();
		assertEquals(-2, source.GetSourceState());
	}

	@Test
	public void recordSourceTakesFramesAfterLoginAndStreamFormat() throws Exception {
		RecordSource source = new RecordSource();
		source.InitParam(core);
		// A login answer with result 1 puts RecordSource in state 5; the frames it then takes come
		// only after a stream format TLV.
		Receive(Packet(Tlvs().putShort(RecordSource.TLV_T_LOGIN_ANSWER).putShort((short) 4).putShort((short) 1).putShort((short) 255)));
		source.Notify();
		assertEquals(5, source.GetSourceState());

		Receive(Packet(Tlvs().putShort(RecordSource.TLV_T_STREAM_FORMAT_INFO1).putShort((short) 40).put(new byte[40])));
		Receive(Packet(IFrame(Tlvs(), RecordSource.TLV_T_VIDEO_FRAME_INFO, RecordSource.TLV_T_VIDEO_IFRAME_DATA)));
		source.Notify();
		assertArrayEquals(IFRAME, core.mPacket.deQueue().iData);
		assertEquals(1, source.GetSourceState());

		// A play answer with the get-data-fail code sets the state to -15.
		Receive(Packet(Tlvs().putShort(RecordSource.TLV_T_RECORDFILE_PLAY_ANSWER).putShort((short) 6).putShort(RecordSource.RESPONSECODE_GET_DATA_FAIL).putInt(0)));
		source.Notify();
		assertEquals(-15, source.GetSourceState());
	}

	@Test
	public void recordSourceReadsEachTlvOfAPacketFromItsOwnBytes() throws Exception {
		RecordSource source = new RecordSource();
		source.InitParam(core);
		Receive(Packet(Tlvs().putShort(RecordSource.TLV_T_LOGIN_ANSWER).putShort((short) 4).putShort((short) 1).putShort((short) 255)));
		// One packet holds stream format, a 4-byte version TLV, then frame info and I-frame data;
		// the frame is found only if each TLV is read from the offset where the one before it
		// ends.
		ByteBuffer tlvs = Tlvs().putShort(RecordSource.TLV_T_STREAM_FORMAT_INFO1).putShort((short) 40).put(new byte[40]);
		tlvs.putShort(RecordSource.TLV_T_VERSION_INFO_REQUEST).putShort((short) 4).putInt(0x04030201);
		Receive(Packet(IFrame(tlvs, RecordSource.TLV_T_VIDEO_FRAME_INFO, RecordSource.TLV_T_VIDEO_IFRAME_DATA)));
		source.Notify();
		TSourceFrame frame = core.mPacket.deQueue();
		assertArrayEquals(IFRAME, frame.iData);
		assertEquals(1, frame.Framekind);
	}

	//a DVR that sends more frames than the player takes: stop still ends the playback, and it starts again
	@Test
	public void recordSourceStopsWithItsFrameQueueFullAndStartsAgain() throws Exception {
		try (ServerSocket dvr = new ServerSocket(0)) {
			RecordSource source = new RecordSource();
			source.InitParam(core);
			source.SetDvrInfo("127.0.0.1", dvr.getLocalPort(), "admin", "admin", 1);
			assertTrue(source.Source_Start_ex());
			ByteArrayOutputStream frames = new ByteArrayOutputStream();
			frames.write(Packet(Tlvs().putShort(RecordSource.TLV_T_STREAM_FORMAT_INFO1).putShort((short) 40).put(new byte[40])));
			frames.write(Packet(IFrame(Tlvs(), RecordSource.TLV_T_VIDEO_FRAME_INFO, RecordSource.TLV_T_VIDEO_IFRAME_DATA)));
			// One I-frame and 125 P-frames, 126 frames after the stream format, are sent while the
			// test takes none, and the packet queue stops at 120 of them.
			for (int i = 0; i < 125; i++)
				frames.write(Packet(IFrame(Tlvs(), RecordSource.TLV_T_VIDEO_FRAME_INFO, RecordSource.TLV_T_VIDEO_PFRAME_DATA)));
			Socket s = dvr.accept();
			s.getOutputStream().write(frames.toByteArray());
			for (int i = 0; i < 250 && core.mPacket.size() < 120; i++)
				Thread.sleep(20);
			assertEquals(120, core.mPacket.size());
			// Stop runs on a daemon thread, so a Stop that hangs fails the test after 5 seconds
			// rather than stalling the run.
			Thread stop = new Thread(source::Stop);
			stop.setDaemon(true);
			stop.start();
			stop.join(5000);
			assertFalse(stop.isAlive());
			assertTrue(source.Source_Start_ex());
			source.Stop();
			s.close();
		}
	}

	@Test
	public void eachTlvIsReadFromItsOwnOffset() throws Exception {
		OwspSource source = new OwspSource();
		source.InitParam(core);
		OwspSourceDemux demux = new OwspSourceDemux();
		demux.SetParam(source);
		// IFrameExist is static and an earlier test may have left it true; clearing it makes the
		// first P-frame arrive before any I-frame.
		OwspSourceDemux.IFrameExist = false;
		// 40000 bytes is written as the short length -25536 (40000 - 65536), so the parser must
		// read the length as unsigned to get the frame whole.
		byte[] big = Arrays.copyOf(IFRAME, 40000);
		byte[] p = {0, 0, 0, 1, 0x41, 9, 8, 7};
		ByteBuffer tlvs = ByteBuffer.allocate(41000).order(LITTLE_ENDIAN);
		// Audio, keep-alive and stream format TLVs of 3, 2 and 40 bytes come first, so every later
		// offset depends on their lengths.
		tlvs.putShort(OwspSourceDemux.TLV_T_AUDIO_DATA).putShort((short) 3).put(new byte[] {1, 2, 3});
		tlvs.putShort(OwspSourceDemux.TLV_T_DEVICE_KEEP_ALIVE).putShort((short) 2).put(new byte[2]);
		tlvs.putShort(OwspSourceDemux.TLV_T_STREAM_FORMAT_INFO1).putShort((short) 40).put(new byte[40]);
		//a P-frame before the first I-frame is dropped; an I-frame of 32 KB or more is unsigned
		short[] types = {OwspSourceDemux.TLV_T_VIDEO_PFRAME_DATA, OwspSourceDemux.TLV_T_VIDEO_IFRAME_DATA, OwspSourceDemux.TLV_T_VIDEO_PFRAME_DATA};
		byte[][] data = {p, big, p};
		for (int i = 0; i < 3; i++) {
			// Here the 12 info bytes are the int 0, the index i and the PTS 40125.
			tlvs.putShort(OwspSourceDemux.TLV_T_VIDEO_FRAME_INFO).putShort((short) 12).putInt(0).putInt(i).putInt(40125);
			tlvs.putShort(types[i]).putShort((short) data[i].length).put(data[i]);
		}
		Receive(Packet(tlvs));
		demux.Notify();
		assertEquals(2, core.mPacket.size());
		assertArrayEquals(big, core.mPacket.deQueue().iData);
		assertArrayEquals(p, core.mPacket.deQueue().iData);
	}

	@Test
	public void aStoppedSourcePlaysAgain() throws Exception {
		// No accept is ever called: the backlog of 2 lets both Play connections complete. After
		// Stop and a second Play the state is 5 again.
		ServerSocket dvr = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
		OwspSource source = new OwspSource();
		source.InitParam(core);
		source.SetDvrInfo("127.0.0.1", dvr.getLocalPort(), "admin", "1234", 0);
		assertEquals(true, source.Play());
		source.Stop();
		assertEquals(true, source.Play());
		assertEquals(5, source.GetSourceState());
		source.Stop();
		dvr.close();
	}
}
