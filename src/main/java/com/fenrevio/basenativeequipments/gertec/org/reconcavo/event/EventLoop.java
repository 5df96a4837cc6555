package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class EventLoop implements Executor {
	
	/**
	 * params[0] must be the EventLoop. Its onStart runs before any listener's onStart.
	 */
	public static final Event EVT_START = new Event() {
		
		public void notifyListener(Listener listener, Object... params) {
			((EventLoopListener) listener).onStart((EventLoop) params[0]);			
		}
		
		public void onEvent(Object... params) {
			((EventLoop) params[0]).onStart();			
		}
	};
	
	public static final Event EVT_STOP = new Event() {
		
		public void notifyListener(Listener listener, Object... params) {
			((EventLoopListener) listener).onStop((EventLoop) params[0]);			
		}
		
		public void onEvent(Object... params) {
			((EventLoop) params[0]).onStop();			
		}
	};
	
	/**
	 * One queued unit. The main runnable runs first, then the follow-ups appended to queue from
	 * the loop thread while this is the current event.
	 */
	private static class CoreEvent {
		public final Runnable runnable;
		public final List<Runnable> queue = new LinkedList<Runnable>();
		private final String name;  
		
		CoreEvent(Runnable runnable, String name) {
			this.runnable = runnable;
			this.name = name;
		}
		
		public CoreEvent(Runnable runnable) {
			this(runnable, null);
		}
		
		public void appendRunnable(Runnable runnable) {
			queue.add(runnable);
		}
		
		@Override
		public String toString() {
			if (name == null || name.trim().isEmpty())
				return super.toString();
			
			return name;
		}
	}
	
	/**
	 * Marker wrapper. invokeLater wraps each runnable only once.
	 */
	private static class EventRunnable implements Runnable {
		
		private final Runnable wrappedRunnable;
		
		public EventRunnable(Runnable wrappedRunnable) { this.wrappedRunnable = wrappedRunnable; }		
		public Runnable getWrappedRunnable() { return wrappedRunnable; }
		
		public void run() {			
			getWrappedRunnable().run();
		}
	}
	
	public static class EventError extends RuntimeException {
				
		private static final long serialVersionUID = 1L;
		private final StackTraceElement[] callerStackTrace;
		
		//---------------------------------------------------------------------
		public EventError(Throwable cause) {
			super(cause);
			// Inside this class, getStackTrace resolves to the inherited Throwable method, not the
			// static EventLoop.getStackTrace. The result is this exception's own trace.
			callerStackTrace = getStackTrace();
		}		
		
		//---------------------------------------------------------------------
		public EventError(Throwable cause, StackTraceElement[] callerStackTrace) {
			super(cause);
			this.callerStackTrace = callerStackTrace;
		}
		
		//---------------------------------------------------------------------
		public StackTraceElement[] getCallerStackTrace() {
			return callerStackTrace;
		}		
	}
	
	public static StackTraceElement[] getStackTrace() {
		return Thread.currentThread().getStackTrace();
	}
	
	private class LoopThread extends Thread {
		
		private volatile boolean stop = false;
		private volatile boolean notifyUnexpectedStop = true;
				
		private void stopThread() {
			
			// Snapshot taken before the flag is cleared. True means EVT_STOP has not yet been sent
			// for this run.
			boolean wasAlive = notifyUnexpectedStop;
			
			// When stopping from the loop thread, run() must not send EVT_STOP again on exit. This
			// method sends it below instead.
			if (Thread.currentThread() == this)
				notifyUnexpectedStop = false;
			
			stop = true;
			// Wakes the loop if it is waiting on an empty queue, so it sees stop.
			synchronized (eventQueue) { eventQueue.notify(); }
						
			try {
				// Only another thread may join. A thread joining itself would never return.
				if (isAlive() && Thread.currentThread() != this)
					join();
				
				if (wasAlive && Thread.currentThread() == this) {
					// On the loop thread, the notification is appended to the current event.
					// processQueue then delivers it and drains pending events before stopThread
					// returns.
					eventCaller.notifyEvent(EVT_STOP, EventLoop.this);
					
					// Processa os eventos em fila
					processQueue();
				}
			}
			catch (InterruptedException ex) { throw new RuntimeException(ex); }
		}
		
		@Override		
		public void run() {
			
			// Index 0 puts the start notification ahead of runnables queued before the thread ran.
			addRunnableToCurrentEvent(0, new Runnable() {				
				public void run() {
					eventCaller.notifyEvent(EVT_START, EventLoop.this);									
				}
			});
									
			while (!stop) {
				synchronized (eventQueue) {
					try {
						if (eventQueue.isEmpty()) {
							// Null marks the loop as idle, so the next append from this thread
							// creates a fresh queued event. A stop set after the loop's check may
							// have sent its notify already, so the loop waits only while stop is unset.
							currentEvent = null;
							if (!stop)
								eventQueue.wait();
						}
						
						// Re-checked after waking, so a stop request ends the loop without taking
						// another event.
						if (stop)
							break;
								
						// The queue can still be empty after a notify for stop or a spurious
						// wakeup. currentEvent then stays null and the loop retries.
						if (!eventQueue.isEmpty())
							currentEvent = eventQueue.remove(0);
					}
					catch (InterruptedException ex) { throw new RuntimeException(ex); }
				}
				
				if (currentEvent == null)
					continue;
								
				// Runs outside the queue lock, so other threads can enqueue meanwhile.
				try { processEvent(currentEvent); }
				catch (Throwable t) {
					// True keeps the loop alive, and the failed event's pending follow-ups are queued
					// first, as an event of their own, so they still run. Otherwise the error is kept
					// for startAndWait and the loop ends.
					if (onUncaughtError(t)) {
						if (!currentEvent.queue.isEmpty()) {
							CoreEvent followUps = new CoreEvent(currentEvent.queue.remove(0));
							followUps.queue.addAll(currentEvent.queue);
							synchronized (eventQueue) { eventQueue.add(0, followUps); }
						}
						continue;
					}

					uncaughtError = t;
					break;
				}
			}
			
			// Reached when the loop ended on its own, by error or by a stop from another thread. A
			// stop from inside the loop thread already sent EVT_STOP.
			if (notifyUnexpectedStop) {
				eventCaller.notifyEvent(EVT_STOP, EventLoop.this);
				
				// Processa os eventos em fila
				processQueue();
				
				notifyUnexpectedStop = false;
			}
		}
	}
	
	/**
	 * Both the FIFO of pending events and the monitor used for wait and notify.
	 */
	private final List<CoreEvent> eventQueue = new LinkedList<CoreEvent>();
	/**
	 * Auto-disconnect is off, so the loop's own caller does not listen to its own stop.
	 */
	private final EventCaller<EventLoopListener> eventCaller = new EventCaller<EventLoopListener>(this, false);
	private final String name;
	private LoopThread loopThread = null;
	private Throwable uncaughtError = null;
	private CoreEvent currentEvent = null;
	
	//-------------------------------------------------------------------------
	public EventLoop() {
		this("event-loop");
	}
	
	//-------------------------------------------------------------------------
	public EventLoop(String name) {
		
		if (name == null || name.trim().isEmpty())
			throw new IllegalArgumentException("Null/Empty name");
		
		this.name = name;
	}
	
	//-------------------------------------------------------------------------
	public void addListener(EventLoopListener listener) {
		eventCaller.addListener(listener);
	}
	
	//-------------------------------------------------------------------------
	public void addListener(EventLoopListener listener, boolean prepend) {
		eventCaller.addListener(listener, prepend);
	}
	
	//-------------------------------------------------------------------------
	public void removeListener(EventLoopListener listener) {
		eventCaller.removeListener(listener);		
	}

	//-------------------------------------------------------------------------
	/**
	 * Inicializa o 'event-loop' em uma nova thread e retorna apenas após a
	 * finalização do mesmo.
	 *
	 * @throws Throwable Exceção não tratada lançada pelo 'event-loop'.
	 */
	public void startAndWait() throws Throwable {		
		try {
			// join makes the loop thread's write to uncaughtError visible here.
			start().join();
			
			// Verificar se houve alguma exceção não tratada
			if (uncaughtError != null)
				throw uncaughtError;
		}
		catch (InterruptedException ex) { throw new RuntimeException(ex); }
	}

	//-------------------------------------------------------------------------
	/**
	 * Inicializa o 'event-loop' em uma nova thread, retornando logo após a
	 * inicialização.
	 * 
	 * @return Thread do 'event-loop'.
	 */
	public Thread start() {
				
		// Verifica se já está associado à uma outra thread ainda ativa.		
		if (loopThread != null && loopThread.isAlive())
			throw new RuntimeException("Event-loop is already associated with a thread");		
		
		// Cleared so a restart does not rethrow the previous run's error, nor append its start
		// notification to the previous run's last event.
		uncaughtError = null;
		currentEvent = null;
		loopThread = new LoopThread();
		
		String name = getName();
		// getName is overridable, so the constructor's non-blank check does not cover it.
		if (name != null && !name.trim().isEmpty())
			loopThread.setName(name.trim());
		
		loopThread.start();		
		return loopThread;
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Para o 'event-loop', caso esteja em execução.
	 */
	public void stop() {
		if (isRunning())
			((LoopThread) getThread()).stopThread();
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Indica se o 'event-loop' está em execução.
	 * 
	 * @return Boolean.
	 */
	public boolean isRunning() {
		Thread t = getThread();
		return (t != null && t.isAlive());
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Retorna a thread do 'event-loop'.
	 * 
	 * @return {@link Thread}.
	 */
	public Thread getThread() { return loopThread; }	
	
	//-------------------------------------------------------------------------
	public void invokeLater(Runnable runnable) {
		if (runnable == null)
			throw new IllegalArgumentException("Runnable cannot be null");
		
		// A runnable that is already wrapped is passed through as is.
		if (!(runnable instanceof EventRunnable))
			runnable = new EventRunnable(runnable);
		
		// Before start the thread is null, so every runnable is queued. On the loop thread, the
		// runnable runs after the current one and ahead of later queued events.
		if (Thread.currentThread() != getThread()) {
			synchronized (eventQueue) {
				eventQueue.add(new CoreEvent(runnable));
				eventQueue.notify();
			}
		}
		else
			appendRunnableToCurrentEvent(runnable);
	}
	
	//-------------------------------------------------------------------------
	public void invokeAndWait(Runnable runnable) {
		if (runnable == null)
			throw new IllegalArgumentException("Null runnable");
		
		// processQueue throws unless this is the loop thread. The queue lock is held throughout,
		// so other threads' invokeLater calls block until the runnable has run.
		synchronized (eventQueue) {
			// Processa todos os eventos em fila
			processQueue();
			
			// Executa o runnable de maneira síncrona
			runnable.run();			
		}
	}
	
	//-------------------------------------------------------------------------
	public void processQueue() {
		if (Thread.currentThread() != getThread())
			throw new RuntimeException("Cannot process queue outside of event-loop thread");
		
		synchronized (eventQueue) {
			// Pending follow-ups of the current event run first. Then each queued event becomes
			// current while it runs, so appends attach to it, and the previous event is restored
			// afterwards.
			processEventQueue(currentEvent);
			
			while (!eventQueue.isEmpty()) {
				CoreEvent previousEvent = currentEvent;				
				currentEvent = eventQueue.remove(0);
				processEvent(currentEvent);				
				currentEvent = previousEvent;
			}			
		}
	}
	
	//-------------------------------------------------------------------------
	public void throwError(final Throwable error) {
		// Rethrown on the loop thread, where it goes through onUncaughtError. A checked throwable
		// is wrapped first. By default this ends the loop.
		invokeLater(new Runnable() {
			
			public void run() {
				if (error instanceof RuntimeException)
					throw (RuntimeException) error;
				throw new RuntimeException(error);
			}
		});				
	}
	
	//-------------------------------------------------------------------------
	@Override
	public final void execute(Runnable runnable) { invokeLater(runnable); }
	
	//-------------------------------------------------------------------------
	protected String getName() { return name; }
	
	//-------------------------------------------------------------------------
	protected void onStart() {}
	/**
	 * Both hooks run on the loop thread, before the listeners of the same event.
	 */
	protected void onStop() {}
	
	//-------------------------------------------------------------------------
	/**
	 * Processa o runnable.
	 * 
	 * <p>
	 * Nesse método você pode adicionar rotinas a serem executadas antes e/ou 
	 * imediatamente depois do método {@link Runnable#run()}.
	 *
	 * @param runnable Runnable a ser executado.
	 */
	protected void processRunnable(Runnable runnable) {
		runnable.run();
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Lida com uma exceção não esperada (não definida pela aplicação).
	 * <p> 
	 * Este método será invocado sempre que uma exceção pertencente à runnables
	 * não tratados for capturada pela thread do 'event-loop'. Por padrão, o
	 * 'event-loop' é encerrado e a exceção é relançada por
	 * {@link #startAndWait()}.
	 * <p>
	 * Se o valor retornado por este método for "true", a exceção será considerada
	 * tratada, podendo ser ignorada. Caso contrário, ela é lançada externamente.
	 * <p>
	 * Cabe neste método implementar um handler local adequado para a exceção, e
	 * retornar false apenas às exceções verdadeiramente irreparáveis.
	 *  
	 * @param ex Exceção não tratada.
	 * @return Booleano. Por padrão, false.
	 */
	protected boolean onUncaughtError(Throwable ex) {
		return false;
	}
	
	//-------------------------------------------------------------------------
	private void processEvent(CoreEvent event) {
		// Runnables appended while the main runnable runs are executed right after it.
		processRunnable(event.runnable);

		processEventQueue(event);
	}
	
	//-------------------------------------------------------------------------
	private void processEventQueue(CoreEvent event) {
		// The size is read on each pass, so runnables appended while draining also run here.
		while (!event.queue.isEmpty()) {
			Runnable runnable = event.queue.remove(0);
			processRunnable(runnable);							
		}		
	}
	
	//-------------------------------------------------------------------------
	private void addRunnableToCurrentEvent(int index, Runnable runnable) {
		if (runnable == null)
			throw new IllegalArgumentException("Runnable cannot be null");
		
		if (Thread.currentThread() != getThread())
			throw new RuntimeException("Cannot append runnable outside of event-loop thread");
		
		// With no current event, a new one is inserted at index (-1 means tail) and becomes
		// current, so further appends join it.
		if (currentEvent == null) {
			currentEvent = new CoreEvent(runnable);
			
			synchronized (eventQueue) {
				eventQueue.add(index == -1 ? eventQueue.size() : index, currentEvent);
			}
		}
		else
			currentEvent.appendRunnable(runnable);
	}
	
	//-------------------------------------------------------------------------
	private final void appendRunnableToCurrentEvent(Runnable runnable) {
		addRunnableToCurrentEvent(-1, runnable);
	}
}
