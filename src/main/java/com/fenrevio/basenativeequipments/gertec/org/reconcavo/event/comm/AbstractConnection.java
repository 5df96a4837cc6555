package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.Event;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventCaller;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventLoop;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.Listener;

import java.io.IOException;

/**
 * Base for connections that report open, close, read, write and error through events. Every event
 * expects the connection as parameters[0]; the data events add their payload as parameters[1].
 */
public abstract class AbstractConnection extends
		EventCaller<ConnectionListener> {

	/**
	 * Event fired after the connection open.
	 * 
	 * @category Events
	 */
	public static final Event EVT_OPEN = new Event() {

		// Delivers the event to a registered listener. onEvent below instead calls the
		// connection's own protected hook.
		@Override
		public void notifyListener(final Listener listener,
				Object... parameters) {

			((ConnectionListener) listener)
					.onOpen((AbstractConnection) parameters[0]);
		}

		@Override
		public void onEvent(Object... parameters) {

			((AbstractConnection) parameters[0]).onOpen();
		}
	};

	/**
	 * Event fired after the connection closed.
	 * 
	 * @category Events
	 */
	public static final Event EVT_CLOSE = new Event() {

		@Override
		public void notifyListener(final Listener listener,
				Object... parameters) {

			((ConnectionListener) listener)
					.onClose((AbstractConnection) parameters[0]);
		}

		@Override
		public void onEvent(Object... parameters) {

			((AbstractConnection) parameters[0]).onClose();
		}
	};

	/**
	 * Event fired after read data from the connection.
	 * 
	 * @category Events
	 */
	public static final Event EVT_DATA_READ = new Event() {

		@Override
		public void notifyListener(final Listener listener,
				Object... parameters) {

			((ConnectionListener) listener).onDataRead(
					(AbstractConnection) parameters[0], (DataBuffer) parameters[1]);
		}

		@Override
		public void onEvent(Object... parameters) {

			((AbstractConnection) parameters[0]).onDataRead(((DataBuffer) parameters[1]));
		}
	};

	/**
	 * Event fired after written data to the connection.
	 * 
	 * @category Events
	 */
	public static final Event EVT_DATA_WRITE = new Event() {

		@Override
		public void notifyListener(final Listener listener,
				Object... parameters) {

			((ConnectionListener) listener).onDataWrite(
					(AbstractConnection) parameters[0], (byte[]) parameters[1]);
		}

		@Override
		public void onEvent(Object... parameters) {

			((AbstractConnection) parameters[0]).onDataWrite(((byte[]) parameters[1]));
		}
	};

	/**
	 * Event fired after any connection error.
	 * 
	 * @category Events
	 */
	public static final Event EVT_ERROR = new Event() {

		@Override
		public void notifyListener(final Listener listener,
				Object... parameters) {

			((ConnectionListener) listener).onError(
					(AbstractConnection) parameters[0], (Throwable) parameters[1]);
		}

		@Override
		public void onEvent(Object... parameters) {

			((AbstractConnection) parameters[0]).onError(((Throwable) parameters[1]));
		}
	};

	/**
	 * Events are delivered through the given loop.
	 */
	public AbstractConnection(EventLoop eventLoop) {
		super(eventLoop);
	}

	/**
	 * Stopping the loop closes a still-open connection, so the device is released with it.
	 */
	@Override
	protected void onEventLoopStop() {

		if (isOpen()) {
			close();
		}
	}

	protected void onOpen() {
	}

	protected void onClose() {
	}

	protected void onDataRead(DataBuffer buf) {
	}

	protected void onDataWrite(byte data[]) {
	}

	protected void onError(Throwable error) {
	}

	/**
	 * Called only through write(), which turns anything thrown here into an error event.
	 */
	abstract void doWrite(byte[] data) throws IOException;

	/**
	 * Writes binary data to the device and notifies all
	 * {@link ConnectionListener#onDataWrite(AbstractConnection, byte[])}.
	 * 
	 * @param data
	 *            - the binary data to write
	 * @return <code>true</code> if all data were wrote and no exception was
	 *         thrown.<br>
	 *         <code>false</code> in case of error and the error is notifyied by
	 *         {@link ConnectionListener#onError(AbstractConnection, Throwable)}.
	 * @see #isOpen()
	 */
	public final boolean write(byte[] data) {

		// Throwable is caught, so bad arguments, a closed connection and I/O failures all become
		// EVT_ERROR and a false return instead of an exception.
		try {
			doWrite(data);
			return true;
		} catch (Throwable ex) {
			notifyEvent(EVT_ERROR, this, ex);
			return false;
		}
	}

	/**
	 * Checks if the connection is open.
	 * 
	 * @return <code>true</code> if the connection is open, <code>false</code>
	 *         otherwise.
	 * @see #close()
	 * @see #EVT_OPEN
	 * @see #EVT_CLOSE
	 */
	public abstract boolean isOpen();

	/**
	 * Close the connection.
	 * 
	 * @see #isOpen()
	 * @see #EVT_OPEN
	 * @see #EVT_CLOSE
	 */
	public abstract void close();
}
