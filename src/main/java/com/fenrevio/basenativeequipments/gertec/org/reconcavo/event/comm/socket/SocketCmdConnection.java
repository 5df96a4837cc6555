package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.CommandConnection;

import java.net.InetAddress;
import java.net.Socket;

/**
 * A {@link SocketConnection} that works asynchronously using a loaded
 * RawConnection to do the real work.
 *
 * @see CommandConnection
 */
public class SocketCmdConnection
		extends CommandConnection
		implements SocketConnection {

	/**
	 * Constructs a socket connection to work in async using the given raw
	 * connection to do the real work.
	 * @param wrappedConnection Cannot be null
	 */
	public SocketCmdConnection(RawSocketConnection wrappedConnection) {
		super(wrappedConnection);
	}

	@Override
	public InetAddress getInetAddress() {
		return ((SocketConnection) getRawConnection()).getInetAddress();
	}

	@Override
	public InetAddress getLocalAddress() {
		return ((SocketConnection) getRawConnection()).getLocalAddress();
	}

	@Override
	public int getPort() {
		return ((SocketConnection) getRawConnection()).getPort();
	}

	@Override
	public int getLocalPort() {
		return ((SocketConnection) getRawConnection()).getLocalPort();
	}

	@Override
	public void open(Socket socket) {
		((SocketConnection) getRawConnection()).open(socket);
	}

	@Override
	public void open(String host, int port, int timeout) {
		((SocketConnection) getRawConnection()).open(host, port, timeout);
	}

	@Override
	public String toString() {
		return getRawConnection().toString();
	}

}
