/*
 * Holds the settings the reader task shares: the pause between reads and the current input stream.
 * The reads themselves run on an inner worker thread, not on this object.
 */
package app.cover;

import com.ralletor.qerwcover.OpenLockActivity;

import java.io.InputStream;

public final class LockReaderThread extends Thread 
{
	long timeoutMillis;
	private Thread worker;
	final OpenLockActivity activity;

	InputStream inputStream = null;
	
	public LockReaderThread(OpenLockActivity activity) {	   
		super();
	    this.activity = activity;
	    OpenLockActivity.isOpening = false;
	    timeoutMillis = 50;		// pause between reads, in ms
	    worker = new Thread (  
	    		new LockReaderTask(this) ) ;
	}
	
	/**
	 * The flag is raised first, so the task's loop condition holds when it runs. A worker that has
	 * already started is resumed rather than started, since a Java thread can be started only
	 * once.
	 */
	public final void startReading() {		
		OpenLockActivity.isOpening = true;
		if(worker.getState() == State.NEW) {
		   worker.start();
		} else {
		   worker.resume();
		}
	}
}
