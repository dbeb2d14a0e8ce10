/*
 * Runs SearchRecordSource against a loopback ServerSocket acting as the DVR and checks that a
 * second search, started after a cut-short answer, parses its own answer. Answer builds the answer
 * and WaitFor polls until the search's reader has caught up.
 */
package com.RalroVio;

import static java.nio.ByteOrder.BIG_ENDIAN;
import static java.nio.ByteOrder.LITTLE_ENDIAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

//record search against a DVR on this machine: the answer's packet length big-endian, the rest
//little-endian, a record of 148 bytes each
@RunWith(RobolectricTestRunner.class)
public class SearchRecordSourceTest {
	//a record per name: channel i + 1, 10:0i:00 - 10:0i:30
	static byte[] Answer(String... names) {
		// 24 bytes are the 4-byte length, the 4-byte sequence, the 4-byte TLV header and 12 bytes
		// of answer fields; each record adds 148. Two records make 320 bytes, with 316 in the
		// length field, which leaves itself out.
		ByteBuffer b = ByteBuffer.allocate(24 + 148 * names.length);
		b.order(BIG_ENDIAN).putInt(b.capacity() - 4).order(LITTLE_ENDIAN).putInt(0);
		b.putShort((short) 0x4B).putShort((short) (12 + 148 * names.length));
		b.putShort((short) 1).putShort((short) 0).put((byte) 1).put((byte) 0).putShort((short) names.length).putInt(148 * names.length);
		for (int i = 0; i < names.length; i++) {
			// A record is 1000, 1, the channel, the name padded with NULs to 128 bytes, then start
			// and end as hour, minute and second and two zero bytes: 4 + 4 + 4 + 128 + 8 = 148.
			b.putInt(1000).putInt(1).putInt(i + 1).put(Arrays.copyOf(names[i].getBytes(), 128));
			b.put(new byte[] {10, (byte) i, 0, 10, (byte) i, 30, 0, 0});
		}
		return b.array();
	}

	static void WaitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
			Thread.sleep(30);
		assertTrue(done.getAsBoolean());
	}

	//a new search after an answer cut short reads its own answer, the file names too
	@Test
	public void aNewSearchReadsItsOwnAnswer() throws Exception {
		ServerSocket dvr = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
		SearchRecordSource search = new SearchRecordSource("127.0.0.1", dvr.getLocalPort());
		byte[] answer = Answer("/hd0/a.h264", "/hd0/b.h264");
		assertTrue(search.Source_Start(new TLV_SearchRequest()));
		Socket first = dvr.accept();
		// Only the first 60 bytes go out, the headers and the start of the first record, so the
		// search still holds an unfinished answer when the new one starts.
		first.getOutputStream().write(answer, 0, 60);
		WaitFor(() -> search.mQueue.length() == 60);
		assertTrue(search.Source_Start(new TLV_SearchRequest()));
		Socket second = dvr.accept();
		second.getOutputStream().write(answer);
		WaitFor(() -> search.getCount() == 2);
		FileInfoSearchRet[] records = search.getRecordVideoArray();
		assertEquals("/hd0/a.h264", records[0].getFileName());
		assertEquals(2, records[1].getChannel());
		assertEquals("/hd0/b.h264", records[1].getFileName());
		assertEquals("10:01:00 - 10:01:30", records[1].getTime());
		search.Source_Stop();
		first.close();
		second.close();
		dvr.close();
	}
}
