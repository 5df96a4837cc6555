package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventLoop;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.AbstractRawConnection;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionChannel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP Connection.
 *
 * Provides TCP client/server communication from the opened socket.
 */
public class RawSocketConnection
		extends AbstractRawConnection
		implements SocketConnection {

	private Socket socket;

	/**
	 * Constructs using the given event loop as base thread.
	 */
	public RawSocketConnection(EventLoop eventLoop) {
		super(eventLoop);
	}

	/**
	 * Return a helpful name for the created read thread. This is useful for
	 * debugging purpose.
	 * @param args The arguments loaded to <code>getChannel</code>
	 * @return a socket-reader thread name depending on the host/port or
	 * readChannel
	 * @see #open(java.lang.String, int, int)
	 */
	@Override
	protected String getReaderThreadName(Object... args) {
		Socket socket = (Socket) args[0];
		String host = (String) args[1];
		Integer port = (Integer) args[2];
		if (socket != null) {
			host = socket.getInetAddress().getHostAddress();
			port = socket.getPort();
		}
		return String.format("socket-reader (%s:%d)", host, port);
	}

	/**
	 * Return the TCP socket channel from the given java TCP socket.
	 *
	 * @param socket The created java Socket
	 * @return the socket channel created by the given java Socket
	 */
	protected SocketChannel getTcpSocketChannel(Socket socket) {
		return new SocketChannel(socket);
	}

	/**
	 * Creates the socket channel based on the loaded socket or host/port.
	 *
	 * Note internal for {@link #getTcpSocketChannel(java.net.Socket)}
	 *
	 * @param args (socket,host,port,timeout), in that order.
	 *        If socket is loaded, connects to the given java TCP socket, or
	 *        else connects to the given host/port using a new java TCP socket
	 * @return The loaded connected socket channel
	 * @throws Throwable
	 * @see java.net.Socket#connect(java.net.SocketAddress, int)
	 */
	@Override
	protected final ConnectionChannel getChannel(Object... args)
			throws Throwable {
		Socket socket = (Socket) args[0];
		String host = (String) args[1];
		Integer port = (Integer) args[2];
		Integer timeout = (Integer) args[3];
		if (socket == null) {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeout);
		}
		this.socket = socket;
		return getTcpSocketChannel(socket);
	}

	@Override
	public void open(String host, int port, int timeout) {
		if (host == null || host.trim().isEmpty()) {
			throw new IllegalArgumentException("Null/Empty host");
		}
		if (port < 1 || port > 65535) {
			throw new IllegalArgumentException("Invalid port: " + port);
		}
		open(null, host, port, timeout);
	}

	@Override
	public void open(Socket socket) {
		open(socket, null, null, null);
	}

	/**
	 * Return the remote hostname/address.
	 * @return remote host info
	 */
	@Override
	public InetAddress getInetAddress() {
		if (this.socket == null) {
			return null;
		}
		return this.socket.getInetAddress();
	}

	/**
	 * Return the local hostname/address
	 * @return local host info
	 */
	@Override
	public InetAddress getLocalAddress() {
		if (this.socket == null) {
			return null;
		}
		return this.socket.getLocalAddress();
	}

	/**
	 * Return the remote port.
	 * @return remote port
	 */
	@Override
	public int getPort() {
		if (this.socket == null) {
			return -1;
		}
		return this.socket.getPort();
	}

	/**
	 * Return the local port.
	 * @return local port
	 */
	@Override
	public int getLocalPort() {
		if (this.socket == null) {
			return -1;
		}
		return this.socket.getLocalPort();
	}

	@Override
	public String toString() {
		if (this.socket == null) {
			return String.format("%s (unused)", super.toString());
		}
		return String.format("%s (open: %s, port: %d, localPort: %d)",
				getInetAddress().getHostAddress(), isOpen(), getPort(),
				getLocalPort());
	}

}
