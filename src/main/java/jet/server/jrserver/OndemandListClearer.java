/*
 * Runs as a background loop that clears each user's on-demand report list once that user's
 * registered clear time has passed. Other threads add and remove per-user times in a Hashtable.
 * The loop scans those times about every ten seconds until stop() sets the volatile flag.
 */
package jet.server.jrserver;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.server.api.OndemandReportManager;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;

class OndemandListClearer implements Runnable
{
	private Hashtable cleartime=new Hashtable();
	volatile boolean stop = false;
	
	public void setClearTime(String userid, long time)
	{
		if(userid==null) return;
		cleartime.put(userid,new Long(time));
	}
	
	public void removeClearTime(String userid)
	{
		if(userid==null) return;
		cleartime.remove(userid);
	}
	
	public void stop()
	{
		stop = true;
	}
	
	public void run()
	{
		
		while(!stop)
		{
			HttpRptServer hrs = HttpUtil.getHttpRptServer();
			OndemandReportManager orm=hrs.getOndemandReportManager();
			long currenttime=System.currentTimeMillis();
			Enumeration userids=cleartime.keys();
			String userid="";
			long time=0l;
			while(userids.hasMoreElements() && !stop)
			{
				userid=(String)userids.nextElement();
				Long t=(Long)cleartime.get(userid);
				if(t==null) continue;
				time=t.longValue();
				// A user whose time has passed stays in the table, so the list is cleared again on
				// every later scan until removeClearTime is called.
				if(currenttime>time)
				{
					orm.clearUserOndemandList(userid,false);
				}
			}
			
			if(stop) return;
			try
			{
				// A pause of about ten seconds between scans. An interrupt only ends the sleep
				// early, and the loop then checks the stop flag again.
				Thread.sleep(10*1000);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
