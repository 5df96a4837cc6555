/*
 * Fires timeout events on an event loop after an optional delay and then, unless single-shot, once
 * every interval. Each start creates a new thread that does the waiting under one mutex. The
 * handlers run on the event loop, because both onStart and the EVT_TIMEOUT notification are posted
 * there. Settings are kept in volatile fields that start writes before it replaces any running
 * thread. Pause, resume and stop signal that thread through the mutex, and the timer stops itself
 * when its event loop stops.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event;

import java.util.Date;

public class Timer extends EventCaller<Timer.TimerListener> {
	
	private static final String DEFAULT_TIMER_NAME = "timer";
	
	/**
	 * params[0] must be the Timer; its own onTimeout hook runs before the listeners' onTimeout.
	 */
	public static final Event EVT_TIMEOUT = new Event() {
		
		public void notifyListener(Listener listener, Object... params) {
			((TimerListener) listener).onTimeout((Timer) params[0]);			
		}
		
		public void onEvent(Object... params) {
			((Timer) params[0]).onTimeout();			
		}
	};
	
	private class TimerThread extends Thread {
		
		private final Object mutex = new Object();
		/**
		 * Volatile because the outer loop conditions read these flags without holding the mutex.
		 */
		private volatile boolean stop = false;
		private volatile boolean pause = false;
		
		public void stopThread() {
			synchronized (mutex) {				
				stop = true;
				mutex.notify();
			}
		}
		
		public boolean isPaused() {
			synchronized (mutex) {
				return pause;
			}
		}
		
		public void pause() {
			synchronized (mutex) {
				// isPaused takes the same mutex again, which Java monitors allow from the thread
				// that already holds it.
				if (!isPaused()) {
					pause = true;
					// The notify ends a timed wait early; the wait loop then adds the time already
					// elapsed and blocks in an untimed wait until resume or stop notifies again.
					mutex.notify();
				}
			}
		}
		
		public void resumeTimer() {
			synchronized (mutex) {
				if (isPaused()) {
					pause = false;
					mutex.notify();
				}
			}
		}
		
		@Override
		public void run() {
			// Posted to the event loop, so onStart runs on the loop thread, not on the timer
			// thread.
			getEventLoop().invokeLater(new Runnable() {				
				public void run() {
					onStart();					
				}
			});
				
			// A delay of zero skips the wait, so the first timeout is posted at once.
			if (delay > 0) {
				synchronized (mutex) {
					try {						
						// A timer that is paused before its thread reaches this point waits here
						// for resume or stop.
						if (pause)
							mutex.wait();
											
						// Elapsed wall-clock time is summed because a wait can return before its
						// timeout. For example, with delay 1000, a wake after 300 ms leaves a
						// further 700 ms wait.
						long elapsedDelay = 0;						
						while (!stop && elapsedDelay < delay) {
							long delayTimestamp = new Date().getTime();
							mutex.wait(delay - elapsedDelay);
							elapsedDelay += new Date().getTime() - delayTimestamp;
							
							if (pause)
								mutex.wait();
						}
					}
					catch (InterruptedException ex) { getEventLoop().throwError(ex); }
				}
			}
			
			// A stop during the delay skips the first timeout.
			if (!stop)
				notifyEvent(EVT_TIMEOUT, Timer.this);
			
			// A single-shot timer ends here after its first timeout.
			while (!stop && !singleshot) {
				synchronized (mutex) {
					try {
						
						if (pause)
							mutex.wait();
											
						long elapsedInterval = 0;						
						while (!stop && elapsedInterval < interval) {
							long intervalTimestamp = new Date().getTime();
							mutex.wait(interval - elapsedInterval);
							elapsedInterval += new Date().getTime() - intervalTimestamp;
							
							if (pause)
								mutex.wait();
						}
						
						if (!stop)
							notifyEvent(EVT_TIMEOUT, Timer.this);
					}
					catch (InterruptedException ex) {
						// throwError raises the interrupt on the event-loop thread, where
						// onUncaughtError decides whether the loop keeps running; this thread then
						// ends.
						getEventLoop().throwError(ex);
						return;
					}
				}
			}
		}
	}
	
	public interface TimerListener extends Listener {
		
		void onTimeout(Timer timer);			
	}
	
	public static Timer startSingleshot(EventLoop eventLoop, long delay, String timerName, TimerListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("Listener cannot be null");
		
		final TimerListener fListener = listener;
		
		Timer timer = new Timer(eventLoop, timerName);		
		// After the caller's listener returns, the wrapper stops its timer, which also runs onStop
		// if the timer thread is still alive.
		TimerListener listenerWrapper = new TimerListener() { 
			public void onTimeout(Timer timer) {
				fListener.onTimeout(timer);
				timer.stop();
			}
		};
		timer.addListener(listenerWrapper);			
		timer.startSingleshot(delay);
		
		return timer;
	}
	
	public static Timer startSingleshot(EventLoop eventLoop, long delay, TimerListener listener) {
		return startSingleshot(eventLoop, delay, DEFAULT_TIMER_NAME, listener);
	}
	
	/**
	 * Written by callers and read by the timer thread, hence volatile.
	 */
	private volatile long delay = 0;
	private volatile long interval = 0;
	private volatile boolean singleshot = false;
	private TimerThread timerThread;
	
	private final String name;
	
	//-------------------------------------------------------------------------
	public Timer(EventLoop eventLoop) {
		this(eventLoop, DEFAULT_TIMER_NAME);
	}
	
	//-------------------------------------------------------------------------
	public Timer(EventLoop eventLoop, String name) {
		// This constructor registers for the loop's stop, so onEventLoopStop runs when the loop
		// stops.
		super(eventLoop);
		
		if (name == null || name.trim().isEmpty())
			throw new IllegalArgumentException("Null/Empty name");
		
		this.name = name;
	}
	
	//-------------------------------------------------------------------------
	public final String getName() { return name; }
	
	//-------------------------------------------------------------------------
	@Override
	protected void onEventLoopStop() {
		// Ends the timer thread so that it posts no more timeouts once the loop has stopped.
		stop();
	}
	
	//-------------------------------------------------------------------------
	protected void onTimeout() {}
	
	//-------------------------------------------------------------------------
	public final boolean isActive() {
		return (timerThread != null && timerThread.isAlive());
	}
	
	//-------------------------------------------------------------------------
	public final boolean isPaused() {
		// isActive is checked first so that a null timerThread is never dereferenced.
		return (isActive() && timerThread.isPaused());
	}
	
	//-------------------------------------------------------------------------
	public final long getDelay() { return delay; }
	
	//-------------------------------------------------------------------------
	public final void setDelay(long delay) {
		// Negative values are refused; zero means no wait before the first timeout.
		if (delay < 0)
			throw new IllegalStateException("invalid delay: " + delay);
		
		this.delay = delay;
	}
	
	//-------------------------------------------------------------------------
	public final long getInterval() { return interval; }
	
	//-------------------------------------------------------------------------
	public final void setInterval(long interval) {
		if (interval < 0)
			throw new IllegalStateException("Invalid interval: " + interval);
		
		this.interval = interval;
	}
	
	//-------------------------------------------------------------------------
	public final boolean isSingleshot() { return singleshot; }
	
	//-------------------------------------------------------------------------
	public final void setSingleshot(boolean singleshot) {
		// Refused while a thread runs; the new value takes effect when start() is next called.
		if (isActive())
			throw new IllegalStateException("Timer is already running");
		
		this.singleshot = singleshot;
	}
	
	//-------------------------------------------------------------------------
	private void start(boolean singleshot, long delay, long interval) {
		// Timeouts are posted to the loop, so the loop must already be running.
		if (!getEventLoop().isRunning())
			throw new IllegalStateException("Event-loop is not running");
		
		this.singleshot = singleshot;
		this.delay = delay;
		this.interval = interval;

		// The running thread, if any, is signalled to finish and onStop runs before a new thread
		// replaces it; the new settings are already stored.
		stop();
		
		timerThread = new TimerThread();
		timerThread.setName(getName());
		timerThread.start();
	}
	
	//-------------------------------------------------------------------------
	protected void onStart() {}
	
	//-------------------------------------------------------------------------
	public final void start() {
		start(singleshot, delay, interval);
	}
	
	//-------------------------------------------------------------------------
	public final void start(long delay, long interval) {
		start(false, delay, interval);
	}
	
	//-------------------------------------------------------------------------
	public final void start(long interval) {
		// No initial delay, so start(500) fires at about 0, 500 and 1000 ms.
		start(0, interval);
	}
	
	//-------------------------------------------------------------------------
	public final void startSingleshot(long delay) {
		// One timeout after the delay; the interval is not used.
		start(true, delay, 0);
	}
	
	//-------------------------------------------------------------------------
	public final void stop() {
		if (isActive()) {
			timerThread.stopThread();
			// onStop runs on the caller's thread, and only when a thread was alive.
			onStop();
		}
	}
	
	//-------------------------------------------------------------------------
	protected void onStop() {}
	
	//-------------------------------------------------------------------------
	public final void pause() {
		// Only an active, unpaused timer can be paused; resume in turn needs a paused timer, which
		// implies an active one.
		if (isActive() && !isPaused())
			timerThread.pause();
	}
	
	//-------------------------------------------------------------------------
	public final void resume() {
		if (isPaused())
			timerThread.resumeTimer();
	}
}
