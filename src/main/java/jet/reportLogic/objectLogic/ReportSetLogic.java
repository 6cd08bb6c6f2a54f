/*
 * Declares the operations a report-set logic service offers over JetRptReportSet objects: creating
 * report sets, reports and several kinds of data sets, adding and removing them, and asking
 * reports for data containers, sort parameters and used parameters. Other methods import reports
 * from a source report set, find and overwrite conflicting NLS entries, shrink a set to chosen
 * report names, and answer checks such as portlet status or whether a report may be inserted. The
 * interface declares no state of its own. Methods that act on a set or a report receive it as an
 * argument, so callers decide the order of calls.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.reportset.JCannotFoundDatasourceException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;

public interface ReportSetLogic {

	public JetRptReportSet createReportSet(JetUUniverse u);
	public JetRptReportSet createSelfContainReportSet(JetUUniverse u);
	public JetRptReport createReport();

	public JetRptReport addReport(JetRptReportSet reportSet, JetRptReport rpt);
	public JetRptReport removeReport(JetRptReportSet reportSet, JetRptReport rpt);
	public JetRptReportSet removeReportSet(JetRptReportSet reportSet);

	public JetRptDataSet createModelingDataSet(String name,String universeName);
	public JetRptDataSet createQueryDataSet(String name, String sql,String conn, String jconn);
	/**
	 * Same as the four-argument query data-set factory, plus an int timeout.
	 */
	public JetRptDataSet createQueryDataSet(String name, String sql,String conn, String jconn,int timeOut);
	public JetRptDataSet addDataSet(JetRptReportSet reportSet, JetRptDataSet dataSet);
	public JetRptDataSet removeDataSet(JetRptDataSet dataSet);
	public JetRptDataSet createHDSDataSet(String name, String path,String hdsParam);
	public JetRptDataSet createOnDemandDataSet(String name,String universeName,String reportName,String usage);
	/**
	 * Adds one int option to the four-string on-demand data-set factory.
	 */
	public JetRptDataSet createOnDemandDataSet(String name,String universeName,String reportName,String usage,int onDemandLowerOpt);

	/**
	 * Returns a raw List, as do the two report-set sort-parameter overloads below, so their
	 * elements come back untyped and callers must cast them.
	 */
	public List getMappingNames(List<JetRptReport> reportList);


	public List<String> getSortParameters(List<JetRptReport> reportList);
	public Vector<JetRptDataContainer> getDataContainers(JetRptReport report);
	public Vector<JetRptDataContainer> getDataContainers(JetRptReport report,boolean callContainsAll);
	public Vector<JetRptDataContainer> getDataContainers(JetRptReport report,Vector<Class<? extends JetRptDataContainer>> selectedTypes);
	public Vector<JetRptDataContainer> getDataContainers(JetRptReport report,Vector<Class<? extends JetRptDataContainer>> selectedTypes,boolean reUsePreviousExpressions);
	public IExpression getIExpression(JetRptDataSet dataSet);
	public JetRptReportSet shrinkReportSet(JetRptReportSet reportset,Vector<String> selReportNames);
	public List getSortParameters(JetRptReportSet reportSet,List<String> selectedTableNames);
	public List getSortParameters(JetRptReportSet reportSet,List<String> selectedTableNames,boolean includeBC);
	/**
	 * Three checked exceptions are declared, so every caller must catch or rethrow
	 * InvalidEntityException, CannotFindQuery and JCannotFoundDatasourceException.
	 */
	public void validationCheck(JetRptReportSet reportSet) throws InvalidEntityException, CannotFindQuery,JCannotFoundDatasourceException;

	public Hashtable getUsedParameters(JetRptReportSet reportSet);

	/**
	 * Returns a raw Hashtable like the one-argument form, with one boolean added.
	 */
	public Hashtable getUsedParameters(JetRptReportSet reportSet,boolean includeTranferDetail);

	public List<String> getParameters(JetRptReportSet reportSet, List<String> reportNames);

	public List<JetRptReport> importReports(JetRptReportSet page,String[] rptNames,JetRptReportSet sourcePage,int overwriteStyle);

	/**
	 * Each Locale maps to an array of maps from String keys to String arrays; overwriteConflictNLS
	 * takes exactly this shape, so this result can be passed straight to it.
	 */
	public Map<Locale, Map<String, String[]>[]> getNLSConflictContents(JetRptReportSet page,String[] rptNames,JetRptReportSet sourcePage,boolean includeTable);

	//overwrite the conflict locales
	public void overwriteConflictNLS(JetRptReportSet page,Map<Locale, Map<String, String[]>[]> NLSConflictNLS);

	/**
	 * Extends the four-argument import with a map from data container to data set.
	 */
	public List<JetRptReport> importReports(JetRptReportSet page,String[] rptNames,JetRptReportSet sourcePage,int overwriteStyle,Map<JetRptDataContainer, JetRptDataSet> dcdsMap);

	/**
	 * Takes a single report instead of an array of names, and returns nothing.
	 */
	public void importReports(JetRptReportSet page,JetRptReport rep,JetRptReportSet sourcePage,int overwriteStyle,Map<JetRptDataContainer, JetRptDataSet> dcdsMap);
	//get reports that apply burst
	public List<JetRptReport> getBurstingReports(JetRptReportSet rps);

	//use to check if any chart is using data outside of the datacontainer it bind to
	public Hashtable getUnmatchedChartBindDataContainerList(JetRptReportSet page);

	public boolean isPortletReportSet(JetRptReportSet page);

	public boolean canInsertNewReport(JetRptReportSet page);

	public boolean canInsertReport(JetRptReportSet page,JetRptReport report);

	public void setImageEmbeded(JetRptReportSet rptset,String fileName);

	public JetRptReportSet createBlankReportSet();

}
