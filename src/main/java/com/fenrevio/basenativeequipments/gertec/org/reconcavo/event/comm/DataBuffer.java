package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Growable FIFO of bytes: puts append at the tail and reads take from the head. Every method is
 * synchronized, since AbstractRawConnection's reader thread appends while the event-loop thread
 * reads. A read of more bytes than are available throws BufferUnderflowException.
 */
public class DataBuffer {

	private byte[] data = new byte[64];
	private int head = 0;
	private int tail = 0;

	public synchronized DataBuffer put(byte value) {
		ensureCapacity(1);
		data[tail++] = value;
		return this;
	}

	public DataBuffer put(byte[] bytes) {
		return put(bytes, 0, bytes.length);
	}

	public synchronized DataBuffer put(byte[] bytes, int offset, int length) {
		ensureCapacity(length);
		System.arraycopy(bytes, offset, data, tail, length);
		tail += length;
		return this;
	}

	public synchronized DataBuffer putShort(short value, ByteOrder order) {
		return putNumber(value, 2, order);
	}

	public synchronized DataBuffer putInt(int value, ByteOrder order) {
		return putNumber(value, 4, order);
	}

	/**
	 * The text encoded in the charset and cut to maxLength bytes, then a zero byte that ends it.
	 */
	public synchronized DataBuffer putString(String text, String charsetName, int maxLength) throws UnsupportedEncodingException {
		byte[] bytes = text.getBytes(charsetName);
		return put(bytes, 0, Math.min(bytes.length, maxLength)).put((byte) 0);
	}

	public synchronized byte readByte() {
		require(1);
		return data[head++];
	}

	public synchronized short readShort(ByteOrder order) {
		return (short) readNumber(2, order);
	}

	public synchronized int readInt(ByteOrder order) {
		return (int) readNumber(4, order);
	}

	public synchronized byte[] readBytes(int length) {
		require(length);
		byte[] bytes = Arrays.copyOfRange(data, head, head + length);
		head += length;
		return bytes;
	}

	/**
	 * All that is left.
	 */
	public synchronized byte[] readBytes() {
		return readBytes(available());
	}

	/**
	 * Reads up to a zero byte, which is consumed, or up to the end, as ISO-8859-1 text.
	 */
	public synchronized String readString() {
		int end = head;
		while (end < tail && data[end] != 0) {
			end++;
		}
		String text = new String(data, head, end - head, StandardCharsets.ISO_8859_1);
		head = Math.min(end + 1, tail);
		return text;
	}

	public synchronized int available() {
		return tail - head;
	}

	public synchronized void clear() {
		head = 0;
		tail = 0;
	}

	private DataBuffer putNumber(long value, int size, ByteOrder order) {
		for (int i = 0; i < size; i++) {
			put((byte) (value >> shift(i, size, order)));
		}
		return this;
	}

	private long readNumber(int size, ByteOrder order) {
		require(size);
		long value = 0;
		for (int i = 0; i < size; i++) {
			value |= (data[head++] & 0xFFL) << shift(i, size, order);
		}
		return value;
	}

	private static int shift(int index, int size, ByteOrder order) {
		return 8 * (order == ByteOrder.BIG_ENDIAN ? size - 1 - index : index);
	}

	private void require(int length) {
		if (available() < length) {
			throw new BufferUnderflowException();
		}
	}

	/**
	 * Moves the unread bytes to the front, into a larger array when they and length do not fit.
	 */
	private void ensureCapacity(int length) {
		if (tail + length <= data.length) {
			return;
		}
		int size = tail - head;
		byte[] target = size + length <= data.length ? data : new byte[Math.max(data.length * 2, size + length)];
		System.arraycopy(data, head, target, 0, size);
		data = target;
		head = 0;
		tail = size;
	}
}
