package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.Event;
import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.Listener;

import java.io.IOException;

/**
 * Turns a raw connection's byte stream into commands and re-fires the raw connection's events as
 * its own.
 */
public class CommandConnection extends AbstractConnection {

	/**
	 * One per connection, so each connection that does not override getCommandBuilder builds its
	 * frames with its own state.
	 */
	private final CommandBuilder defaultCommandBuilder = new SimpleCommand.SimpleCommandBuilder();

	/**
	 * Event fired after read command from the device.
	 * 
	 * @category Events
	 */
	public static final Event EVT_COMMAND_READ = new Event() {

		@Override
		public void notifyListener(Listener listener, Object... parameters) {
			((CommandListener) listener).onCommandRead(
					(CommandConnection) parameters[0],
					(Command) parameters[1]);
		}

		@Override
		public void onEvent(Object... parameters) {
			try {
				((CommandConnection) parameters[0])
						.onCommandRead((Command) parameters[1]);
			}
			catch(NullPointerException ex) {
				((CommandConnection) parameters[0]).notifyEvent(AbstractConnection.EVT_ERROR, parameters[0], ex);
			}
		}
	};

	/**
	 * Event fired after written command to the device.
	 * 
	 * @category Events
	 */
	public static final Event EVT_COMMAND_WRITE = new Event() {

		@Override
		public void notifyListener(Listener listener, Object... parameters) {
			((CommandListener) listener).onCommandWrite(
					(CommandConnection) parameters[0],
					(Command) parameters[1]);
		}

		@Override
		public void onEvent(Object... parameters) {
			((CommandConnection) parameters[0])
					.onCommandWrite((Command) parameters[1]);
		}
	};
	
	private final AbstractRawConnection rawConnection;

	public CommandConnection(AbstractRawConnection rawConnection) {
		// Uses the raw connection's event loop, so both fire events on the same loop.
		super(rawConnection.getEventLoop());

		// Field initializers run before this body, so wrapperListener is already set here even
		// though it is declared further down.
		rawConnection.addListener(wrapperListener);
		this.rawConnection = rawConnection;
	}
	
	/**
	 * Delegates to the raw connection, which then fires its own EVT_DATA_WRITE. The wrapper
	 * listener re-fires that event here.
	 */
	final void doWrite(byte[] bytes) throws IOException {
		getRawConnection().doWrite(bytes);
	}

	private final ConnectionListener wrapperListener = new ConnectionListener() {

		@Override
		public void onDataRead(AbstractConnection connection, DataBuffer buf) {
			notifyEvent(AbstractConnection.EVT_DATA_READ, CommandConnection.this, buf);
		}

		@Override
		public void onOpen(AbstractConnection connection) {
			notifyEvent(AbstractConnection.EVT_OPEN, CommandConnection.this);
		}

		@Override
		public void onClose(AbstractConnection connection) {
			notifyEvent(AbstractConnection.EVT_CLOSE, CommandConnection.this);
		}

		@Override
		public void onDataWrite(AbstractConnection connection, byte data[]) {
			notifyEvent(AbstractConnection.EVT_DATA_WRITE, CommandConnection.this, data);
		}

		@Override
		public void onError(AbstractConnection connection, Throwable thw) {
			notifyEvent(AbstractConnection.EVT_ERROR, CommandConnection.this, thw);
		}
	};

	protected CommandBuilder getCommandBuilder() {
		return defaultCommandBuilder;
	}

	/**
	 * Event fired after opening the connection. Reset the command builder
	 * status in this.
	 * 
	 * @category Events
	 */
	@Override
	protected void onOpen() {

		super.onOpen();
		// Clears any half-built state left by an earlier session.
		getCommandBuilder().reset();
	}

	/**
	 * Event fired after reading data from the connection. Uses the
	 * comandBuilder to create a new command and fires the command read events.
	 * 
	 * @category Events
	 */
	@Override
	protected void onDataRead(DataBuffer buf) {

		super.onDataRead(buf);

		final CommandBuilder cmdBuilder = getCommandBuilder();

		// Repeats while unconsumed bytes remain, so several commands arriving in one read each
		// produce their own EVT_COMMAND_READ. A builder failure is reported, and the loop still
		// continues.
		do {
			try {
				if (cmdBuilder.canBuild(buf)) {
					notifyEvent(EVT_COMMAND_READ, this,
							cmdBuilder.getCommand(buf));
					cmdBuilder.reset();
				}
			} catch (Throwable thw) {
				notifyEvent(AbstractConnection.EVT_ERROR, this, thw);
			}
		} while (buf.available() != 0);
	}

	/**
	 * Event fired after some command was read from the device and created by the
	 * {@link #getCommandBuilder()}.
	 * 
	 * @param command
	 *            - The new {@link AbstractHeapCommand} built.
	 */
	protected void onCommandRead(Command command) {
	}

	/**
	 * Event fired after writing some command to the device with
	 * {@link #writeCommand(Command)}.
	 * 
	 * @param command
	 *            - The {@link AbstractHeapCommand} wrote.
	 */
	protected void onCommandWrite(Command command) {
	}

	public AbstractRawConnection getRawConnection() {
		return rawConnection;
	}
	
	/**
	 * Writes a command to the device and notifies all
	 * {@link CommandListener#onCommandWrite(CommandConnection, Command)}.
	 * 
	 * @param command
	 *            - The command to be written to the device.
	 * @return <code>true</code> if all data were wrote and no exception was
	 *         thrown.<br>
	 *         <code>false</code> in case of error and the error is notified by
	 *         {@link ConnectionListener#onError(AbstractConnection, Throwable)}
	 *         .
	 *         
	 * @see #isOpen()
	 */
	public boolean writeCommand(Command command) {
		try {

			if (command == null) {
				throw new IllegalArgumentException("Command cannot be null");
			}

			// Writes straight to the channel, skipping doWrite, so neither its open check nor its
			// EVT_DATA_WRITE applies. A null command becomes an error event and a false return.
			command.write(getRawConnection().getEffectiveChannel());
			notifyEvent(EVT_COMMAND_WRITE, this, command);
			return true;
		} catch (Throwable ex) {
			notifyEvent(EVT_ERROR, this, ex);
			return false;
		}
	}

	public void addListener(CommandListener listener,
			boolean prepend) {

		super.addListener(listener, prepend);
	}

	public final void addListener(CommandListener listener) {
		this.addListener(listener, false);
	}

	public final void prependListener(CommandListener listener) {
		this.addListener(listener, true);
	}

	/**
	 * Only CommandListener instances are ever registered. Plain listeners are wrapped and never
	 * see command events.
	 */
	@Override
	public final void addListener(ConnectionListener listener,
			boolean prepend) {

		final CommandListener cmdListener;

		if (!(listener instanceof CommandListener)) {
			cmdListener = new CommandListener.CommandListenerWrapper(listener);
		}
		else {
			cmdListener = (CommandListener) listener;
		}

		this.addListener(cmdListener, prepend);
	}

	public void removeListener(CommandListener listener) {
		super.removeListener(listener);
	}

	/**
	 * A plain listener is removed through a wrapper equal to the one addListener registered.
	 */
	@Override
	public final void removeListener(ConnectionListener listener) {
		this.removeListener(listener instanceof CommandListener ? (CommandListener) listener
				: new CommandListener.CommandListenerWrapper(listener));
	}
	
	@Override
	public boolean isOpen() {
		return getRawConnection().isOpen();
	}
	
	@Override
	public void close() {
		getRawConnection().close();
	}
}
