package jet.rptservice.structurengine.engine.helper;

import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.engine.SRptSetEngine;

/**
 * Schedules what an action on the structure engine asks for: the views whose containers it
 * changed start again on their changed templates (a container whose whole data changed queries
 * again), the data sets it changed are set up again.
 */
public class ScheduleHelper {

	private SRptSetEngine rptSetEngine;

	public ScheduleHelper(SRptSetEngine arg0) {
		rptSetEngine = arg0;
	}

	/**
	 * @param arg0 the report the action was sent to
	 * @param arg1 its view
	 * @param arg2 the result of the action on the report set; null when there is none
	 */
	public void afterDoAction(String arg0, String arg1, ReportSetActionResult arg2) throws JRScheduleException {
		if (arg2 == null)
			return;
		ReportActionResult[] rars = arg2.getReportActionResults();
		for (int i = 0; rars != null && i < rars.length; i++) {
			DataContainerActionResult[] dcars = rars[i].getDataContainerActionResults();
			if (dcars != null && dcars.length > 0 && rptSetEngine.getReportEngine(rars[i].getReportName()) != null) {
				rptSetEngine.initReport(rars[i].getReportName(), true);
				// a container whose whole data (level 31) or groups (level 15, browse data) changed drops its
				// queries and queries again
				for (int j = 0; j < dcars.length; j++)
					if (dcars[j].getDataLevel() == 31 || dcars[j].getDataLevel() == 15)
						rptSetEngine.getReportViewEngine(rars[i].getReportName(), rars[i].getViewName()).closeQuerysForSelf(dcars[j].getObjectName(), 1);
			}
		}
		DataSetActionResult[] dsars = arg2.getDataSetActionResults();
		if (dsars != null && dsars.length > 0) {
			String[] names = new String[dsars.length];
			for (int i = 0; i < dsars.length; i++)
				names[i] = dsars[i].getObjectName();
			rptSetEngine.initDataSets(names);
		}
	}

}
