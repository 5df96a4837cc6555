package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event;

/**
 * Interface base para qualquer {@code interface} de escuta, ao utilizar um
 * {@link EventCaller}.
 * 
 */
public interface Listener {}
