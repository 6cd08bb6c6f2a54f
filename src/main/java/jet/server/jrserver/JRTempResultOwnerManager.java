/*
 * Tracks which owners hold which temporary results, with a reference count and last registration
 * time per owner-result pair. Registrations and removals change the count, and
 * removeOwnersIfTimeout drops any pair not re-registered within the timeout, whatever its count.
 * The map comes from the cluster map factory, with a local Hashtable if that fails.
 */
package jet.server.jrserver;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import jet.server.api.TempResultOwnerManager;
import jet.server.api.cluster.ClusterException;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;

public class JRTempResultOwnerManager implements TempResultOwnerManager {
	/**
	 * Compared with milliseconds elapsed since regTime; starts as SchdTools.TIMEOUT until
	 * setTimeout changes it.
	 */
	long timeout = SchdTools.TIMEOUT;
	Map<String, TempRstRec> htTempResults; // keyed by "owner:tempResult"

	public JRTempResultOwnerManager() {
		try {
			htTempResults = MapFactory.getMap(MapAttr.JRTempResultOwnerManager);
		} catch (ClusterException e) {
			// Fallback map held only in this process; the error is logged and construction goes
			// on.
			htTempResults = new Hashtable<String, TempRstRec>();
			ServiceLogger.logError(e);
		}
	}

	@Override
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public void registerOwner(String owner, String tempResult) {
		String key = owner + ":" + tempResult;
		TempRstRec tr = htTempResults.get(key);
		if (tr == null) {
			tr = new TempRstRec(owner, tempResult);
			htTempResults.put(key, tr);
		} else {
			// An existing pair gets its time refreshed, which postpones its timeout.
			tr.regTime = System.currentTimeMillis();
		}
		// Counts registrations: registering twice needs two removeOwner calls, e.g. ref 2 -> 1
		// keeps the entry, 1 -> 0 removes it.
		tr.ref++;

	}

	@Override
	public boolean isOwner(String owner, String tempResult) {
		String key = owner + ":" + tempResult;
		TempRstRec tr = htTempResults.get(key);
		// Presence alone decides; the entry's age is not checked here.
		return tr != null;
	}

	@Override
	public void removeOwner(String owner, String tempResult) {
		String key = owner + ":" + tempResult;
		TempRstRec tr = htTempResults.get(key);
		if (tr != null) {
			tr.ref--;
			if (tr.ref <= 0) {
				htTempResults.remove(key);
			}
		}
	}

	@Override
	public void removeOwnersIfTimeout() {
		Set<Entry<String, TempRstRec>> keys = htTempResults.entrySet();
		for (Iterator<Entry<String, TempRstRec>> i = keys.iterator(); i.hasNext();) {
			Entry<String, TempRstRec> entry = i.next();
			String k = entry.getKey();
			TempRstRec tr = entry.getValue();
			// Removed through the iterator so the map is not changed behind the loop; e.g. with
			// timeout 60000, an entry last registered 61 s ago goes, one 59 s ago stays.
			if (tr != null && (System.currentTimeMillis() - tr.regTime) > timeout) {
				i.remove();
			}
		}
	}

}
