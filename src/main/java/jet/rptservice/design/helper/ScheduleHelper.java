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

	public ScheduleHelper(JRptSetEngine setEngine) {
		rptSetEngine = setEngine;
	}

	public static void closeMasterDetaiExecutors(JReportEngine viewEngine) {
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

	public static void notifyDetailEngineClose(JReportEngine viewEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void prepareReStartEngine(JReportEngine viewEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Prepares the engine of the view viewName of the report rptName (made anew where none is) before it runs again. */
	public void prepareRunInvalidSubReport(String rptName, String viewName) throws JRSInvalidParameterException {
		rptSetEngine.prepareReportEngines(rptName, viewName);
	}

	public int prepareRunReport(JRptSetEngine setEngine, String rptName, String viewName, HashMap actionResults) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Runs the view viewName of the report rptName again after an action: the data sets the results (by
	 * engine keyword, actionResults) changed query their data again, and the view's engine starts on its
	 * changed template.
	 */
	public void runReport(String rptName, String viewName, HashMap actionResults) throws JRSInvalidParameterException {
		ReportSetCenter center = rptSetEngine.getReportSetCenter();
		for (Iterator it = actionResults.values().iterator(); it.hasNext();) {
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
		rptSetEngine.runReport(rptName, viewName);
	}

	public void runReport(String rptName, String viewName, HashMap actionResults, int dataLevel) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Stops the engine (and so its subreports') of the view viewName of the report rptName while it still runs on the data the action makes invalid, before it runs again; the other views of the set go on. */
	public void stopInvalidReports(String rptName, String viewName) {
		JReportEngine engine = rptSetEngine.getReportViewEngine(rptName, viewName);
		if (rptSetEngine.isRunning() && engine != null && !engine.isEngineFinished())
			engine.stop();
	}

	public static void syncAllDetailEngine(JReportEngine viewEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean syncMasterDetailEngine(JReportEngine viewEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

}
