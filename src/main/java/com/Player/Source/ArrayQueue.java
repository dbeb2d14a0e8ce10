/*
 * Fixed-capacity circular byte buffer. enqueue writes at (head + count) % size, dequeue reads at
 * head, and GotoBack steps head back over bytes just read. Every method except size() is
 * synchronized on the instance, so one thread can fill the buffer while another drains it.
 */
package com.Player.Source;

//循环字节队列, 网络接收缓存
public class ArrayQueue {
	/**
	 * Capacity, equal to buffer.length; it must not change after construction, because every index
	 * is taken modulo it.
	 */
	public int size;			//容量
	private byte[] buffer;
	private int head = 0;
	private int count = 0;

	public ArrayQueue(int size) {
		this.size = size;
		buffer = new byte[size];
	}

	public int size() {
		return size;
	}

	//已存字节数
	public synchronized int length() {
		// Bytes stored, from 0 to size.
		return count;
	}

	//放不下时不入队, 返回 false
	public synchronized boolean enqueue(byte[] data, int len) {
		// All or nothing: with size 8 and count 6, a len of 3 is refused and nothing is written,
		// while a len of 2 fills the buffer.
		if (len > size - count)
			return false;
		for (int i = 0; i < len; i++)
			buffer[(head + count + i) % size] = data[i];
		// The wrap happens in the loop above: with head 6, count 0 and size 8, three bytes go to
		// indices 6, 7 and 0.
		count += len;
		return true;
	}

	public synchronized byte dequeue() {
		// Precondition: length() > 0, because the method does not check it.
		byte b = buffer[head];
		head = (head + 1) % size;
		count--;
		return b;
	}

	public synchronized byte[] dequeue(int len) {
		// Needs len <= length(); each byte goes through the single-byte dequeue, one lock
		// acquisition each.
		byte[] data = new byte[len];
		for (int i = 0; i < len; i++)
			data[i] = dequeue();
		return data;
	}

	//退回刚出队的 len 个字节
	public synchronized void GotoBack(int len) {
		// Adding size keeps the result non-negative when len <= size: head 1, len 3, size 8 gives
		// 6. This is only valid for bytes that were just read and have not been overwritten since.
		head = (head - len + size) % size;
		count += len;
	}

	public synchronized void clear() {
		// Resets positions only; old bytes stay in the array and are overwritten later.
		head = 0;
		count = 0;
	}
}
