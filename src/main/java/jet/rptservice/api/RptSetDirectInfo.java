package jet.rptservice.api;

import jet.reportset.JetRptReportSet;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.ReportDirectInfo;

/**
 * The information of a report set read directly from its template, without loading it whole.
 */
public interface RptSetDirectInfo {

	public RptSetDirectInfo cloneIt();

	public String getCurrentReportName();

	public String[] getDataSetNames();

	public ReportDirectInfo getReportDirectInfo(String rptName) throws JRTemplateParseException;

	public void refreshDataSetInfo();

	public String[] getReportNames();

	public JetRptReportSet getReportSet();

	public int getStatus(String rptName);

	public String[] getUsedDataSetNames(String[] rptNames) throws JRTemplateParseException;

	public void clearMem();
}
