/*
 * Built from a catalog, a report and a table that maps each key string to its list of filter
 * controls.
 */
package jet.rptengine.util;

import java.util.Hashtable;
import java.util.List;
import jet.report.JetRptFilterControl;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class FcWithDcManager {

	public FcWithDcManager(JetUUniverse universe, JetRptReport report, Hashtable<String,List<JetRptFilterControl>> dcToFilterControls) {
		throw new UnsupportedOperationException("not written yet");
	}

}
