/*
 * Runs a raw byte connection over a channel supplied by the subclass, with a new reader thread per
 * open. open gets the channel, starts the thread and fires the open event; the thread polls the
 * channel under its lock, appends each non-empty read to a buffer kept until the next open, and
 * fires a data-read event with it. The connection counts as open only while that thread is alive.
 * close closes the channel and joins the thread, and a flag decides whether close or the thread
 * itself reports the close event.
 */
package com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.comm;

import com.fenrevio.basenativeequipments.gertec.org.reconcavo.event.EventLoop;

import java.io.IOException;

public abstract class AbstractRawConnection extends AbstractConnection {
	
	private static final long DEFAULT_READ_INTERVAL = 1;
	
	private class ReaderThread extends Thread {
		
		/**
		 * Cleared before a requested close so run does not report the close too; run clears it
		 * after reporting an unexpected end.
		 */
		private volatile boolean notifyUnexpectedClose = true;
		
		public void stopThread() {
			
			try {
				
				final boolean save = notifyUnexpectedClose;
				notifyUnexpectedClose = false;
				
				// notify wakes the reader from its timed wait so it sees the closed channel and
				// exits without waiting out the interval.
				synchronized (connectionChannel) {
					connectionChannel.close();
					connectionChannel.notify();
				}
				if(isAlive()) {
					join();
				}
				if(save) {
					notifyEvent(EVT_CLOSE, AbstractRawConnection.this);
				}
			} catch (IOException ex) {
				notifyEvent(EVT_ERROR, AbstractRawConnection.this, ex);
			}
			catch(InterruptedException ex) {
				throw new RuntimeException(ex);
			}
		}

		public void run() {
			
			final long readInterval = getReadInterval();
			
			while(true) {
				
				byte[] read = null;
				
				try {
					
					synchronized (connectionChannel) {
						
						if(!connectionChannel.isOpen()) {
							break;
						}
						
						final int available = connectionChannel.getAvailableRead();
						
						// With no data the thread waits on the channel, which releases the lock so
						// stopThread can enter; an interval below 1 skips the wait and polls again
						// at once.
						if(available == 0) {
							if(readInterval >= 1) {
								connectionChannel.wait(readInterval);
							}
						}
						else if(available > 0) {
							read = connectionChannel.read();
						}
						
						// Zero bytes on an open channel loops back; a negative count, or a channel
						// closed meanwhile, leaves read null and the loop ends below.
						if(available == 0 && connectionChannel.isOpen()) {
							continue;
						}
					}
				}
				catch(IOException ex) {
					notifyEvent(EVT_ERROR, AbstractRawConnection.this, ex);
					break;
				}
				catch(InterruptedException ex) {
					getEventLoop().throwError(ex);
					break;
				}
				
				if(read != null) {
					if(read.length > 0) {
						dataBuffer.put(read);
						notifyEvent(EVT_DATA_READ, AbstractRawConnection.this, dataBuffer);
					}
				}
				else {
					break;
				}
			}
			
			if(notifyUnexpectedClose) {
				notifyEvent(EVT_CLOSE, AbstractRawConnection.this);
				notifyUnexpectedClose = false;
				
				try {
					connectionChannel.close();
				}
				catch(IOException ignored) {}
			}
		}
	}
	
	private final DataBuffer dataBuffer = new DataBuffer();
	
	private ReaderThread readerThread;
	private ConnectionChannel connectionChannel;

	public AbstractRawConnection(EventLoop eventLoop) {
		super(eventLoop);
	}
	
	@Override
	final void doWrite(byte[] bytes) throws IOException {
		
		// isOpen checks the reader thread, so writes fail once that thread has ended even though
		// the channel field is still set.
		if(!isOpen()) {
			throw new IllegalStateException("Connection is not open");
		}
		
		if(bytes == null || bytes.length == 0) {
			throw new IllegalArgumentException("Null/Empty data");
		}

		connectionChannel.write(bytes);
		notifyEvent(EVT_DATA_WRITE, this, bytes);
	}
	
	protected String getReaderThreadName(Object...params) {
		return "connection-reader";
	}
	
	protected long getReadInterval() {
		return DEFAULT_READ_INTERVAL;
	}
	
	ConnectionChannel getEffectiveChannel() {
		return connectionChannel;
	}
	
	protected abstract ConnectionChannel getChannel(Object...params) throws Throwable;
	
	protected void open(Object...params) {
		
		try {
			if(isOpen()) {
				throw new IllegalStateException("Connection is already open");
			}
			
			dataBuffer.clear();
			this.connectionChannel = getChannel(params);
			this.readerThread = new ReaderThread();
	
			String threadName = getReaderThreadName(params);
			// A null or blank name keeps the thread's default name.
			if(threadName != null && !(threadName = threadName.trim()).isEmpty()) {
				readerThread.setName(threadName);
			}
	
			readerThread.start();
			this.notifyEvent(EVT_OPEN, this);
		}
		catch(Throwable ex) {
			notifyEvent(EVT_ERROR, this, ex);
		}
	}
	
	@Override
	public boolean isOpen() {
		return readerThread != null && readerThread.isAlive();
	}
	
	@Override
	public void close() {
		if(isOpen()) {
			readerThread.stopThread();			
		}
	}
}
