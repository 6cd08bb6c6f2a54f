package jet.rptservice.design.helper;

import java.util.HashMap;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;

public class ScheduleHelper {

	public ScheduleHelper(JRptSetEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void closeMasterDetaiExecutors(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void notifyDetailEngineClose(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void prepareReStartEngine(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareRunInvalidSubReport(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int prepareRunReport(JRptSetEngine arg0, String arg1, String arg2, HashMap arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void runReport(String arg0, String arg1, HashMap arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void runReport(String arg0, String arg1, HashMap arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void stopInvalidReports(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void syncAllDetailEngine(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean syncMasterDetailEngine(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
