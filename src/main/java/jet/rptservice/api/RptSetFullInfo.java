package jet.rptservice.api;

import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.DataSetFullInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.universe.JetUUniverse;

/**
 * All the run-time information of a report set, parsed from its template.
 */
public interface RptSetFullInfo {

	public RptSetDirectInfo cloneIt();

	public DataSetFullInfo getDataSetInfo(String dataSetName);

	public String[] getQueryParamNames(String dataSourceName, String queryName);

	public ReportFullInfo getReportFullInfo(String rptName);

	public void refreshReportFullInfo(String rptName, JetUUniverse unv) throws JRScheduleException;

	public void refreshDataSetInfos(JetUUniverse unv) throws JRScheduleException;

	public String getCurrentReportName();

	public String[] getDataSetNames();

	public ReportDirectInfo getReportDirectInfo(String rptName) throws JRTemplateParseException;

	public String[] getReportNames();

	public JetRptReportSet getReportSet();

	public int getStatus(String rptName);

	public String[] getUsedDataSetNames(String[] rptNames) throws JRTemplateParseException;

	public void refreshReportDirectInfo(String rptName) throws JRTemplateParseException;

	public void refreshDataSetInfo();

	public void clearMem();

}
