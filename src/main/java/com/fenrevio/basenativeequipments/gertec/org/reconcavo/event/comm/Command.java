/*
 * Serializable object that writes itself onto a connection channel.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import java.io.IOException;
import java.io.Serializable;

public interface Command extends Serializable {

	void write(ConnectionChannel channel) throws IOException;
}
