/*
 * Byte-level transport for raw connections: open check, count of bytes ready, read, write and
 * close.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import java.io.IOException;

public interface ConnectionChannel {
	
	boolean isOpen();
	
	void close() throws IOException;
	
	byte[] read() throws IOException;
	void write(byte[] bytes) throws IOException;
	int getAvailableRead() throws IOException;
}
