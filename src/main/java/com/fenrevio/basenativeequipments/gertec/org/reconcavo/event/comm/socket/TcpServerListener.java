/*
 * Declares the callbacks TcpServer's events deliver for start, stop, client arrival, client drop
 * and errors; TcpServerAdapter gives each an empty body, so a listener overrides only what it
 * needs.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.Listener;

public interface TcpServerListener extends Listener {

	public static class TcpServerAdapter
			implements TcpServerListener {

		@Override
		public void onStart(TcpServer server) {
		}

		@Override
		public void onStop(TcpServer server) {
		}

		@Override
		public void onNewClient(TcpServer server, SocketConnection client) {
		}

		@Override
		public void onClientDrop(TcpServer server, SocketConnection client) {
		}

		@Override
		public void onError(TcpServer server, Throwable error) {
		}

	}

	void onStart(TcpServer server);

	void onStop(TcpServer server);

	/**
	 * Called from the event loop after the client connection is opened and added to the server's
	 * client list.
	 */
	void onNewClient(TcpServer server,
			SocketConnection client);

	void onClientDrop(TcpServer server,
			SocketConnection client);

	/**
	 * Receives server socket failures and errors reported by any client connection.
	 */
	void onError(TcpServer server,
			Throwable error);

}
