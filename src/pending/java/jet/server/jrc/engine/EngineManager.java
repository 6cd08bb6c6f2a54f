package jet.server.jrc.engine;

import java.util.Hashtable;
import jet.bean.JREngine;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.pub.MasterDetailInfo;
import jet.util.RuntimeInfo;

public class EngineManager {

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object createLinkedReportEngine(JetRptReportSet subReportSet, JReportEngine mainEngine, String instName, RuntimeInfo runtimeInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JREngine createLinkedReportEngine(JetRptReportSet jetRptReportSet, JReportEngine jReportEngine, String string, RuntimeInfo runtimeInfo, Hashtable hashtable, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JREngine createDetailReportEngine(JetRptReportSet detailRptSet, JReportEngine rptViewEngine, String objectName, MasterDetailInfo info, Hashtable params) {
		throw new UnsupportedOperationException("not written yet");
	}
}
