/*
 * Static factories that take a report set and a main report engine and are declared to return a
 * JREngine. Every one of them throws UnsupportedOperationException when called, so no engine is
 * ever built.
 */
package jet.rptservice.manager;

import java.util.Hashtable;
import jet.bean.JREngine;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.pub.MasterDetailInfo;
import jet.util.RuntimeInfo;

public class EngineManager {

	public static JREngine createDetailReportEngine(JetRptReportSet reportSet, JReportEngine mainEngine, String arg2, MasterDetailInfo detailInfo, Hashtable arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JREngine createLinkedReportEngine(JetRptReportSet reportSet, JReportEngine mainEngine, String instName, RuntimeInfo runtimeInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * This overload takes the same first four arguments as the shorter linked form, plus the
	 * Hashtable arg4 and the flag arg5.
	 */
	public static JREngine createLinkedReportEngine(JetRptReportSet reportSet, JReportEngine mainEngine, String instName, RuntimeInfo runtimeInfo, Hashtable arg4, boolean arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

}
