package toolkit.db;

import jet.dataengine.util.DSLog;

/**
 * This class manages time setting and terminates thread.
 * if set timeout = 0 then the thread will run till exit.
 */
public class TimeoutRunner {
	private int timeout;
	private Runnable runObj = null;
	/**
	 * constructor.
	 * @param threadObj the thread object.
	 * @param timeout the time to wait for.
	 */
	public TimeoutRunner(Runnable threadObj,int timeout) {
		runObj=threadObj;
		this.timeout=timeout;
	}
	/**
	 * to start the thread.
	 */
	public synchronized void go() {
		if (runObj != null) {
			if (timeout > 0 ) {
				Thread theRunThread = new Thread(runObj);
				theRunThread.start();
				try {
					wait(timeout);
				}
				catch(InterruptedException e) {
					DSLog.getDSLog(getClass().getName()).debug(e.getMessage());
				}
				try {
					if (theRunThread.isAlive()) {
						theRunThread.stop();
					}
				}
				catch (Throwable e){
					DSLog.getDSLog(getClass().getName()).debug(e.getMessage());
				}
			}
			else {
				runObj.run();
			}
		}
	}

	/**
	 * to wake up thread.
	 */
	public synchronized void doNotify() {
		if (timeout > 0) {
			notifyAll();
		}
	}
}
