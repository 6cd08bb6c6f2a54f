package jet.rptservice.manager;

import java.util.Hashtable;
import jet.bean.JREngine;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.pub.MasterDetailInfo;
import jet.util.RuntimeInfo;

public class EngineManager {

	public static JREngine createDetailReportEngine(JetRptReportSet arg0, JReportEngine arg1, String arg2, MasterDetailInfo arg3, Hashtable arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JREngine createLinkedReportEngine(JetRptReportSet arg0, JReportEngine arg1, String arg2, RuntimeInfo arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JREngine createLinkedReportEngine(JetRptReportSet arg0, JReportEngine arg1, String arg2, RuntimeInfo arg3, Hashtable arg4, boolean arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

}
