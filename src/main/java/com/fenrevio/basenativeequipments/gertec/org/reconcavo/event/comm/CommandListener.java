/*
 * Adds callbacks for commands read and written to the connection callbacks. The adapter leaves
 * every callback empty; the wrapper turns a plain connection listener into a command listener by
 * forwarding the five connection callbacks and dropping the two command callbacks. Equality, hash
 * and text of a wrapper follow the wrapped listener.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

public interface CommandListener extends ConnectionListener {

	void onCommandRead(CommandConnection connection, Command command);
	void onCommandWrite(CommandConnection connection, Command command);

	class CommandAdapter extends ConnectionListener.ConnectionAdapter
			implements
				CommandListener {

		public void onCommandRead(CommandConnection connection,
				Command command) {
		}

		public void onCommandWrite(CommandConnection connection,
				Command command) {
		}
	}

	class CommandListenerWrapper implements CommandListener {

		/**
		 * Final, and equals and hashCode rely on it, so a registered wrapper keeps matching its
		 * listener.
		 */
		private final ConnectionListener wrappedListener;

		public CommandListenerWrapper(ConnectionListener connListener) {
			this.wrappedListener = connListener;
		}

		/**
		 * Dropped because the wrapped listener has no command callbacks.
		 */
		public void onCommandRead(CommandConnection connection, Command command) {
		}

		public void onCommandWrite(CommandConnection connection,
				Command command) {
		}

		public void onOpen(AbstractConnection connection) {
			wrappedListener.onOpen(connection);
		}

		public void onClose(AbstractConnection connection) {
			wrappedListener.onClose(connection);
		}

		public void onDataRead(AbstractConnection connection, DataBuffer buf) {
			wrappedListener.onDataRead(connection, buf);
		}

		public void onDataWrite(AbstractConnection connection, byte data[]) {
			wrappedListener.onDataWrite(connection, data);
		}

		public void onError(AbstractConnection connection, Throwable thw) {
			wrappedListener.onError(connection, thw);
		}

		/**
		 * Two wrappers of the same listener are equal, so removeListener finds the one registered.
		 */
		@Override
		public boolean equals(Object obj) {
			return obj instanceof CommandListenerWrapper
					&& ((CommandListenerWrapper) obj).wrappedListener.equals(wrappedListener);
		}

		@Override
		public int hashCode() {
			// Agrees with equals: equal wrappers hold equal listeners, which share one hash.
			return wrappedListener.hashCode();
		}

		@Override
		public String toString() {
			return wrappedListener.toString();
		}
	}
}
