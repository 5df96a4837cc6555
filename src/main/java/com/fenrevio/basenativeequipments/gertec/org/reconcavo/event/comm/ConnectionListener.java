/*
 * Receives the five connection callbacks: open, close, data read with the accumulated read buffer,
 * bytes written, and errors. The nested adapter implements each as an empty method, so a listener
 * overrides only the callbacks it needs.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.Listener;

public interface ConnectionListener extends Listener {

	void onOpen(AbstractConnection connection);
	void onClose(AbstractConnection connection);
	
	void onDataRead(AbstractConnection connection, DataBuffer dataBuffer);
	void onDataWrite(AbstractConnection connection, byte[] bytes);
	void onError(AbstractConnection connection, Throwable t);
	
	public class ConnectionAdapter implements ConnectionListener {
		
		public void onOpen(AbstractConnection connection) {}
		public void onClose(AbstractConnection connection) {}
		public void onDataRead(AbstractConnection connection, DataBuffer dataBuffer) {}
		public void onDataWrite(AbstractConnection connection, byte[] bytes) {}
		public void onError(AbstractConnection connection, Throwable t) {}
	}
}
