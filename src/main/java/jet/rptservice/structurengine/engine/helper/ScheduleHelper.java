package jet.rptservice.structurengine.engine.helper;

import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.structurengine.engine.SRptSetEngine;

public class ScheduleHelper {

	public ScheduleHelper(SRptSetEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void afterDoAction(String arg0, String arg1, ReportSetActionResult arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
