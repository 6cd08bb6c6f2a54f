/*
 * Interface for the run-time information of a report set: its direct and full info, the report set
 * itself, and the names of its reports and data sets.
 */
package jet.rptservice.api.infocenter;

import jet.formula.JavaFormula;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;

/**
 * The information center of a running report set.
 */
public interface IReportSetCenter {

	public RptSetDirectInfo getRptSetDirectInfo();

	public RptSetFullInfo getRptSetFullInfo();

	public JetRptReportSet getReportSet();

	public String[] getReportNames();

	public String[] getDataSetNames();

	public JetRptReportSet getRptSet();

	public String getRptSetName();

	/**
	 * Takes a data source name, so a Java formula is looked up per data source.
	 */
	public JavaFormula getJavaFormula(String dataSourceName);

	public void clearMem();

}
