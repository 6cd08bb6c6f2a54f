package jet.rptservice.design.helper;

import jet.rptservice.exception.JRSInvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.Interaction;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;

public class ScheduleHelper {

	public ScheduleHelper(JRptSetEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void closeMasterDetaiExecutors(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Tells the detail engines of the report's view that it is removed and closes them. */
	public static void notifyRemoveDetailEngineClose(JReportEngine viewEngine, String engineKeyword, JetRptReport view) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Runs the reports from the data set at dataSetIndx on; an interaction when the run stops
	 * for input, else null.
	 */
	public Interaction runReport(String[] dataSetNames, int dataSetIndx, String[] rptNames, Vector[] viewNames,
			String rptName, String viewName, Map actionResults, JREngine jrEngine) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void notifyDetailEngineClose(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void prepareReStartEngine(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareRunInvalidSubReport(String arg0, String arg1) throws JRSInvalidParameterException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int prepareRunReport(JRptSetEngine arg0, String arg1, String arg2, HashMap arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void runReport(String arg0, String arg1, HashMap arg2) throws JRSInvalidParameterException {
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
