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

	public ScheduleHelper(SRptSetEngine setEngine) {
		rptSetEngine = setEngine;
	}

	/**
	 * @param rptName the report the action was sent to
	 * @param viewName its view
	 * @param actionResult the result of the action on the report set; null when there is none
	 */
	public void afterDoAction(String rptName, String viewName, ReportSetActionResult actionResult) throws JRScheduleException {
		if (actionResult == null)
			return;
		ReportActionResult[] rars = actionResult.getReportActionResults();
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
		DataSetActionResult[] dsars = actionResult.getDataSetActionResults();
		if (dsars != null && dsars.length > 0) {
			String[] names = new String[dsars.length];
			for (int i = 0; i < dsars.length; i++)
				names[i] = dsars[i].getObjectName();
			rptSetEngine.initDataSets(names);
		}
	}

}
