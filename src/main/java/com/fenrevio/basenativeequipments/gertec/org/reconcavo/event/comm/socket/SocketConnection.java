package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionListener;

import java.net.InetAddress;
import java.net.Socket;

public interface SocketConnection {

	/**
	 * @return If open, returns the InetAddress of the connected host
	 * @see java.net.Socket#getInetAddress()
	 */
	InetAddress getInetAddress();

	/**
	 * @return If open, returns the local address bound for this TCP
	 * connection.
	 * @see java.net.Socket#getLocalAddress() 
	 */
	InetAddress getLocalAddress();

	/**
	 * @return If open, returns the port of the connected host
	 * @see java.net.Socket#getPort()
	 */
	int getPort();

	/**
	 * @return If open, returns the local port bound for this TCP connection
	 * @see java.net.Socket#getLocalPort()
	 */
	int getLocalPort();

	/**
	 * Closes the connection.
	 * @see java.net.Socket#close()
	 */
	void close();

	/**
	 * Writes the given data to the connection.
	 * @see java.io.OutputStream#write(byte[])
	 */
	boolean write(byte[] data);

	/**
	 * Opens the connection over the given connected socket.
	 * @param socket The connected socket
	 */
	void open(Socket socket);

	/**
	 * Connects to the given host and port.
	 * @see java.net.Socket#connect(java.net.SocketAddress, int)
	 */
	void open(String host, int port, int timeout);

	/**
	 * Adds a listener to this connection.
	 */
	void addListener(ConnectionListener listener,
			boolean receiveOpenEvent);

}
