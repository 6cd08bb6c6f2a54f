package jet.rptservice.api;

import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.DataSetFullInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.universe.JetUUniverse;

/**
 * All the run-time information of a report set, parsed from its template; what it tells of the
 * template itself is that of the direct information it is layered on.
 */
public interface RptSetFullInfo extends RptSetDirectInfo {

	public DataSetFullInfo getDataSetInfo(String dataSetName);

	public String[] getQueryParamNames(String dataSourceName, String queryName);

	public ReportFullInfo getReportFullInfo(String rptName);

	public void refreshDataSetInfos(JetUUniverse unv) throws JRScheduleException;
}
