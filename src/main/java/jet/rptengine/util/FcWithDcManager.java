package jet.rptengine.util;

import java.util.Hashtable;
import java.util.List;
import jet.report.JetRptFilterControl;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class FcWithDcManager {

	public FcWithDcManager(JetUUniverse arg0, JetRptReport arg1, Hashtable<String,List<JetRptFilterControl>> arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
