package jet.rptservice.design.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.ParameterValueDesc;
import jet.reportLogic.service.DataSetActionResult;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.bean.JREngine;
import jet.reportset.JetRptReportSet;
import jet.rptservice.design.ActionRst;
import jet.rptservice.impl.EngineEnvImpl;

public class ActionHelper {

	private JRptSetEngine rptSetEngine;

	public ActionHelper(JRptSetEngine setEngine) {
		rptSetEngine = setEngine;
	}

	/** Refreshes the data set of the view; the result of the action on the report set. */
	public ReportSetActionResult refresh(String rptName, String viewName, String engineKeyword, String dataSetName)
			throws JRScheduleException {
		return getRefreshResult(rptName, viewName, new String[] { dataSetName });
	}

	/**
	 * Refreshes every report of the set; the results by engine keyword, or null when nothing is to
	 * be run again.
	 */
	public HashMap refresh() throws JRScheduleException {
		return refreshAll();
	}

	private HashMap refreshAll() {
		String[] dataSetNames = rptSetEngine.getUsedDataSetNames();
		if (dataSetNames.length == 0)
			return null;
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String rptName = rptSet.getCurReportId();
		HashMap hm = new HashMap();
		// the main engine's keyword
		hm.put(String.valueOf(0), getRefreshResult(rptName, rptSet.getReport(rptName).getCurViewName(), dataSetNames));
		return hm;
	}

	/** The result of the view's data sets queried again (their query made again, level 3). */
	private ReportSetActionResult getRefreshResult(String rptName, String viewName, String[] dataSetNames) {
		DataSetActionResult[] dsRsts = new DataSetActionResult[dataSetNames.length];
		for (int i = 0; i < dataSetNames.length; i++)
			dsRsts[i] = new DataSetActionResult(dataSetNames[i], 3, 3);
		return new ActionRst(rptName, viewName, null, dsRsts, rptSetEngine.getInfoCenterProvider())
				.getReportSetActionResult();
	}

	/** Limits the records fetched; the results by engine keyword, or null when the limit stays. */
	public HashMap setLimitedRecords(int recordNumber) {
		if (recordNumber == rptSetEngine.getLimitedRecNum())
			return null;
		((EngineEnvImpl) rptSetEngine.getEngineEnv()).setLimitedRecordNumber(recordNumber);
		// the engine's later runs of the set take the limit too
		if (rptSetEngine.getEngineExecuter() instanceof JREngine)
			((JREngine) rptSetEngine.getEngineExecuter()).setLimitedRecNum(recordNumber);
		return refreshAll();
	}

	/** Takes the new parameter values; the results by engine keyword. */
	public HashMap changeParameterValues(Map<String, ParameterValueDesc> paramValues) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** What the parameters of these names changed; the results by engine keyword. */
	public HashMap afterChangeParamValues(ArrayList<String> paramNames) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerActionResult[] genDataContainerActionResults(LinkInfo linkInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerActionResult[] genDataContainerActionResults(MasterDetailInfo detailInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSetActionResult[] genDataSetActionResults(LinkInfo linkInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSetActionResult[] genDataSetActionResults(MasterDetailInfo detailInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

}
