package server.servlet.http;

// Provides fast date/time retrieval by means of a
// background thread that itself updates a variable at regular
// intervals.

class HttpDateUpdater implements Runnable
{
	private HttpDate currentDate = new HttpDate();
	/**
	 * volatile so get() sees updates from run without taking the lock.
	 */
	private volatile long currentTime;
	private long lastUpdateTime;

	private long interval;

	/**
	* Creates an instance, specifying the interval for refreshing
	* internal data.
	*/
	HttpDateUpdater (long interval)
	{
		// interval is measured in milliseconds
		this.interval = interval;
		this.currentTime = System.currentTimeMillis ();
	}

	/** Returns current time, in milliseconds */
	long get() {
		// Reads currentTime repeatedly until two consecutive reads agree.
		long first = 0, second = 1;
		for(;;){
			first = currentTime;
			second = currentTime;
			if(first == second) break;
		}
		return first;
	}

	/**
	* @param date HttpDate to store the current time
	*/
	synchronized void get (HttpDate date)
	{
		HttpDate	cur = currentDate;

		// Refresh the cached date if the time changed since the last update.
		if (currentTime != lastUpdateTime) {
			cur.setTime(currentTime);
			lastUpdateTime = currentTime;
		}

		// Copy over the most recently calculated timestamp...
		date.sec = cur.sec;
		date.min = cur.min;
		date.hour = cur.hour;
		date.mday = cur.mday;
		date.mon = cur.mon;
		date.year = cur.year;
		date.wday = cur.wday;
	}

	
	/**
	 * Periodically updates the date.
	 */
	public void run()
	{
		for ( ; ; ){
			synchronized(this){
				currentTime = System.currentTimeMillis();
			}
			try
			{
				// An interrupt only cuts the current sleep short, and the loop continues.
				Thread.sleep(interval);
			}
			catch(InterruptedException e)
			{                        }
		}
	}
}
