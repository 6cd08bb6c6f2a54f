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

public class ActionHelper {

	public ActionHelper(JRptSetEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Refreshes the data set of the view; the result of the action on the report set. */
	public ReportSetActionResult refresh(String rptName, String viewName, String engineKeyword, String dataSetName)
			throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Refreshes every report of the set; the results by engine keyword, or null when nothing is to
	 * be run again.
	 */
	public HashMap refresh() throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Limits the records fetched; the results by engine keyword, or null when the limit stays. */
	public HashMap setLimitedRecords(int recordNumber) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Takes the new parameter values; the results by engine keyword. */
	public HashMap changeParameterValues(Map<String, ParameterValueDesc> paramValues) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** What the parameters of these names changed; the results by engine keyword. */
	public HashMap afterChangeParamValues(ArrayList<String> paramNames) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerActionResult[] genDataContainerActionResults(LinkInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerActionResult[] genDataContainerActionResults(MasterDetailInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSetActionResult[] genDataSetActionResults(LinkInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSetActionResult[] genDataSetActionResults(MasterDetailInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
