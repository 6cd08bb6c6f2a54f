package jet.rptservice.api;

import jet.ie.CLSInfo;

/**
 * The environment of one report set of a bursting RSD: the report set, its reports, the result
 * sets of its data sets, their CLS settings and the values of its parameter forms.
 */
public interface ReportSetEnv {

	public String getReportSetName();

	public RptSetProvidor getRptSetProvidor();

	public String[] getReportNames();

	public ResultSetProvidor getResultSetProvidor(String dataSetName);

	public CLSInfo getCLSInfo(String dataSetName);

	public String[] getParameterFormValue(String reportName, String formName, String paramName);

}
