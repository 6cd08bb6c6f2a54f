/*
 * Repeating timer callback that re-runs one group query on a DataEngineImpl each time it wakes,
 * then moves its next wake time forward by a fixed period.
 */
package jet.dataservice.impl;

import com.mirevo.util.JRLog;

import java.util.Date;

import jet.dataengine.api.DSException;
import jet.dataengine8.core.DataEngineImpl;

import timer.TimerCallee;

class DSTimerTask implements TimerCallee
{
	int gid = -1;
	long period = 0;
	long wakedTime;
	DataEngineImpl de;
	DSTimerTask(int gid,long firstTime,long period,DataEngineImpl de)
	{
		this.gid = gid;
		this.period = period;
		this.de = de;
		wakedTime = firstTime;
	}
			
	public synchronized long getWakenTime()
	{
		return wakedTime;
	}
	
	/**
	 * The next wake time is the given time plus period, set before the query runs, so a failing
	 * query is still rescheduled; waking at 10000 with period 5000 gives 15000.
	 */
	public synchronized void wakeUp(long wakedTime)
	{
		this.wakedTime = wakedTime+period;
		try
		{
			de.reExecuteQuery(gid);

			if(JRLog.isTrace(6))
			{
					JRLog.trace(6,"After DSTimer calls reExceuteQuery method in DataEngine, group query id: "+gid+" current systime(Date): "+new Date(System.currentTimeMillis()));		
			}
			
		}
		catch(DSException ex)
		{
			// A DSException from the re-run is only logged, so the timer keeps calling this task.
			if(JRLog.isError(2))JRLog.error(2,ex);
		}
		
	}

	public boolean isMultipleWaken()
	{
		return true;
	}
	
	public String toString()
	{
		return "DSTimerTask group query id: "+ gid+" first execution time(Date): "+ new Date(wakedTime)+" interval(ms): "+ period;
	}
	
	
}
