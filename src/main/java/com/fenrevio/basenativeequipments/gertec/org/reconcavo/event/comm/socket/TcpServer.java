package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.socket;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.Event;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventCaller;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventLoop;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.Listener;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.AbstractConnection;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm.ConnectionListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TcpServer
		extends
		EventCaller<TcpServerListener> {

	/**
	 * Thread that accepts the client connections on the server socket.
	 */
	private class ServerThread extends Thread {

		private volatile boolean notifyUnexpectedStop = true;

		public void stopThread() {
			boolean wasAlive = this.notifyUnexpectedStop;
			this.notifyUnexpectedStop = false;
			try {
				serverSocket.close();
			} catch (IOException ex) {
				notifyEvent(EVT_ERROR, TcpServer.this, ex);
			}
			if (isAlive()) {
				try {
					join();
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
			}
			if (wasAlive) {
				dropAllClients();
				notifyEvent(EVT_STOP, TcpServer.this);
			}
		}

		@Override
		public void run() {
			try {
				while (true) {
					final Socket socket = serverSocket.accept();

					final SocketConnection
							client = getClientConnection(getEventLoop());

					client.addListener(
							new ConnectionListener.ConnectionAdapter() 
					{
						@Override
						public void onClose(
								final AbstractConnection con) {
							clients.remove(con);
							getEventLoop().invokeLater(
									new Runnable() {
										@Override
										public void run() {
											notifyEvent(
													EVT_CLIENT_DROP,
													TcpServer.this,
													con);
										}
									});
						}

						@Override
						public void onError(
								AbstractConnection con, 
								Throwable error) 
						{
							notifyEvent(EVT_ERROR, TcpServer.this, error);
						}

						@Override
						public String toString() {
							return "default-server-client-listener";
						}

					}, true);
					client.open(socket);

					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							clients.add(client);
							notifyEvent(EVT_NEW_CLIENT, TcpServer.this,
									client);
						}
					};
					getEventLoop().invokeLater(runnable);
				}
			} catch (SocketException ex) {
				// expected when stopThread closes the server socket
			} catch (IOException ex) {
				notifyEvent(EVT_ERROR, TcpServer.this, ex);
			}
			// stopped without stopThread
			if (notifyUnexpectedStop) {
				getEventLoop().invokeLater(new Runnable() {
					@Override
					public void run() {
						dropAllClients();
						notifyEvent(EVT_STOP, TcpServer.this);
					}
				});
				notifyUnexpectedStop = false;
			}
		}

	}

	/**
	 * Fired when the server starts
	 */
	public static final Event EVT_START =
			new Event() {

		@Override
		public void notifyListener(
				Listener listener,
				Object... args) {
			((TcpServerListener) listener).onStart((TcpServer) args[0]);
		}

		@Override
		public void onEvent(
				Object... args) {
			((TcpServer) args[0]).onStart();
		}
	};

	/**
	 * Fired when the server stops
	 */
	public static final Event EVT_STOP =
			new Event() {

		@Override
		public void notifyListener(
				Listener listener,
				Object... args) {
			((TcpServerListener) listener).onStop((TcpServer) args[0]);
		}

		@Override
		public void onEvent(
				Object... args) {
			((TcpServer) args[0]).onStop();
		}
	};

	/**
	 * Fired when a new client connects to this server
	 */
	public static final Event EVT_NEW_CLIENT =
			new Event() {

		@Override
		public void notifyListener(
				Listener listener,
				Object... args) {
			((TcpServerListener) listener)
					.onNewClient((TcpServer) args[0],
							(SocketConnection) args[1]);
		}

		@Override
		public void onEvent(Object... args) {
			((TcpServer) args[0])
					.onNewClient(
							(SocketConnection) args[1]);
		}

	};

	/**
	 * Fired when a client connection left this server
	 */
	public static final Event EVT_CLIENT_DROP =
			new Event() {

		@Override
		public void notifyListener(
				Listener listener,
				Object... args) {
			((TcpServerListener) listener)
					.onClientDrop(
							(TcpServer) args[0],
							(SocketConnection) args[1]);
		}

		@Override
		public void onEvent(
				Object... args) {
			((TcpServer) args[0])
					.onClientDrop((SocketConnection) args[1]);
		}

	};

	/**
	 * Fired when a server error occours
	 */
	public static final Event EVT_ERROR =
			new Event() {

		@Override
		public void notifyListener(
				Listener listener,
				Object... args) {
			((TcpServerListener) listener).onError((TcpServer) args[0],
					(Throwable) args[1]);
		}

		@Override
		public void onEvent(Object... args) {
			((TcpServer) args[0]).onError((Throwable) args[1]);
		}
	};
	
	private final List<SocketConnection> clients =
			new LinkedList<SocketConnection>();
	private final List<SocketConnection> unmodifiableClients =
			Collections.unmodifiableList(clients);
	private ServerSocket serverSocket;
	private ServerThread serverThread;

	/**
	 * Constructs a server that runs in the given event loop.
	 * @param eventLoop
	 */
	public TcpServer(EventLoop eventLoop) {
		super(eventLoop);
	}

	/**
	 * Peacefully turns off the server, this will call stopThread() internally
	 * @see ServerThread
	 */
	@Override
	protected void onEventLoopStop() {
		if (isRunning()) {
			stop();
		}
	}

	/**
	 * Return the name of the server thread. This is useful for debugging
	 * purposes.
	 * @param port the port being listened
	 * @return the thread name
	 */
	protected String getServerThreadName(int port) {
		return String.format("server-thread:%d", port);
	}

	/**
	 * Called when this server gets a new connection and creates a connected
	 * raw connection to handle it directly using the given event loop
	 * @param serverEventLoop The event loop that originated the server
	 * @return a valid newly created raw connection that will handle the 
	 * the specific client data.
	 * @see #onNewClient(SocketConnection) 
	 */
	protected SocketConnection getClientConnection(
			EventLoop serverEventLoop) {
		return new RawSocketConnection(serverEventLoop);
	}

	/**
	 * Called when a server or client connection error is caught.
	 * @param error
	 */
	protected void onError(Throwable error) {
	}

	/**
	 * Called after server successfully started
	 */
	protected void onStart() {
	}

	/**
	 * Called after the server stops.
	 */
	protected void onStop() {
	}

	/**
	 * Called when a new client connects to the server and the connection
	 * handler is already connected and ready to read/write.
	 * @param client
	 * @see #getClientConnection(EventLoop) 
	 */
	protected void onNewClient(
			SocketConnection client) {
	}

	/**
	 * Called when a client connection leaves the server.
	 * @param client
	 */
	protected void onClientDrop(
			SocketConnection client) {
	}

	/**
	 * Returns an unmodifiable list of the current clients.
	 * @return unmodifiable list of the current clients.
	 */
	public List<SocketConnection> getClients() {
		return unmodifiableClients;
	}

	/**
	 * Closes and removes all clients from this server.
	 */
	public void dropAllClients() {
		for (SocketConnection client :
				new ArrayList<SocketConnection>(getClients())) {
			client.close();
		}
	}

	public void broadcastData(byte[] data) {
		for (SocketConnection client :
				getClients()) {
			client.write(data);
		}
	}

	/**
	 * Return the current server's local port.
	 * @return The designated local port, null if the server is not running.
	 */
	public Integer getLocalPort() {
		if (serverSocket == null) {
			return null;
		}
		return serverSocket.getLocalPort();
	}

	/**
	 * Indicates that the server is currently running.
	 * @return true if running, false otherwise.
	 */
	public boolean isRunning() {
		return serverThread != null && serverThread.isAlive();
	}

	/**
	 *
	 * @param port The port of the new server
	 * @throws IllegalArgumentException if the port is out of range
	 */
	public void start(int port) {
		if (port < 1 || port > 65536) {
			throw new IllegalArgumentException("Invalid port: " + port);
		}
		try {
			serverSocket = new ServerSocket(port);
			serverThread = new ServerThread();
			serverThread.setName(getServerThreadName(port));
			serverThread.start();
			notifyEvent(EVT_START, this);
		} catch (IOException ex) {
			notifyEvent(EVT_ERROR, this, ex);
		}
	}

	/**
	 * Stops the server, blocking until the server thread ends.
	 */
	public void stop() {
		serverThread.stopThread();
	}


}
