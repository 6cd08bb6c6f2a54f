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

	private final JRptSetEngine rptSetEngine;

	public ScheduleHelper(JRptSetEngine arg0) {
		rptSetEngine = arg0;
	}

	public static void closeMasterDetaiExecutors(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Tells the detail engines of the report's view that it is removed and closes them. */
	public static void notifyRemoveDetailEngineClose(JReportEngine viewEngine, String engineKeyword, JetRptReport view) {
		// a view that drives no detail reports has no detail engines to tell
		if (viewEngine.getReportViewCenter().getMasterExecutor() == null)
			return;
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

	/**
	 * Runs the view again after an action: the results of the action on the report set, by engine
	 * keyword ("0" the main engine); the view's template is parsed again when the action changed it.
	 */
	public void runReport(String arg0, String arg1, HashMap arg2) throws JRSInvalidParameterException {
		for (Object key : arg2.keySet())
			if (!"0".equals(key))
				// the results of a sub report's engine
				throw new UnsupportedOperationException("not written yet");
		Vector<String> views = new Vector<String>();
		views.add(arg1);
		if (arg2.get("0") != null) {
			try {
				rptSetEngine.preinitEngine(new String[] { arg0 }, new Vector[] { views }, true);
			} catch (Exception e) {
				throw new JRSInvalidParameterException(e);
			}
		}
		rptSetEngine.runReport(arg0, arg1);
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
