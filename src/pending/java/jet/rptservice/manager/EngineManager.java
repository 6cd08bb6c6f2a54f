package jet.rptservice.manager;

import java.util.Hashtable;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.MasterDetailInfo;
import jet.util.RuntimeInfo;

public class EngineManager {

	public static Object createDetailReportEngine(JetRptReportSet arg0, JReportEngine arg1, String arg2, MasterDetailInfo arg3, Hashtable arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JRptSetEngine createLinkedReportEngine(JetRptReportSet arg0, JReportEngine arg1, String arg2, RuntimeInfo arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object createLinkedReportEngine(JetRptReportSet arg0, JReportEngine arg1, String arg2, RuntimeInfo arg3, Hashtable arg4, boolean arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

}
