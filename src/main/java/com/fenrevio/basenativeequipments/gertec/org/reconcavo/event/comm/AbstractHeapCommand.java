/*
 * Writes a command by asking the subclass for its serialized bytes and passing them to the channel
 * in one write call.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import java.io.IOException;

public abstract class AbstractHeapCommand implements Command {

	private static final long serialVersionUID = 1L;

	protected abstract byte[] getSerializedData();

	@Override
	public void write(ConnectionChannel channel) throws IOException {
		channel.write(this.getSerializedData());
	}
}
