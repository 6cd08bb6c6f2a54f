/*
 * Declares, without any implementation, the calls through which a caller sets up and queries one
 * report run. The members fall into groups: paired setters and getters for run flags, links to the
 * info centers and the set engine, security data and context, parameter setup, database connection
 * and query settings, sub report data, and lookups by data container instance name. Several
 * queries come in two forms, one with no argument and one for a single JetRptDataContainer. The
 * checked exceptions show which steps can fail: preinitialization, parameter setup, building the
 * SQL statement, and checking or preparing a data container.
 */
package jet.rptengine;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.cs.jacl.SecurityData;
import jet.datasource.JRExternalQueryRunner;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSystemVariable;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.LinkInfo;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.universe.JetUUniverse;

/**
 * Prepares a report for running: its templates, data sets, parameters and sub reports.
 */
public interface EngineInitializer {

	public Hashtable<String, RptRuntimeDataSourceInfo> getRptRuntimeDataSourceInfo();

	public LinkInfo getLinkInfo(String strObjInstName);

	/**
	 * Unlike getLinkInfo, this also takes a second report set to link into, and it returns a list
	 * rather than a single LinkInfo.
	 */
	public List<LinkInfo> getAssistLinkInfos(String strObjInstName, JetRptReportSet linkRptSet);

	public boolean isStopping();

	public void setDHTML(boolean b);

	public boolean isDHTML();

	public void setAllowFFP(boolean bAFFP);

	public boolean isFFP();

	public boolean isDbBufferFast();

	public boolean isPipe();

	public boolean isDhtmlOnDemand();

	public boolean isDhtmlPipeLine();

	public void setReportViewCenter(ReportViewCenter center);

	public ReportViewCenter getReportViewCenter();

	public ReportCenter getReportCenter();

	public ReportSetCenter getReportSetCenter();

	public JRptSetEngine getRptSetEngine();

	public void setSingleThread(boolean single);

	public boolean getDoCLS();

	public boolean getIsDenyAll();

	public Vector getDeniedFlds();

	/**
	 * These are the per-container forms of the three queries above; the forms without arguments
	 * take no container.
	 */
	public boolean getDoCLS(JetRptDataContainer rptDataContainer);

	public boolean getIsDenyAll(JetRptDataContainer rptDataContainer);

	public Vector getDeniedFlds(JetRptDataContainer rptDataContainer);

	public Vector getRptSubReports();

	public void setServerInfo(ServerInfo serverInfo);

	public ServerInfo getServerInfo();

	public void setSecurityData(SecurityData data);

	public void setSecurityContext(SecurityContext sc);

	/**
	 * Returns a boolean and can throw EngingPreinitException; the overload below adds a boolean
	 * flag.
	 */
	public boolean preinitEngine() throws EngingPreinitException;

	public boolean preinitEngine(boolean bAction) throws EngingPreinitException;

	public Hashtable getParamDescs();

	public Hashtable getParameters();

	/**
	 * Parameters arrive as a Hashtable with a Locale; the overloads that take an encoding string
	 * add it to the same inputs.
	 */
	public void initParamsWithString(Hashtable params, Locale locale) throws InvalidParameterException;

	public void initParamsWithString(Hashtable params, Locale locale, String encoding) throws InvalidParameterException;

	/**
	 * Like the string and value forms, this takes the same Hashtable and Locale and declares
	 * InvalidParameterException.
	 */
	public void initParamsWithDesc(Hashtable params, Locale locale) throws InvalidParameterException;

	public void initParamsWithValues(Hashtable params, Locale locale) throws InvalidParameterException;

	public void initParamsWithDesc(Hashtable params, Locale locale, String encoding) throws InvalidParameterException;

	public Vector getDrivers(String scheme);

	public void initDriver(String url);

	public Vector getAvlGroupFields();

	/**
	 * The overloads narrow the same query, first with a boolean and then also with a data source
	 * name.
	 */
	public Vector getAvlGroupFields(boolean needBoolean);

	public Vector getAvlGroupFields(boolean needBoolean, String dataSourceName);

	public void setWherePortionName(String name);

	public void setWherePortionString(String where);

	/**
	 * A connection can be given either as four strings or, in the overload further down, as a
	 * java.sql.Connection object.
	 */
	public void setConnection(String strURL, String strUID, String strPSWD, String strJdbcDriver);

	public void setUserResultSet(ResultSet userResultSet);

	public void setFetchSupportInfo(boolean fetchSupportInfo);

	public boolean getFetchSupportInfo();

	public void setConnection(Connection userDbConnection);

	public Connection getConnection();

	public void setExternalQueryRunner(JRExternalQueryRunner jreqRunner);

	public JRExternalQueryRunner getExternalQueryRunner();

	/**
	 * Can end with JRStopEngineException rather than a statement.
	 */
	public String getSqlStatement() throws JRStopEngineException;

	public ParamDesc getParameter(String name);

	public JetRptSystemVariable getSystemVariable();

	public void setUserName(String name);

	public String getUserName();

	public Date getModifiedDate();

	/**
	 * Maps each String key to a list of Strings.
	 */
	public Hashtable<String, List<String>> getSubRptParams();

	public List<String> getSubRptLinkParams();

	public List<String> getSubRptReturnValues();

	public Hashtable getSubRptAvlGrp();

	public Hashtable getParamToSubRpt();

	public Hashtable getSubRptImpParmVal();

	public Vector getGroupParams();

	public void setStart(long start);

	public void setID(int id);

	/**
	 * Redeclared from Object, so implementers get no duty beyond what Object already supplies.
	 */
	public String toString();

	public String getRptPath();

	public boolean canGetQueryForSelf(JetRptDataContainer rptDataContainer);

	/**
	 * Both this and the next method take and return a JetRptDataContainer and may throw
	 * JRScheduleException; the next one can also throw JRStopEngineException.
	 */
	public JetRptDataContainer checkDataContainer(JetRptDataContainer rptDataContainer) throws JRScheduleException;

	public JetRptDataContainer prepareMappingFlds(JetRptDataContainer dataContainer) throws JRScheduleException, JRStopEngineException;

	public boolean isEditable();

	public Hashtable getFldSummaryInfo();

	public Hashtable getChartSummaryInfo();

	public JetUUniverse getUniverse();

	public Hashtable getHtJetRptFlyFormulaCollection(ContainerInfo containerInfo);

	/**
	 * Goes from a filter control's instance name to data containers; getFilterControl goes the
	 * other way, from a container's instance name to its filter controls.
	 */
	public List<JetRptDataContainer> getFitlerControlAppliedTo(String fcInstName);

	public List<JetRptFilterControl> getFilterControl(String dcInstName);

	public List<JetRptFilterControl> getAllFilterControl();

	/**
	 * Like getFilterControl, this is keyed by a data container's instance name.
	 */
	public List<String> getDirectlyUsedBlNames(String dcInstname);
}
