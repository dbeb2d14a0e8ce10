/*
 * Feeds hand-built BXS frames from a loopback ServerSocket to a BxsNetworkFilter and checks what
 * it puts in the PlayerCore packet queue. Frame builds each message, WaitFor polls until the
 * filter's reader has caught up, and Next takes the data of the oldest queued frame. The large
 * frame is written in two parts so the test can see the byte queue holding a partial frame before
 * the rest arrives.
 */
package com.Player.Source;

import static java.nio.ByteOrder.LITTLE_ENDIAN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.Player.Core.PlayerCore;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//BXS as BxsNetworkFilter reads it from a DVR on this machine: a 20-byte command header,
//for a frame (command 2) a 36-byte frame header and the frame's data, all little-endian
@RunWith(RobolectricTestRunner.class)
public class BxsFramingTest {
	PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication(), AllSource.BXSC);

	static byte[] Frame(int type, int length) {
		// 56 is the 20-byte command header plus the 36-byte frame header; the frame data follows
		// them.
		ByteBuffer b = ByteBuffer.allocate(56 + length).order(LITTLE_ENDIAN);
		b.putInt(2).putInt(0).putInt(0).putInt(0).putInt(0);
		// The frame header is 5 ints, the type byte padded to 4 bytes and 3 more ints, 36 bytes in
		// all; the data length appears both first and last.
		b.putInt(length).putInt(1).putInt(1).putInt(0).putInt(0).put((byte) type).put(new byte[3]).putInt(0).putInt(0).putInt(length);
		// The filler depends on the position, so data copied from the wrong offset fails the
		// comparison.
		for (int i = 56; i < b.capacity(); i++)
			b.put((byte) (i * 7));
		return b.array();
	}

	static void WaitFor(BooleanSupplier done) throws Exception {
		// Polls up to 300 times at 30 ms, about 9 seconds, then asserts once more so that a
		// timeout fails the test.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
			Thread.sleep(30);
		assertTrue(done.getAsBoolean());
	}

	byte[] Next() {
		return core.mPacket.deQueue().iData;
	}

	//an audio frame is passed over; a frame that nearly fills the queue leaves room for the next
	@Test
	public void framesAfterAnAudioFrameAndAQueueFullFrameAreRead() throws Exception {
		ServerSocket dvr = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		BxsNetworkFilter filter = new BxsNetworkFilter(core);
		filter.SetDvrInfo("127.0.0.1:" + dvr.getLocalPort(), 0, "admin", "1234");
		assertTrue(filter.Play());
		Socket socket = dvr.accept();
		OutputStream out = socket.getOutputStream();
		// The large frame is 516100 bytes with its headers.
		byte[] audio = Frame(65, 164), first = Frame(86, 100), large = Frame(86, 516044), last = Frame(86, 200);
		out.write(audio);
		out.write(first);
		WaitFor(() -> core.mPacket.size() == 1);
		// All but the last 100 bytes go first; the wait checks that they sit in mQueue as an
		// unfinished frame and are not yet a packet.
		out.write(large, 0, large.length - 100);
		WaitFor(() -> core.mQueue.length() == large.length - 100);
		out.write(large, large.length - 100, 100);
		WaitFor(() -> core.mPacket.size() == 2);
		out.write(last);
		WaitFor(() -> core.mPacket.size() == 3);
		assertArrayEquals(Arrays.copyOfRange(first, 56, first.length), Next());
		assertArrayEquals(Arrays.copyOfRange(large, 56, large.length), Next());
		assertArrayEquals(Arrays.copyOfRange(last, 56, last.length), Next());
		filter.Stop();
		socket.close();
		dvr.close();
	}
}
