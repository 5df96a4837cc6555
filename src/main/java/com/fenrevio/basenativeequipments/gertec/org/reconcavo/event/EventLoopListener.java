/*
 * Receives start and stop notifications from an event loop; the adapter's empty handlers let
 * subclasses override only one.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event;

public interface EventLoopListener extends Listener {
	
	void onStart(EventLoop eventLoop);
	void onStop(EventLoop eventLoop);
	
	class EventLoopAdapter implements EventLoopListener {

		public void onStart(EventLoop eventLoop) {}
		public void onStop(EventLoop eventLoop) {}		
	}	
}
