/*
 * Declares the queries and settings the web viewer uses about the data of an open report. These
 * cover which data sets and components can be sorted or filtered and on which columns, pages of a
 * column's values, and display and input patterns with conversion between display and real values.
 * They also cover chart, cross-tab, drill and link details. A report is addressed by report set id
 * and report name, many queries adding a subreport key and the session id.
 * DHTMLServiceBase.getDHTMLDataInfo hands out the shared instance.
 */
package jet.web.dhtml;

import chart.ChartDefinition;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.report.JetRptDBField;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * The data of the reports of the web viewer: data sets, components, columns, values, patterns and conditions.
 */
public interface DHTMLDataInfo {
	/**
	 * The sort and filter lookups are split alike: a list of data sets or components per report
	 * and subreport key, then a column table for one named item (getSortColumns,
	 * getFilterColumns), which also needs the session id.
	 */
	public String[] getSortDataSets(String rptSetId, String rptName, String subRptKey);

	/**
	 * Unlike the sort and filter lists, it takes no subreport key.
	 */
	public String[] getResetComponents(String rptSetId, String rptName);

	public String[] getSortComponents(String rptSetId, String rptName, String subRptKey) throws JRScheduleException;

	public String[][] getSortColumns(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, boolean isDateSet) throws JRScheduleException;

	public String[] getFilterDataSets(String rptSetId, String rptName, String subRptKey);

	public String[] getFilterComponents(String rptSetId, String rptName, String subRptKey) throws JRScheduleException;

	public String[][] getFilterColumns(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, boolean isDateSet) throws JRScheduleException;

	/**
	 * The paged value queries take a start index and a size, add what they find to the list result
	 * the caller supplies, and return an int.
	 */
	public int getComponentColumnValues(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, int index, int size, List result);

	public int getDatasetColumnValues(String sessionId, String rptSetId, String rptName, String subRptKey, String datasetName, String column, int index, int size, List result);

	public int getDatasetDisplayAndRealValues(String sessionId, String rptSetId, String rptName, String subRptKey, String datasetName, String column, int index, int size, List result, String displayFormat,Locale locale);

	/**
	 * Overload of the next method that returns a list of its own rather than filling one passed
	 * in; isCurrent is passed as it stands.
	 */
	public List getComponentDisplayAndRealValues(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, int index, int size,String displayFormat,Locale locale, boolean isCurrent);

	public int getComponentDisplayAndRealValues(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, int index, int size, List result, String displayFormat,Locale locale, boolean isCurrent);

	/**
	 * Display and input patterns have three kinds of key: a component column with the isDataSet
	 * flag, as here; an SQL type with a locale, optionally for a user; and a component column of a
	 * session's sheet, as in the later overloads that can also be set.
	 */
	public String getDisplayPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, boolean isDataSet, Locale locale) throws JRScheduleException;

	public String getInputPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, boolean isDataSet, Locale locale) throws JRScheduleException;

	/**
	 * Both look a field up by mapping name within the report alone, with no session or subreport
	 * key.
	 */
	public JetRptDBField getFistDBFieldByMappingName (String rptSetId, String rptName, String column) throws JRScheduleException;

	public String getFistDBFieldFormatByMappingName (String rptSetId, String rptName, String column) throws JRScheduleException;

	/**
	 * Turns realValue into display text under displayFormat and locale; ParseException and
	 * JRScheduleException both reach the caller.
	 */
	public String getDisplayValueByReal(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, String displayFormat, String realValue, Locale locale, boolean isDataSet) throws ParseException, JRScheduleException;

	/**
	 * Takes an input value with an input format and a display format and returns a Vector,
	 * declaring the same two exceptions as getDisplayValueByReal; isMulti is passed as it stands.
	 */
	public Vector getDisplayAndRealValueByInpput(String sessionId, String rptSetId, String rptName, String subRptKey, String comName, String column, String displayFormat, String inputFormat, String inputValue, Locale locale, boolean isDataSet, boolean isMulti)throws ParseException, JRScheduleException;

	/**
	 * The three chart lookups of one component give its definition object, a map of its details
	 * and a Vector of its groups.
	 */
	public ChartDefinition getChartDefinition(String sessionId, String rptSetId, String rptName, String subRptKey, String comName);

	public Map getChartDefinitionInfo(String sessionId, String rptSetId, String rptName, String subRptKey,String comName);

	public Vector getChartGroupInfo(String sessionId, String rptSetId, String rptName, String subRptKey,String comName);

	/**
	 * Takes engineKey where most component queries take subRptKey.
	 */
	public Vector getFilterConditions(String sessionId, String rptSetId, String rptName, String engineKey, String comName, boolean isDataset);

	public String[][] getSortConditions(String sessionid, String rptSetId, String rptName, String subRptKey, String comName);

	public String getTopNCompName(String dsid, String sessionId, String rptSetId, String rptName);

	public int getTopNType(String sessionId, String rptSetId, String rptName, String comName);

	public String[] getBusinessCubeNames(String rptSetId, String engineKeyword);

	public String getComponentTypeByInstName(String rptSetId, String rptName, String subRptKey, String compName) throws JRScheduleException;

	public String[] getCrossTabDimensionInstName (String rptSetId, String rptName, String subRptKey, String comName) throws JRScheduleException;

	public String[] getDetailReportDataSourceNames(String sessionId, String rptSetId, String rptName, String dsid);

	public String getDisplayNameByInstName(String rptSetId, String rptName, String subRptKey, String compName) throws JRScheduleException;

	public List getLinkPathInfo(String sessionId, String rptSetId, String rptName);

	/**
	 * Setters and getters pair by key: sqlType and locale here, with userName added in the next
	 * four; only the component column overloads declare JRScheduleException.
	 */
	public void setDisplayPattern(int sqlType, String pattern, Locale locale);

	public String getDisplayPattern(int sqlType, Locale locale);

	public void setInputPattern(int sqlType, String pattern, Locale locale);

	public String getInputPattern(int sqlType, Locale locale);

	public void setDisplayPattern(String userName, int sqlType, String pattern, Locale locale);

	public String getDisplayPattern(String userName, int sqlType, Locale locale);

	public void setInputPattern(String userName, int sqlType, String pattern, Locale locale);

	public String getInputPattern(String userName, int sqlType, Locale locale);

	public void setDisplayPattern (String sessionId, String rptSetId, String rptName, String subRptKey, String component, String column, String pattern, Locale locale) throws JRScheduleException;

	public String getDisplayPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String component, String column, Locale locale) throws JRScheduleException;

	public void setInputPattern (String sessionId, String rptSetId, String rptName, String subRptKey, String component, String column, String pattern, Locale locale) throws JRScheduleException;

	public String getInputPattern(String sessionId, String rptSetId, String rptName, String subRptKey, String component, String column, Locale locale) throws JRScheduleException;

	public String getFilterableElement(String sessionId, String rptSetId, String rptName, String comName, String bindcolumn, String dsid);

	/**
	 * This method and getAllAvailableBLColNamesForRsd declare plain Exception, so callers must
	 * catch broadly.
	 */
	public String getDataSetName(String sessionId, String rptSetId, String rptName, String subRptKey,String comName) throws Exception;

	public String[] getAllAvailableBLColNamesForRsd(String RptSetId, String RptName, String engineKey, String dataSetName) throws Exception;

	public String[][] getColNamesForConditionFormat(String rptSetId, String rptName, String subRptKey,String comName) throws JRScheduleException;

	/**
	 * Each DHTMLDrillFilterInfo carries a column, its display name, its value and its place type;
	 * RptSetId and RptName keep the roles of rptSetId and rptName elsewhere.
	 */
	public Vector<DHTMLDrillFilterInfo> getDrillFilter(String RptSetId, String RptName, String engineKey, String comName) throws JRScheduleException;
}
