/*
 * Timer built with super(false) and its own thread disabled. It keeps its tasks in a map keyed by
 * group query id, so closeTimerTask can remove a task from the timer by that id.
 */
package jet.dataservice.impl;

import com.mirevo.util.JRLog;

import java.util.Hashtable;

import timer.Timer;

class DSTimer extends Timer
{
	private Hashtable<Integer,DSTimerTask> ht = new Hashtable<Integer,DSTimerTask>();

	public DSTimer()
	{
		super(false);
		setThreadEnable(false);
	}
	
	void addTimerTask(int gid,DSTimerTask dstt)
	{
		ht.put(gid,dstt);
	}
	
	void closeTimerTask(int gid)
	{
		DSTimerTask dstt = ht.get(gid);
		this.removeCallee(dstt);
		if(JRLog.isTrace(5))
		{
				JRLog.trace(5,"DSTimer close timer task, group query id:"+gid);		
		}
		
		
	}
	
	void clear()
	{
		ht.clear();
		// The map is emptied before the timer is destroyed, so no task can be looked up by id
		// afterwards.
		this.destroy();
		if(JRLog.isTrace(5))
		{
				JRLog.trace(5,"DSTimer clear!");		
		}
		
		
	}

}
