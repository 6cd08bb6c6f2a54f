/*
 * Reference-counted registry of catalogs keyed by CatalogKey. regist stores an entry the first
 * time a key appears and raises its count on every call, while unregist lowers the count and drops
 * the entry once it reaches zero. Each regist therefore needs a matching unregist. getCatalog and
 * unregist throw DSException 4170 for an unknown key. clear discards the map itself, so the
 * container must not be used after it.
 */
package jet.dataservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.Hashtable;

import jet.dataengine.api.DSException;
import jet.universe.JetUUniverse;

public class CatalogContainer 
{
	private Hashtable<CatalogKey,CatalogObject> catCont = new Hashtable<CatalogKey,CatalogObject>();

	boolean checkCatId(CatalogKey ck)
	{
		return catCont.containsKey(ck);
	}
	
	public JetUUniverse getCatalog(CatalogKey ck) throws DSException
	{
		CatalogObject co= catCont.get(ck);
		if(co != null) return co.getCatalog();
		throw new DSException(4170,new Object[]{ck});
	}
	
	public synchronized CatalogKey regist(CatalogKey ck,JetUUniverse cat)
	{

		assert cat!=null : "Regist a null catalog!";

		
		// A key registered again keeps its first catalog; the new cat is ignored and only the
		// count rises.
		CatalogObject co = catCont.get(ck);
		if(co==null)
		{
			co = new CatalogObject(cat);
			catCont.put(ck,co);
		}
		co.increaseNum();
		if(JRLog.isTrace(5))
		{
				JRLog.trace(5,"Regist catalog hashcode:"+cat.hashCode() +" CatalogKey:"+ck+" Container:"+catCont);		
		}
		if(JRLog.isTrace(7))
		{
				// CallTrace captures the current stack, so level-7 tracing shows which caller
				// registered the catalog.
				JRLog.trace(7,new CallTrace("Who regist catalog hashcode: "+ cat.hashCode()+" CatalogKey:"+ck+" Container:"+catCont));
		}
		
		
		return ck;
	}
	
	public synchronized void unregist(CatalogKey ck)throws DSException
	{
		CatalogObject co = catCont.get(ck);
		if(co!=null)
		{
			co.decreaseNum();
			// Two regist calls then one unregist leave a count of 1 and the entry stays; a second
			// unregist brings it to 0 and removes it.
			if(co.getNum()<=0)catCont.remove(ck);
	

			if(JRLog.isTrace(5))
			{
					JRLog.trace(5,"Unregist catalog key:"+ ck+ " CatalogObject:"+ co +" Container:"+catCont);		
			}
			if(JRLog.isTrace(7))
			{
					JRLog.trace(7,new CallTrace("Who unregist catalog key: "+ ck + " CatalogObject:"+ co +" Container:"+catCont));
			}
		
		
			
			return;
		}
		throw new DSException(4170,new Object[]{ck});
	}
	
	void clear()
	{
		// The null check lets clear be called twice without failing.
		if(catCont != null)
		{
			catCont.clear();
			catCont = null;
		}
	}
}
