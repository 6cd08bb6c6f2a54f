/*
 * Declares the operations that servlets, actions and writers call on the web viewer, addressed by
 * string keys. Many take a session id, a report set id and a report name in that order, and those
 * that reach into part of a report add a dsid, an instance name or a subreport key after them.
 * Several come in overloads that add a narrower key, or that take a session or report set object
 * in place of its id. Raw Hashtable, Vector, List and Map values carry request parameters in and
 * results out. Methods that reach the report server, scheduler or designer declare its checked
 * exceptions, so callers must handle them.
 */
package jet.web.dhtml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.JDException;
import jet.api.DesignerErrorException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.api.RptServerException;
import jet.webreport.CatalogInfo;
import jet.webreport.ChartTypeInfo;
import jet.webreport.ParametersInfo;
import jet.webreport.PropertiesInfo;
import jet.webreport.beans.DHTMLFlyResourceScope;
import jet.webreport.beans.FlyFormula;
import jet.webreport.beans.FlyMeasure;
import jet.webreport.util.JNode;

/**
 * The web viewer service as its clients (servlets, actions, writers) use it: sessions, report
 * sets and sheets, opening and running reports, parameters, and the parts of the viewer.
 */
public interface DHTMLClientService {
	/**
	 * Returns the settings interface of this package; callers reach the viewer's skin, toolbar and
	 * layout settings through it rather than through this service.
	 */
	public DHTMLConfig getDHTMLConfig();

	/**
	 * Looks a session up by id only; creating one is the separate createDHTMLSession, which also
	 * takes the user name.
	 */
	public DHTMLSession getDHTMLSession(String sessionId);

	public DHTMLRptSet getDHTMLRptSet(String sessionId, String rptSetId);

	/**
	 * Takes no arguments, so a new id depends only on the implementation's own state.
	 */
	public String createReportSetId();

	public DHTMLRptSheet getDHTMLRptSheet(String sessionId, String rptSetId, String rptName);

	/**
	 * Keyed by the report set id alone, unlike most sheet lookups here, which also take the
	 * session id.
	 */
	public String getCurReportId(String rptSetId);

	public DHTMLSession createDHTMLSession(String sessionId, String userName);

	/**
	 * Hands over a whole byte array for one sheet; whether the array is copied is left to the
	 * implementation.
	 */
	public void setDHTMLRptSheetByteArrayContent(String sessionId, String rptSetId, String rptName, byte[] byteArrayContent);

	/**
	 * Has the same parameters as isRSDFile further down; Java names are case sensitive, so an
	 * implementation must supply both methods.
	 */
	public boolean isRsdFile(String sessionId, String rptSetId);

	public boolean isOldReport(String reportPath);

	public String getUserName(String sessionId);

	public String[][] getStyleList();

	public DHTMLWriter getDHTMLWriter(String sessionId, String rptSetId);

	public String getCatalogName(String rptSetId);

	/**
	 * An overload that takes a user name and a resource path instead of a report set id.
	 */
	public String getCatalogName(String userName, String resourcePath);

	public Locale getBrowserLocale(String sessionId);

	/**
	 * The same lookup as the overload above, given the session object instead of its id.
	 */
	public Locale getBrowserLocale(DHTMLSession session);

	public String convertingOldReport(String catPath, String reportPath);

	/**
	 * Takes an op id and answers with an int rather than a boolean, so callers must compare the
	 * value instead of testing it as true or false.
	 */
	public int canDoAction(int op);

	/**
	 * Takes the request parameters as a raw Hashtable and returns a raw Map, and may throw a
	 * server, JD or I/O exception.
	 */
	public Map OpenAndGetReportInfo(Hashtable params) throws RptServerException, JDException, IOException;

	/**
	 * Together with getParsedOpenreport and removeParsedOpenreportParameter, keeps one parameter
	 * table for each session and report set pair.
	 */
	public void setParsedOpenreport(String sessionId, String rptSetId, Hashtable params);

	/**
	 * The status is an untyped Object; getDlgStatus returns it as a Vector and may throw a
	 * schedule exception.
	 */
	public void setDlgStatus(String sessionId, String rptSetId, String rptName, String dlgName, Object status);

	public void removeParsedOpenreportParameter(String sessionId, String rptSetId);

	/**
	 * Splits one id string into a String array.
	 */
	public String[] parseRuntimeID(String id);

	public Hashtable handleDHTMLRunTimeInfo(Hashtable key);

	public String[] getSubReportKeys(String rptSetId, String rptName);

	public String getRptSheetDisplayName(String rptSetId, String rptId);

	public String getResultTempPath(String sessionId, String rptSetId, String rptName);

	public Hashtable getParsedOpenreport(String sessionId, String rptSetId);

	/**
	 * Takes the report's parameters, the URL parameters, a locale and the report set, and returns
	 * a raw List.
	 */
	public List getNeedInputParams(List rptParams, HashMap urlParams, Locale locale, DHTMLRptSet rptSet);

	public String getMainPage();

	public String getHomePath();

	public String getHelpRootPath();

	/**
	 * Forms a trio with addDHTMLException and clearDHTMLExceptions, all keyed by session id and
	 * dRptSetId, so errors collected during one request can be read back later.
	 */
	public Throwable[] getDHTMLExceptions(String sessionId, String dRptSetId);

	public DHTMLAction getDHTMLAction();

	public String[] getAllRptNames(String rptSetId);

	/**
	 * The first of three dispatch overloads: a parameter table in and a table out, throwing only
	 * JDException.
	 */
	public Hashtable dispatch(Hashtable params) throws JDException;

	/**
	 * Takes an id with the parameters and returns a Vector, throwing server and I/O exceptions.
	 */
	public Vector dispatch(String id, Hashtable params) throws RptServerException, IOException;

	/**
	 * Takes an OutputStream besides the id and parameters and returns an int; the caller keeps
	 * ownership of the stream.
	 */
	public int dispatch(String id, OutputStream sout, Hashtable params) throws RptServerException, IOException;

	public void closeReportSet(String sessionId, String rptSetId) throws RptServerException, IOException;

	/**
	 * Works on session and report set objects the caller has already looked up, and may throw any
	 * Exception.
	 */
	public Hashtable changeRptSheet(Hashtable params, DHTMLSession session, DHTMLRptSet rptSet) throws Exception;

	public void addDHTMLException(String sessionId, String dRptSetId, Throwable e);

	public DHTMLDataInfo getDHTMLDataInfo();

	public DHTMLToolkit getDHTMLToolkit();

	public String getCurrentPagePanelInstanceName(String sessionId, String dRptSetId, String drptName, String dsId);

	/**
	 * Returns the page width and height as an int array.
	 */
	public int[] getRptPageWH(String sessionId, String dRptSetId, String drptName);

	public String[] getOpenedRptNames(String rptSetId);

	public String[] getOpenedRptDisplayNames(String rptSetId);

	public boolean isOpened(String rptSetId, String rptName);

	public String getRptSetDisplayName(String rptSetId);

	public int getCurrentPageNumber(String sessionId, String rptSetId, String rptName);

	public void clearDHTMLExceptions(String sessionId, String dRptSetId);

	/**
	 * The shortest of the page property overloads; the one below adds a dsid and a subreport key.
	 */
	public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId, String rptName, String propName);

	public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId, String rptName, String propName, String dsid, String subkey);

	public PropertyInfo getReportPropertyInfo(String sessionId, String rptSetId, String rptName, String propName);

	/**
	 * Addresses a property by dsid; the overload below adds an instance name before the property
	 * name.
	 */
	public PropertyInfo getPropertyInfo(String sessionId, String rptSetId, String rptName, String dsid, String propName);

	public PropertyInfo getPropertyInfo(String sessionId, String rptSetId, String rptName, String dsid, String instName, String propName);

	/**
	 * Each search info method may throw JRScheduleException; the overload below narrows the lookup
	 * to one dsid.
	 */
	public SearchInfo getSearchInfo(String sessionId, String rptSetId, String rptName) throws JRScheduleException;

	public SearchInfo getSearchInfo(String sessionId, String rptSetId, String rptName, String dsId) throws JRScheduleException;

	public SearchInfo updateSearchInfo(String sessionId, String rptSetId, String rptName) throws JRScheduleException;

	public int getPageCompCount(String sessionId, String rptSetId, String rptName, String componetType);

	public int getBrowserType(String sessionId, String dRptSetId, String rptName);

	public boolean hasMaster(String sessionId, String rptSetId, String rptName);

	public boolean hasPrevDetail(String sessionId, String rptSetId, String rptName);

	public boolean hasNextDetail(String sessionId, String rptSetId, String rptName);

	public boolean isLink(String sessionId, String rptSetId, String rptName);

	public Vector getDlgStatus(String sessionId, String rptSetId, String rptName, String dlgName) throws JRScheduleException;

	public String getRptSheetDesc(String rptSetId, String rptId);

	/**
	 * The parameter names of this method start with capitals, unlike the rest of the interface;
	 * the selected values arrive as a raw Hashtable.
	 */
	public String checkSelectParameters(String SessionID, String RptSetId, String RptName, Hashtable pa);

	public ParametersInfo getParametersInfo(String sessionId, String rptsetId);

	public String[] getParameterNames(String sessionId, String rptSetId);

	public String[] getParameterDefaultValues(String sessionId, String rptSetId, String paramName);

	public String getParameterDefaultValue(String sessionId, String rptSetId, String paramName);

	public String getParameterFormat(String sessionId, String rptSetId, String paramName);

	public String getParameterType(String sessionId, String rptSetId, String paramName);

	public String getParameterPrompt(String sessionId, String rptSetId, String paramName);

	public boolean isParameterRequired(String sessionId, String rptSetId, String paramName);

	public boolean isParameterOnlySelect(String sessionId, String rptSetId, String paramName);

	public boolean isParameterReferedBy(String sessionId, String rptSetId, String paramName);

	/**
	 * Returns pairs of display and real values as a two-dimensional String array.
	 */
	public String[][] getParameterDisplayAndRealValues(String sessionId, String rptSetId, String paramName);

	public ParametersInfo getReferedByParametersInfo(String sessionId, String rptSetId, String paramName, String paramValue);

	/**
	 * Overloaded on the type of paramValue: a String argument selects this method, any other
	 * object the one below, and a null literal also selects this one, as Java picks the most
	 * specific overload.
	 */
	public Hashtable getReferedByParameters(String sessionId, String rptSetId, String paramName, String paramValue);

	public Hashtable getReferedByParameters(String sessionId, String rptSetId, String paramName, Object paramValue);

	public String[] getJoinPathList(String sessionId, String rptSetId);

	public String getHelpPath(String helpId);

	public String getCatalogResourceName(String sessionId, String rptSetId, String rptName);

	public String getReportResourceName(String sessionId, String rptSetId, String rptName);

	public boolean getCanUndo(String sessionId, String rptSetId, String rptName);

	public boolean getCanRedo(String sessionId, String rptSetId, String rptName);

	public String getSubReportKey(String sessionId, String rptSetId, String rptName, String dsid);

	public boolean isSaved(String sessionId, String rptSetId);

	public boolean isRptSheetSaved(String sessionId, String rptSetId, String rptName);

	/**
	 * Set for one session; the overload below takes no session id.
	 */
	public void setCloseWindow(String sessionId, boolean closeWindow);

	public void setCloseWindow(boolean closeWindow);

	public boolean isCloseWindow(String sessionId);

	public String getCurrentStyle(String sessionId, String dRptSetId, String rptName);

	public String[][] getPagePanelsObject(String rptSetId, String rptName, String subRptKey);

	public boolean isFirstOpen(String sessionId);

	public boolean isShowSpalshScreen(String sessionId);

	public boolean isNewReportSet(String sessionId, String rptSetId);

	public String getUsableReportName(String rptSetId);

	public boolean canNewReport(String sessionId, String rptSetId, String rptName);

	public boolean isReportSetFirstOpen(String sessionId, String rptSetId);

	/**
	 * Returns one PropertyInfo; the overload of the same name without propName returns a whole
	 * PropertiesInfo.
	 */
	public PropertyInfo getRenderPropertyInfo(String sessionId, String rptSetId, String rptName, String dsid, int renderType, String propName);

	public boolean isTaglib(String sessionId, String rptSetId);

	public CatalogInfo getCatalogInfo(String catalogName, String userName);

	public CatalogInfo getCatalogInfo(String sessionId, String rptSetId, String rptName, String subKey);

	/**
	 * May throw DesignerErrorException, as getBVTree does; both are given a catalog name and a
	 * user name.
	 */
	public String[][][] getNewReportInfo(String catalogName, String UserName) throws DesignerErrorException;

	/**
	 * The noDetail flag and the image path are passed on to build the tree, which is returned as
	 * one String.
	 */
	public String getBVTree(String catalogName, String UserName, String dsName, String bcName, boolean noDetail, String dhtmlimagepath) throws DesignerErrorException;

	public ChartTypeInfo getChartTypeInfo();

	public String[] getChartPrimTypeName();

	public String[] getChartSubTypeName(int primTypeIDX);

	public String[][][][] getChartAvailableComboType();

	public boolean isDesignerViewMode(String sessionId, String rptSetId);

	/**
	 * Each build method returns a String and matches the property info getter of the same shape.
	 */
	public String buildPropertyElement(String sessionId, String rptSetId, String rptName, String dsid, String propName);

	public String buildPropertyElement(String sessionId, String rptSetId, String rptName, String dsid, String instName, String propName);

	public String buildRenderPropertyElement(String sessionId, String rptSetId, String rptName, String dsid, int renderType, String propName);

	public String buildReportPropertyElement(String sessionId, String rptSetId, String rptName, String propName);

	public String buildPagePropertyElement(String sessionId, String rptSetId, String rptName, String propName, String dsid, String subkey);

	public String getPropertyValue(String sessionId, String rptSetId, String rptName, String dsid, String instName, String propName);

	public String[] getPropertyValueList(String sessionId, String rptSetId, String rptName, String dsid, String instName, String propName);

	public List getTempFileDirectories();

	/**
	 * Background reports are listed by user id, while the methods after it are keyed by an open
	 * task id.
	 */
	public Vector getRuntimeDHTMLReportsStatus(String userID);

	public DHTMLRunTimeReportInfo getBackgroundReportInfo(String openTaskId);

	public void closeBackgroundReport(String sessionId, String openTaskId);

	/**
	 * Returns a boolean, so the caller learns whether processing was stopped.
	 */
	public boolean stopProcessingBackgroundReport(String sessionId, String openTaskId);

	public void reStartRunBackgroundReport(String openTaskId);

	/**
	 * May throw any Exception while resolving the URI for a task.
	 */
	public String openBackgroundReportURI(String sessionId, String openTaskId) throws Exception;

	public boolean isFinishPipeline(String sessionId, String rptSetId, String rptName);

	/**
	 * Takes the new buffer size as an int.
	 */
	public void notify_change_engine_dosort_buffer_size(int buffer_size);

	public String[] getAllFonts();

	public boolean isRSDFile(String sessionId, String rptSetId);

	/**
	 * The overload below drops the instance name.
	 */
	public PropertiesInfo getPropertisInfo(String sessionId, String rptSetId, String rptName, String dsid, String instName);

	public PropertiesInfo getPropertisInfo(String sessionId, String rptSetId, String rptName, String dsid);

	public PropertiesInfo getRenderPropertyInfo(String sessionId, String rptSetId, String rptName, String dsid, int renderType);

	public PropertiesInfo getPagePropertiesInfo(String sessionId, String rptSetId, String rptName, String dsid, String subkey);

	public PropertiesInfo getReportPropertiesInfo(String sessionId, String rptSetId, String rptName);

	public JNode getCubeTreeNode(String rptset_id, String report_id, String rcName);

	/**
	 * The same lookup as above, with an extra HashMap of properties.
	 */
	public JNode getCubeTreeNode(String rptset_id, String report_id, String rcName, HashMap prop);

	/**
	 * Each fly resource method takes a report id and a scope, then names the resource by its
	 * qualified display name.
	 */
	public FlyFormula getFlyFormula(String reportId, DHTMLFlyResourceScope scope, String rscQulifiedDisplayName);

	public FlyMeasure getFlyMeasure(String reportId, DHTMLFlyResourceScope scope, String rscQulifiedDisplayName);

	/**
	 * Returns a String, while checkFlyResourceName returns a boolean.
	 */
	public String checkFlyFormulaSyntax(String reportId, DHTMLFlyResourceScope scope, String expression, String blQulifyDisplayName);

	public boolean checkFlyResourceName(String reportId, DHTMLFlyResourceScope scope, String rscQulifiedDisplayName);

	public Hashtable getAutoRefreshReportDataInfo(String sessionId, String rptSetId, String rptName);

	public String getPreviousBusinessCubeName(String sessionId, String rptSetId);
}
