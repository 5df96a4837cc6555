/*
 * Each event runs onEvent once, then notifyListener for every registered listener.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event;

public interface Event {
	
	void notifyListener(Listener listener, Object... params);
	void onEvent(Object... params);
}
