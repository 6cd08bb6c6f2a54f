package jet.rptservice.design.helper;

import jet.rptservice.exception.JRSInvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;
import jet.dataengine.api.DSException;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.MasterDetailInfo;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.Interaction;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;

public class ScheduleHelper {

	private JRptSetEngine rptSetEngine;

	public ScheduleHelper(JRptSetEngine arg0) {
		rptSetEngine = arg0;
	}

	public static void closeMasterDetaiExecutors(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Tells the detail engines of the report's view that it is removed and closes them. */
	public static void notifyRemoveDetailEngineClose(JReportEngine viewEngine, String engineKeyword, JetRptReport view) {
		ReportViewCenter center = viewEngine.getReportViewCenter();
		MasterDetailInfo info = center.getMasterDetailInfo();
		// a view without a master-detail link has no detail engine; one stays while its master component does
		if (info == null || view.nameToObject(info.getParentComponentName()) != null)
			return;
		JREngine detail = center.getDetailReportEngine(info.getParentComponentName());
		center.removeDetailReportEngine(info.getParentComponentName());
		if (detail != null)
			detail.clearEngine();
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

	/** Prepares the engine of the view arg1 of the report arg0 (made anew where none is) before it runs again. */
	public void prepareRunInvalidSubReport(String arg0, String arg1) throws JRSInvalidParameterException {
		rptSetEngine.prepareReportEngines(arg0, arg1);
	}

	public int prepareRunReport(JRptSetEngine arg0, String arg1, String arg2, HashMap arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Runs the view arg1 of the report arg0 again after an action: the data sets the results (by
	 * engine keyword, arg2) changed query their data again, and the view's engine starts on its
	 * changed template.
	 */
	public void runReport(String arg0, String arg1, HashMap arg2) throws JRSInvalidParameterException {
		ReportSetCenter center = rptSetEngine.getReportSetCenter();
		for (Iterator it = arg2.values().iterator(); it.hasNext();) {
			ReportSetActionResult rsar = (ReportSetActionResult) it.next();
			DataSetActionResult[] dsars = rsar == null ? null : rsar.getDataSetActionResults();
			for (int i = 0; dsars != null && i < dsars.length; i++) {
				DataSetCenter dsc = center.getDataSetCenter(dsars[i].getObjectName());
				try {
					// a business view's shared raw query, left by the data set once its rows were laid out, is taken again to be released to be read anew
					if (dsc != null && dsc.getShareInfo().getBV() != null)
						dsc.getRawDataQueryId();
					if (dsc != null)
						dsc.closeQuery(true);
				} catch (DSException | JRScheduleException | jet.JRStopEngineException e) {
					throw new JRSInvalidParameterException(e);
				}
			}
		}
		rptSetEngine.runReport(arg0, arg1);
	}

	public void runReport(String arg0, String arg1, HashMap arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Stops the engines of the set still running on the data the action makes invalid, before the view arg1 of the report arg0 runs again. */
	public void stopInvalidReports(String arg0, String arg1) {
		if (rptSetEngine.isRunning())
			rptSetEngine.stop();
	}

	public static void syncAllDetailEngine(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean syncMasterDetailEngine(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
