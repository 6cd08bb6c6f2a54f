package jet.web.dhtml;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Registers the report sets and reports of the viewer that are alive.
 */
public class ReportSetRegister {
	private Hashtable<String, Set<String>> alive = new Hashtable<String, Set<String>>();

	public void addAliveReportSet(String rptSetId) {
		synchronized (alive) {
			if (!alive.containsKey(rptSetId))
				alive.put(rptSetId, new HashSet<String>());
		}
	}

	public void addAliveReport(String rptSetId, String rptId) {
		synchronized (alive) {
			addAliveReportSet(rptSetId);
			alive.get(rptSetId).add(rptId);
		}
	}

	/** Removes the report set; reason tells why it ends. */
	public void killReportSet(String rptSetId, int reason) {
		alive.remove(rptSetId);
	}

	public boolean isAlive(String rptSetId) {
		return alive.containsKey(rptSetId);
	}
}
