package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event;

/**
 * Ties a subclass to one EventLoop for its whole life. The loop is fixed at construction and
 * cannot be replaced.
 */
public abstract class AbstractEventBasedObject {
	
	private final EventLoop eventLoop;
	
	//-------------------------------------------------------------------------
	/**
	 * Construtor. Este construtor permite especificar o comportamento desejado
	 * para o listener de término do 'event-loop'.
	 * 
	 * @param eventLoop Instância do 'event-loop'.
	 * @param autoDisconnect Relaciona o método {@link #onEventLoopStop()} ao
	 * término (Stop) do 'event-loop', para que o mesmo possa realizar as
	 * operações apropriadas automaticamente (como por exemplo, se desconectar
	 * quando do término do event-loop), ou não.
	 */
	AbstractEventBasedObject(EventLoop eventLoop, boolean autoDisconnect) {
		// Checked before any listener is registered, so a null loop fails fast with
		// IllegalArgumentException.
		if (eventLoop == null)
			throw new IllegalArgumentException("Event-loop cannot be null");
		
		if (autoDisconnect) {						
			// This listener is never removed, so the loop keeps a reference to this object for as
			// long as the loop exists.
			eventLoop.addListener(new EventLoopListener.EventLoopAdapter() {				
				@Override
				public void onStop(EventLoop eventLoop) {
					onEventLoopStop();
				}
			});
		}
		
		this.eventLoop = eventLoop;
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Construtor.
	 *  
	 * @param eventLoop Instância do 'event-loop'.
	 */
	public AbstractEventBasedObject(EventLoop eventLoop) {
		// The public constructor always enables auto-disconnect. Only package code can opt out.
		this(eventLoop, true);
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Retorna a instância do 'event-loop' definida para esse objeto.
	 * @return Event-Loop.
	 */
	public final EventLoop getEventLoop() {
		return eventLoop;
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Método invocado quando do término do 'event-loop' assiciado à esse objeto.
	 */
	protected void onEventLoopStop() {}
}
