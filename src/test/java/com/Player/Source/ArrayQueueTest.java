/*
 * Checks ArrayQueue as a fixed-capacity byte ring. enqueue refuses input that does not fit,
 * dequeue returns bytes in order across the end of the buffer, and GotoBack moves the read
 * position back over bytes already taken.
 */
package com.Player.Source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayQueueTest {

	@Test
	public void bytesComeOutInOrderAcrossTheWrap() {
		ArrayQueue q = new ArrayQueue(8);
		assertTrue(q.enqueue(new byte[] {1, 2, 3, 4, 5, 6}, 6));
		// After 6 bytes in and 5 out, one byte is left, so the next 7 fill the 8-byte queue
		// exactly and must wrap past the end of its array.
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, q.dequeue(5));
		assertTrue(q.enqueue(new byte[] {7, 8, 9, 10, 11, 12, 13}, 7));
		assertEquals(8, q.length());
		assertArrayEquals(new byte[] {6, 7, 8, 9, 10, 11, 12, 13}, q.dequeue(8));
	}

	@Test
	public void overflowIsRefusedWithoutLosingWhatIsQueued() {
		ArrayQueue q = new ArrayQueue(4);
		assertTrue(q.enqueue(new byte[] {1, 2, 3}, 3));
		assertFalse(q.enqueue(new byte[] {4, 5}, 2));
		assertEquals(3, q.length());
		assertEquals(1, q.dequeue());
	}

	@Test
	public void gotoBackReturnsAHeaderReadTooEarly() {
		ArrayQueue q = new ArrayQueue(4);
		q.enqueue(new byte[] {1, 2, 3}, 3);
		q.dequeue(3);
		q.enqueue(new byte[] {4, 5}, 2);
		q.dequeue(2);
		q.GotoBack(2);
		assertArrayEquals(new byte[] {4, 5}, q.dequeue(2));
		assertEquals(0, q.length());
	}
}
