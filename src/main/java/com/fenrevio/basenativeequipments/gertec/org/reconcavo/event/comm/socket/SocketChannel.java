package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.DataBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 *
 * A TCP {@link ConnectionChannel} wrapping the java
 * socket implementation.
 *
 * The read timeout is set with SO_TIMEOUT to socket to 1 ms.
 *
 * @see java.net.Socket#setSoTimeout(int)
 */
public class SocketChannel implements ConnectionChannel {

	/**
	 * Empty data constant - this is returned when no data is available
	 * to read.
	 */
	private static final byte[] EMPTY_DATA = new byte[0];

	/**
	 * Test buffer size.
	 */
	private static final int TEST_BUFFER_SIZE = 128;

	/**
	 * Max buffer read size from socket
	 */
	private static final int BUFFER_MAX_SIZE = 4096;

	/**
	 * Socket read timeout in millis
	 */
	private static final int SO_TIMEOUT = 1;

	private static int min(int... values) {
		if (values.length < 1) {
			throw new IllegalArgumentException(
					"Function requires at least one value");
		}
		int min = values[0];
		for (int i = 1; i < values.length; i++) {
			int val = values[i];
			if (val < min) {
				min = val;
			}
		}
		return min;
	}

	/**
	 * Test buffer for java reading
	 */
	private final byte[] testBuffer = new byte[TEST_BUFFER_SIZE];

	/** The java socket */
	private final Socket socket;

	/**
	 * The amount of data in testBuffer read by the last getAvailableRead()
	 * @see #getAvailableRead()
	 */
	private int lastReadCount = 0;

	/**
	 * Creates the channel.
	 * @param socket The socket. Cannot be null
	 */
	public SocketChannel(Socket socket) {
		if (socket == null) {
			throw new IllegalArgumentException("Socket cannot be null");
		}
		try {
			socket.setSoTimeout(SO_TIMEOUT);
			this.socket = socket;
		} catch (SocketException ex) {
			throw new RuntimeException(ex);
		}
	}

	public final Socket getSocket() {
		return this.socket;
	}

	@Override
	public void close() throws IOException {
		getSocket().close();
	}

	@Override
	public byte[] read() throws IOException {
		if (lastReadCount > 0) {
			byte[] data = new DataBuffer()
					.put(testBuffer, 0, lastReadCount).readBytes();
			lastReadCount = 0;
			return data;
		}
		int numBytes = min(getAvailableRead(), BUFFER_MAX_SIZE);
		if (numBytes == 0) {
			return EMPTY_DATA;
		}
		byte[] data = new byte[numBytes];
		int read = getSocket().getInputStream().read(data);
		if (read == data.length) {
			return data;
		}
		return new DataBuffer().put(data, 0, read)
				.readBytes();
	}

	@Override
	public void write(byte[] data) throws IOException {
		getSocket().getOutputStream().write(data);
		getSocket().getOutputStream().flush();
	}

	@Override
	public boolean isOpen() {
		return !getSocket().isClosed();
	}

	@Override
	public int getAvailableRead() throws IOException {
		final Socket mSocket = getSocket();
		if (mSocket.isClosed()) {
			return -1;
		}
		InputStream is = mSocket.getInputStream();
		int available = is.available();
		if (available > 0) {
			return available;
		}
		try {
			this.lastReadCount = is.read(testBuffer);
		} catch (SocketTimeoutException ex) {
			this.lastReadCount = 0;
		}
		return this.lastReadCount;
	}

}
