/*
 * Keeps data channels and their OnScreenFilter objects in two tables under the same channel id.
 * Ids come from a synchronized counter, and destroy drops both entries for an id.
 */
package jet.dataservice.impl;

import com.mirevo.util.JRLog;

import jet.dataengine8.core.OnScreenFilter;
import jet.dataservice.api.JDataChannel;
import jet.util.IntKeyHashtable;

public class DataChannelManager 
{
	private int chlId;
	private IntKeyHashtable idCdc = new IntKeyHashtable();
	private IntKeyHashtable idRde = new IntKeyHashtable();//<chlid,OnScreenFilter>

//	同步
	synchronized int getChannelId()
	{
		// Post-increment returns the current value before adding one, so ids run 0, 1, 2 and none
		// repeats.
		return chlId ++;
	}
	
	JDataChannel getDataChlById(int id)
	{
		return (JDataChannel)idCdc.get(id);
	}
	
	void putDataChannel(int id,JDataChannel dci)
	{
		idCdc.put(id,dci);
	}
	
	OnScreenFilter getRelationTookit(int id)
	{
		return (OnScreenFilter)idRde.get(id);
	}
	
	void putRelationTookit(int id,OnScreenFilter osf)
	{
		idRde.put(id,osf);
	}
	
	void destroy(int cid)
	{
		idCdc.remove(cid);
		idRde.remove(cid);
		

		if(JRLog.isTrace(5))
		{
				JRLog.trace(5," data channle manager destroy channel id:"+cid);		
		}
		
		
	
	}
	
	
}
