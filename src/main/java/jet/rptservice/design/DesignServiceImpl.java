package jet.rptservice.design;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import jet.bean.EngineProperties;
import jet.bean.JREngine;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.exception.JRExitFunctionException;
import jet.report.JetRptView;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.RptSetIdGenerator;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.ParameterValueDesc;
import jet.util.RuntimeInfo;
import jet.util.VersionTools;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import jet.JRStopEngineException;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import java.io.File;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.jetc.ReadFailureException;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptParamLink;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.service.DataContainerActionResult;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.util.DbValueComparer;
import java.util.Collections;
import java.util.Comparator;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.design.masterdetail.MasterDetailAPITools;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.ActiveMastDetailExecutor;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import jet.bean.ExcelParameter;
import jet.bean.ExportInfo;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.ReportInfo;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.reportLogic.objectLogic.ReportLogic;
import com.mirevo.security.api.Permissions;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.impl.BasicValidationService;
import java.security.acl.Permission;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportset.JetRptDataSet;
import jet.rptservice.api.ReportSetEnv;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.design.validation.ActionValidator;
import jet.rptservice.design.validation.BLSecurityValidationContext;
import jet.rptservice.design.validation.RSDValidationContext;
import jet.rptservice.pub.RSDInfoForSingleRptSet;
import jet.rptservice.security.AccessController;
import jet.rptservice.security.AccessControllerFactory;
import jet.universe.JetUQueriable;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.HierarchyContainer;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.TreeIterater;
import java.sql.Types;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptField;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.reportset.DataSet;
import jet.rptservice.pub.MappingFieldContainer;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.ReportFormat;
import jet.controls.JetEnumeration;
import jet.dataengine.api.DSException;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptColAttr;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptOnDemandDataSet;
import jet.rptservice.design.util.GetValueTools;
import jet.rptservice.engine.infocenter.InactiveMastDetailExecutor;
import jet.connect.DbColDesc;
import jet.controls.JetProperty;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.report.JetRptFilterControl;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.formula.FormulaInfo;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.dataengine.groupengine.GroupModel;
import jet.rptservice.api.design.BrowseInfo;
import jet.universe.exception.CannotFindEntity;
import com.mirevo.security.api.exception.NoPermissionException;
import jet.dataengine.api.group.GroupTool;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.report.JetRptReportBody;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.ActionException;
import jet.universe.tools.UniverseTools;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.universe.JetUFormulaInterface;
import jet.util.DbValueFormat;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptTableCell;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.design.DrillPathInfo;
import jet.rptservice.engine.infocenter.InnerDrillPathInfo;
import jet.util.IntKeyHashtable;
import chart.ChartDefinition;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.rptservice.api.IDataSourceInfo;
import jet.util.JStringToolKit;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.universe.JetUDatabase;
import jet.dataengine.valuelist.ValueListLoader;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.universe.dsdriver.UDSDriverFormatException;
import jet.util.IntVector;
import java.sql.ResultSet;
import jet.Env;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.formula.fArray;
import jet.rptservice.api.design.QueryCategory;
import jet.rptservice.impl.ParameterValueDescImpl;
import jet.util.EngineRuntimeInfo;
import jet.exception.ParseFormulaFailedException;
import jet.naming.EnumerationConstant;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.rptservice.api.FlyResourceScope;
import jet.util.ExtParameterChangedListener;
import com.mirevo.datatypes.DataTypeUtils;
import jet.naming.PropertyNameConstant;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.rptservice.pub.KeyReportView;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.universe.businesslogic.FilterInfo;
import jet.util.nls.NLSApplyParam;

/**
 *
 * The class is an implementation of the DesignService interface.
 *
 *
 * Keeps the engines of this service by report set id and the saved break points by scene id, so a
 * later call can find an engine or resume a stopped run.
 *
 * The DesignServiceImpl is a concrete implementation of DesignService. It manages the report set engines
 * in the current runtime: they are cached in a Hashtable, using the rptSetIds as keys and the instances of
 * {@link jet.bean.JREngine} as values, so every report set engine has a unique instance of {@link jet.bean.JREngine}.
 * These engines can be reused by a series of design operations.
 *
 * Service state for report-set engines. Engines are keyed by report set id and break points by the
 * scene id in string form. Every lookup below uses those same keys.
 *
 * Design-time service that keeps one JREngine per report-set id and answers group-tree browsing
 * queries by resolving the report set, then the report's current view, then the sub-engine named
 * by engineKeyword.
 *
 * This class implements of the apis defined in the interface of {@link
 * jet.rptservice.api.design.DesignService}, and it can be used to manage the design action on the report component.
 * @see jet.rptservice.api.design.DesignService
 *
 * Design-time checks on report components, resolved through the engine registered for a report set
 * id in htEngine.
 *
 * Implements DesignService by collecting the resource names used by report components and
 * answering design-time questions about a report view. The private name collectors read one
 * Hashtable of component properties, each under its own key, and return a Vector of names.
 *
 * Design-time queries on report sets whose engines are registered in htEngine: column value lists,
 * data-set names, business-logic column names, group browsing, saving results and group
 * navigation.
 *
 * Each public method first resolves the view center for the report id and report name, then the
 * nested view center for the engine keyword, and works on that nested report view.
 *
 * Design-time operations on a running report. Each public call resolves the main view center from
 * the report set id and report name, then the view center for engineKeyword, and works on that.
 */
public class DesignServiceImpl implements DesignService {

	private final int DISPLAY_NAME_SORT = 0;
	private final int DISPLAY_NAME_SEARCH = 1;
	private final int DISPLAY_NAME_FILTER = 2;
	private final int DISPLAY_NAME_DRILL = 3;


    /**
     * Maps a report set ID to its engine. Every entry point looks up its engine here by rpt_set_id
     * and uses the result directly, so the set must be registered before any call.
     */
    private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();
	
	/**
	 * Holds report set ids. closeReport removes the id here as well as removing the engine from
	 * htEngine.
	 */
	private Vector vRptSetId=new Vector(); //用Vector记录报表集的id

	/**
	 * For some key resource.
	 */
	private Object locker = new Object();

	/**
	 * Serial number counter.
	 */
	private int serialNo = 0;
	/**
	 * Scene id, as a String, to the BreakPoint saved when a run stops for user input; filled by
	 * openDetailReport and runReport.
	 */
	private Hashtable htBreakPoint = new Hashtable();

	private static final int DBFIELD = 0;
	private static final int FORMULA = 1;

	private static final int GO_TO = 1;
	private static final int GO_UP = 2;
	private static final int GO_DOWN = 3;
	private static final int GO_TO_DETAIL = 4;
	
    private ArrayList<_KeyReportView> alKeyReportView = new ArrayList<_KeyReportView>();

	/**
	 * @return a unique identifier string. That stands for a transaction.
	 */
	public String getReportId() {
		// The id is recorded so that openReport will accept it later.
		String rptSetId = RptSetIdGenerator.getRptSetId();
		this.vRptSetId.addElement(rptSetId);

		return rptSetId;
	}

	/**
	 * @return the Engine instance of a report.
	 */
	public JREngine getJREngine(String rptSetId) {
		// Returns null if no report was opened under this id.
		return htEngine.get(rptSetId);
	}

	/**
	 * @return the JRptSetEngine instance.
	 */
	private JRptSetEngine getRptSetEngine(String rptSetId) {
		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null) {
			return null;
		} else {
			return jrEngine.getRptSetEngine();
		}
	}

	/**
	 * @return the Communicator of the report, or null if no engine exists for
	 *         the report set.
	 */
	public Communicator getCommunicator(String rptSetId, String rptName) {

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignService.getCommunicator()..., rptSetId: " + rptSetId
							+ " rptName: " + rptName);

		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null) {
			return null;
		}

		Communicator comm = jrEngine.getCommunicator(rptName);

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End of DesignService.getCommunicator(), return: " + comm);
		return comm;
	}

	/**
	 * Set the initial information of the engine.
	 */
	private String initEngine(Hashtable params) {
		// These keys build the engine's properties. When b_cache_zip is absent it is treated as
		// false.
		String rptSetId = (String) params.get("rpt_set_id");
		String userId = (String) params.get("user_id");
		// an engine of the server (a viewer's) runs under the licence's user id, as the server's other engines do
		if (userId == null)
			userId = jet.ReportEnv.getuid();
		String key = (String) params.get("key");
		String callerId = (String) params.get("caller_id");
		JdbcDriversConfig jdbcDriversCfg = (JdbcDriversConfig) params
				.get("jdbc_drivers_config");
		String bCacheZip = (String) params.get("b_cache_zip");
		EngineProperties engineProps = new EngineProperties(userId, key,
				callerId, jdbcDriversCfg, Tools.parseBoolean(bCacheZip, false));
		JREngine jrEngine = new JREngine(engineProps);
		htEngine.put(rptSetId, jrEngine);
		prepareEngineInfo(rptSetId, params);
		return rptSetId;
	}

	/**
	 * Set the information to the engine.
	 */
	private void prepareEngineInfo(String rptSetId, Hashtable params) {

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignService.prepareEngineInfo()..., params = "
							+ getSafeParams(params));

		JREngine jrEngine = htEngine.get(rptSetId);
		// This fallback runs only when prepareEngineInfo is reached without initEngine having
		// stored an engine first; on the openReport path one always exists.
		if (jrEngine == null) {
			jrEngine = new JREngine();
			htEngine.put(rptSetId, jrEngine);
		}

		// DHTML mode is set unconditionally, whatever the params hold. setDhtmlInteract below is
		// set the same way.
		jrEngine.setDHTML(true);

		String sLimitedRecNum = (String) params.get("limited_records");
		int limRecNum = -1;
		if (sLimitedRecNum != null) {
			// A non-numeric value throws NumberFormatException out of this method. The same
			// applies to priority, log_level, the two encodings and sort_memory_size.
			limRecNum = Integer.parseInt(sLimitedRecNum);
			jrEngine.setLimitedRecNum(limRecNum);
		}

		String rptSetName = (String) params.get("rpt_set_name");

		// A supplied report_set object takes precedence, and rpt_set_name is used only when it is
		// absent.
		JetRptReportSet rptset = (JetRptReportSet) params.get("report_set");
		if (rptset != null) {
			jrEngine.setReportSet(rptset);
		} else if (rptSetName != null) {
			jrEngine.setReportName(rptSetName);
		}

		JetUUniverse unv = (JetUUniverse) params.get("catalog");
		JDataService dataService = (JDataService) params.get("data_service");
		CatalogKey catKey = (CatalogKey) params.get("catalog_key");
		if (unv != null) {
			jrEngine.setDataService(catKey, unv, dataService);
			IDynamicQueryInfoProvider dqip = (IDynamicQueryInfoProvider) params
					.get("dynamic_query_info_provider");
			if (dqip != null) {
				// Only data sources whose dynamic query type is 4 get a per-source connection.
				// Other types keep the catalog's own connection settings.
				Vector<String> vDataSourceName = unv.getAllDatabaseNames();
				if (vDataSourceName != null && !vDataSourceName.isEmpty()) {
					for (String dataSourceName : vDataSourceName) {
						IDynamicQueryInfo dqi = dqip
								.getDynamicQueryInfo(dataSourceName);
						if (dqi != null
								&& dqi.getQueryType() == 4) {
							jrEngine.setConnection(dataSourceName,
									dqi.getUrl(), dqi.getUserId(),
									dqi.getPassword(), dqi.getJdbcDriver());
						}
					}
				}
			}
		}

		String userId = (String) params.get("user_id");
		if (userId != null) {
			jrEngine.setUID(userId);
		}

		String key = (String) params.get("key");
		if (key != null) {
			jrEngine.setKey(key);
		}

		String userName = (String) params.get("user_name");
		if (userName != null) {
			jrEngine.setUserName(userName);
		}

		SecurityContext secCxt = (SecurityContext) params
				.get("security_context");
		if (secCxt != null) {
			jrEngine.setSecurityContext(secCxt);
		}

		String priority = (String) params.get("priority");
		if (priority != null) {
			jrEngine.setPriority(Integer.parseInt(priority));
		}

		String logLevel = (String) params.get("log_level");
		if (logLevel != null) {
			jrEngine.setLogLevel(Integer.parseInt(logLevel));
		}

		String singleThread = (String) params.get("single_thread");
		if (singleThread != null) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "singleThread=" + singleThread);
			jrEngine.setSingleThread(Tools.parseBoolean(singleThread, false));
			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"singleThread="
								+ Tools.parseBoolean(singleThread, false));
		}

		// Get the style group.
		String styleGroup = (String) params.get("style_group");
		if (styleGroup != null) {
			jrEngine.setStyleGroup(styleGroup);
		}

		Locale locale = (Locale) params.get("locale");
		if (locale != null) {
			jrEngine.setLocale(locale);
		}

		String encoding = (String) params.get("encoding");
		if (encoding != null) {
			jrEngine.setEncoding(encoding);
		}

		String fromEncoding = (String) params.get("convert_from_encoding");
		String toEncoding = (String) params.get("convert_to_encoding");
		// Encoding conversion is set only when both ends are given, and each must parse as an int.
		if (fromEncoding != null && toEncoding != null) {
			jrEngine.setConvertEncoding(Integer.parseInt(fromEncoding),
					Integer.parseInt(toEncoding));
		}

		TimeZone timeZone = (TimeZone) params.get("timezone");
		if (timeZone != null) {
			jrEngine.setTimeZone(timeZone);
		}

		String clientName = (String) params.get("client_name");
		if (clientName != null) {
			jrEngine.setClientName(clientName);
		}

		String tempPath = (String) params.get("temp_path");
		if (tempPath != null) {
			jrEngine.setTempPath(tempPath);
		}

		String templatePath = (String) params.get("template_path");
		if (templatePath != null) {
			jrEngine.setTemplatePath(templatePath);
		}

		String reportHome = (String) params.get("report_home");
		if (reportHome != null) {
			jrEngine.setReportHome(reportHome);
		}

		String logFile = (String) params.get("log_file");
		if (logFile != null) {
			jrEngine.setLogFile(logFile);
		}

		// init the database connection information.
		String url = (String) params.get("db_url");
		String uid = (String) params.get("db_user_name");
		String upwd = (String) params.get("db_user_password");
		String sDriver = (String) params.get("db_jdbc_driver");
		// This is called even when all four database values are absent, so nulls reach the engine.
		jrEngine.setConnection(url, uid, upwd, sDriver);

		String onDemandReport = (String) params.get("on_demand_report");
		jrEngine.setOnDemandReport(Tools.parseBoolean(onDemandReport, false));

		Map<String, ParameterValueDesc> mpvd = (Map<String, ParameterValueDesc>) params
				.get("param_value_descs");
		// Parameters come from only one source, in this order: param_value_descs, then
		// param_values, then param_file. Empty maps and empty strings fall through to the next
		// source.
		if (mpvd != null && !mpvd.isEmpty()) {
			jrEngine.setParamValueDescs(mpvd);
		} else {
			String paramValues = (String) params.get("param_values");
			if (paramValues != null && paramValues.length() > 0)
				jrEngine.setParamValues(paramValues);
			else {
				String paramFile = (String) params.get("param_file");
				if (paramFile != null && paramFile.length() > 0)
					jrEngine.setParamFile(paramFile);
			}
		}

		ServerInfo serverInfo = (ServerInfo) params.get("server_info");
		if (serverInfo != null) {
			jrEngine.setServerInfo(serverInfo);
		}

		// set the parameter of the Where portion of SQL query.
		String wherePortion = (String) params.get("where_portion");
		// Values that are blank or whitespace-only are ignored.
		if (wherePortion != null && wherePortion.trim().length() > 0) {
			jrEngine.setWherePortion(wherePortion);
		}

		String whereName = (String) params.get("where_name");
		if (whereName != null && whereName.trim().length() > 0) {
			jrEngine.setNamedWherePortion(whereName);
		}

		ConnectionInfoProvider connInfoProvider = (ConnectionInfoProvider) params
				.get("connection_info_provider");
		if (connInfoProvider != null)
			jrEngine.setConnectionInfoProvider(connInfoProvider);

		EngineErrorListener[] engineErrListner = (EngineErrorListener[]) params
				.get("engine_error_listener");
		// A missing listener array adds nothing.
		for (int i = 0; engineErrListner != null
				&& i < engineErrListner.length; i++) {
			jrEngine.addEngineListener(engineErrListner[i]);
		}

		Map mRuntimeInfo = (Map) params.get("runtime_info");
		if (mRuntimeInfo != null && !mRuntimeInfo.isEmpty()) {
			Iterator it = mRuntimeInfo.keySet().iterator();
			while (it.hasNext()) {
				String rptName = (String) it.next();
				jrEngine.setRuntimeInfo(rptName,
						(RuntimeInfo) mRuntimeInfo.get(rptName));
			}
		}

		String sDhtmlPipeline = (String) params.get("is_dhtml_pipeline");
		if (sDhtmlPipeline != null) {
			jrEngine.setIsDHtmlPipe(Tools.parseBoolean(sDhtmlPipeline, false));
		}

		ScheduleListener scheduleListener = (ScheduleListener) params
				.get("schedule_listener");
		if (scheduleListener != null)
			jrEngine.addScheduleListeners(scheduleListener);

		jrEngine.setDhtmlInteract(true);

		Connection conn = (Connection) params.get("connection");
		if (conn != null) {
			jrEngine.setConnection(conn);
		}

		String sortMemorySize = (String) params.get("sort_memory_size");
		if (sortMemorySize != null) {
			jrEngine.setSortMemorySize(Integer.parseInt(sortMemorySize));
		}

		NLSApplyParam nlsParam = (NLSApplyParam) params.get("nls_apply_param");
		if (nlsParam != null) {
			jrEngine.setNLSApplyParamInfo(nlsParam);
		}

		Vector vParamDesc = (Vector) params.get("paramdescs");
		if (vParamDesc != null) {
			jrEngine.setParamDescs(vParamDesc);
		}

		ReportSetProvider rptSetProvider = (ReportSetProvider) params
				.get("rpt_set_provider");
		if (rptSetProvider != null) {
			jrEngine.setReportSetProvider(rptSetProvider);
		}

		Tools.logTrace(6, "End of DesignService.prepareEngineInfo().");
	}

	public ReportRst openReport(Hashtable params) {
		if (JRLog.isTrace(6))
			JRLog.trace(
					4,
					"DesignService.openReport()..., param(s): "
							+ getSafeParams(params));
		long start = System.currentTimeMillis();

		String rptSetId = (String) params.get("rpt_set_id");
		// Only ids issued by getReportId are accepted. Nothing in this class removes an id from
		// vRptSetId, so an issued id stays valid for the life of this service.
		if (rptSetId == null || !this.vRptSetId.contains(rptSetId)) {
			JRLog.error(1, "invalid report set id: " + rptSetId);
			return null;
		}

		// The report set is saved as a template only when the system property is exactly "true".
		if ((System.getProperty("saveTemplate") != null)
				&& (System.getProperty("saveTemplate").equals("true"))) {
			JetRptReportSet rptset = (JetRptReportSet) params.get("report_set");
			if (rptset != null) {
				saveTemplate(rptset, "OpeningReportset_");
			}
		}
		Tools.logTrace(6, "before initEngine.");
		// initEngine always puts a fresh JREngine under rptSetId, replacing any earlier engine for
		// that id, before prepareEngineInfo fills it in.
		this.initEngine(params);

		Tools.logTrace(6, "before get JREngine.");
		JREngine jrEngine = htEngine.get(rptSetId);

		Tools.logTrace(6, "before open report");
		// rpt_name must be a Vector of report-name strings. Only these reports are run, and then
		// they are marked opened in the report set.
		Vector rptSheetNames = (Vector) params.get("rpt_name");
		if (rptSheetNames != null) {
			Tools.logTrace(6, "runreport with report name");
			jrEngine.runReport(rptSheetNames);
			JetRptReportSet rptset = jrEngine.getReportSet();
			if (rptset != null) {
				String[] rptNames = (String[]) rptSheetNames
						.toArray(new String[0]);
				modifyReportSetInfo(rptset, rptNames, getViews(rptset, rptNames));
			}
		} else {
			Tools.logTrace(6, "runreport with open status.");
			jrEngine.runReport(false);
		}

		Tools.logTrace(6, "jrEngine.runReport is over.");
		Throwable ex = jrEngine.getThreadError();
		if (ex != null) {
			// Anything other than an interaction request or the two listed exit-function keys
			// keeps -1. Any other exit key also keeps -1 but is not logged.
			int errorCode = -1;
			if (ex instanceof JRInteractionException) {
				Tools.logTrace(6, "need interaction.");
				// The break point is kept under the scene id as a string, and it carries rptSetId
				// so the engine can be found again when the interaction is answered. The same
				// scene id is also set on the exception so the caller receives it.
				int sceneId = getSerialNo();
				BreakPoint bp = jrEngine.getBreakPoint();
				bp.setRptSetId(rptSetId);
				htBreakPoint.put(String.valueOf(sceneId), bp);
				JRInteractionException ie = (JRInteractionException) ex;
				ie.setSceneId(sceneId);
				errorCode = 4;
			} else if (ex instanceof JRExitFunctionException) {
				int errKey = ((JRExitFunctionException) ex).getErrorKey();
				switch (errKey) {
				case 2230050:
					errorCode = 8;
					break;
				case 2230051:
					errorCode = 9;
					break;
				}
			} else {
				JRLog.error(1, "run report failed. threadError: ", ex);
			}
			// Every failure returns no report or view name, only the code and the cause.
			return new ReportRst(rptSetId, null, null, errorCode, ex, null);
		}

		// create the ReportEngineSet, and report information first.
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		if (rptSetEngine == null) {
			String status = jrEngine.getStatus();
			Throwable throwable = jrEngine.getThrowable();
			return new ReportRst(rptSetId, null, null, -1,
					new JRScheduleException(220072, new String[] { status },
							throwable), null);
		}
		JetRptReportSet rptSet = jrEngine.getRptSetEngine().getReportSet();
		String[] names = ReportTools.getCurrentReportName(rptSet);
		// names[0] is the current report name and names[1] is its current view name.
		String curRptName = names[0];
		String curViewName = names[1];
		JetRptReport rpt = rptSet.getReport(curRptName);
		// Status 0 means opened, the value modifyReportSetInfo gives to opened reports. A current
		// report that isn't open yields code 0 with no names and no error.
		if (rpt.getStatus() != 0) {
			Tools.logTrace(6,
					"The current report isn't opened in the report set.");
			return new ReportRst(rptSetId, null, null, 0, null,
					null);
		}

		// get report names and report views.
		String[] rptNames = rptSetEngine.getReportNames();
		Vector[] vViewNames = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++) {
			vViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine
					.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++) {
				vViewNames[i].addElement(viewNames[j]);
			}
		}

		ReportRst rptRst = getReportRst(rptSetId, curRptName, curViewName);

		// get report names and views.
		String[] openedRptNames = rptSetEngine.getReportNames();
		Vector[] vOpenedViewNames = new Vector[openedRptNames.length];
		for (int i = 0; i < vOpenedViewNames.length; i++) {
			vOpenedViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine
					.getReportEngine(openedRptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++) {
				vOpenedViewNames[i].addElement(viewNames[j]);
			}
		}

		// Drill path info is generated for every report and view known to the set engine.
		genAllDrillPathInfo(rptSetEngine, openedRptNames, vOpenedViewNames);

		// Waiting happens only for a report that is neither DHTML-pipelined nor on demand. Those
		// two kinds return before the engine has finished.
		if (!rptSetEngine.isDhtmlPipeline() && !rptSetEngine.isOnDemandReport()) {
			waitEngineFinished(rptSetEngine, rptNames, vViewNames);
		}

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "time: " + (end - start));

		if (JRLog.isTrace(4))
			JRLog.trace(4,
					"End of DesignService.openReport(). return: " + rptRst);
		return rptRst;
	}

	/**
	 * Saves the report set as a template file.
	 */
	private void saveTemplate(JetRptReportSet destRptSet, String fileNameMsg) {
		VersionTools.saveTemplate(destRptSet, fileNameMsg);
	}

	/**
	 * 
	 * This method filters all params excepting for the sensitive information.
	 * used for log file.
	 */
	private Map getSafeParams(Map map) {
		// The original map is copied, not modified, and user and database credential keys are
		// dropped from the copy before it is logged. A null map returns null.
		if (map == null)
			return map;
		HashMap hm = new HashMap();
		hm.putAll(map);

		hm.remove("user_id");
		hm.remove("key");
		hm.remove("caller_id");
		hm.remove("db_user_name");
		hm.remove("db_user_password");
		return hm;
	}

	/**
	 * Marks the given reports as opened and all others as closed, and makes
	 * the first given report current if the current one isn't among them.
	 */
	private void modifyReportSetInfo(JetRptReportSet rptSet, String[] rptNames,
			Vector[] vRptViews) {
		String curRptName = rptSet.getCurReportId();
		int indx = 0;
		int cutIndex = 0;
		// This is a linear search for the current report among the requested names. rptNames must
		// be non-empty and vRptViews[0] must hold at least one view, because both are read when
		// there is no match. For example, with all reports {A, B, C}, requested {B} and current A,
		// B becomes current, B gets status 0, and A and C get status 1.
		for (indx = 0; indx < rptNames.length; indx++) {
			if (curRptName.equals(rptNames[indx]))
				break;
		}
		if (indx >= rptNames.length) {
			// If current report isn't in the report names Array..
			rptSet.setCurReportId(rptNames[0]);
			JetRptReport curRpt = rptSet.getCurReport();
			String curViewName = curRpt.getCurViewName();
			if (!vRptViews[0].contains(curViewName)) {
				curRpt.setCurViewName((String) vRptViews[0].elementAt(0));
			}
		}

		// It contain all reports that belong to the report set.
		String[] allNames = rptSet.getAllReportsName();
		for (int i = 0; i < allNames.length; i++) {
			int j = 0;
			for (j = 0; j < rptNames.length;) {
				if (!allNames[i].equals(rptNames[j])) { // It's not Opened
														// report.
					j++;
				} else {
					JetRptReport tempRpt = rptSet.getReport(rptNames[j]);
					tempRpt.setStatus(0);
					JetRptView tempView = tempRpt.getCurrentViewObject();
					// Only the current view of an opened report is changed, and only from status 1
					// to 0.
					if (tempView.getStatus() == 1) {
						tempView.setStatus(0);
					}
					break;
				}
			}
			// j reaches rptNames.length only when no requested name matched, so this report is
			// marked closed.
			if (j == rptNames.length) {
				rptSet.getReport(allNames[i]).setStatus(1);
			}
		}
	}

	/**
	 * An entry stays null for a report name the set doesn't contain. Each non-null entry holds
	 * just that report's current view name.
	 */
	private Vector[] getViews(JetRptReportSet rptSet, String[] reports) {
		if (rptSet != null) {
			Vector[] views = new Vector[reports.length];
			for (int i = 0; i < reports.length; i++) {
				JetRptReport rpt = rptSet.getReport(reports[i]);
				if (rpt != null) {
					Vector v = new Vector();
					v.add(rpt.getCurViewName());
					views[i] = v;
				}
			}
			return views;
		}
		return null;
	}

	/**
	 * @return the throwable in the current JREngine.
	 */
	private Throwable getThrowable(String rptSetId, String rptName,
			String viewName) {
		JREngine jrEngine = htEngine.get(rptSetId);

		// rptName and viewName are not used here. The error is the one held by the report set's
		// engine.
		return jrEngine.getThreadError();
	}

	/**
	 * Clears the undo/redo stack of the current view of the current report.
	 */
	public void clearUndoRedoStack(String rptSetId) {
		// This acts on the current view of the current report. It requires an engine that has
		// already opened its report set for rptSetId.
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String rptName = rptSet.getCurReportId();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter()
				.getReportViewCenter(viewName);
		ActionManagerForService am = viewCenter.getActionManager();
		am.clearStack();
	}

	/**
	 * Same as above, but for the current view of the named report instead of the current report.
	 */
	private void clearUndoRedoStack(String rptSetId, String reportName) {
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		String rptName = reportName;
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter()
				.getReportViewCenter(viewName);
		ActionManagerForService am = viewCenter.getActionManager();
		am.clearStack();
	}

	/**
	 * The answer refers only to the current view of the current report.
	 */
	public boolean canUndo(String rptSetId) {
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String rptName = rptSet.getCurReportId();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter()
				.getReportViewCenter(viewName);
		ActionManagerForService am = viewCenter.getActionManager();
		return am.canUndo();
	}

	@Override
	public boolean canRedo(String rptSetId)
	{
		// Requires an engine registered under rptSetId; the lookup result is used without a check.
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();

		String rptName = rptSet.getCurReportId();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName);
		ActionManagerForService am = viewCenter.getActionManager();
		return am.canRedo();
	}

	/*
	 * redo last operation
	 */
	@Override
	public ReportRst redo(String rptSetId)
	{
		Tools.logTrace(6, "DesignService.redo()...");
		Hashtable params = new Hashtable();
		params.put("rpt_set_id", rptSetId);
		// Action code 1 selects redo; undo passes 0.
		return doAction(1, params);
	}

	/*
	 * undo last operation
	 */
	@Override
	public ReportRst undo(String rptSetId)
	{
		Tools.logTrace(6, "DesignService.undo()...");
		Hashtable params = new Hashtable();
		params.put("rpt_set_id", rptSetId);
		return doAction(0, params);
	}

	private void prepareRawDataQueryInfo(JReportEngine viewEngine, String[] dataContainerNames)
	{
		// Null or empty input does nothing.
		if (dataContainerNames == null || dataContainerNames.length <= 0)
			return;

		for (int i = 0; i < dataContainerNames.length; i++)
		{
			JetRptReport view = viewEngine.getReportViewCenter().getReportView();
			JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(dataContainerNames[i]);
			try
			{
				// A failure for one data container is logged and the loop goes on with the next
				// name.
				JetRptDataContainer relvantDataContainer = viewEngine.prepareMappingFlds(dc);
				viewEngine.prepareRawDataQueryInfo(relvantDataContainer);
			} catch (JRScheduleException e)
			{
				JRLog.error(2, e.getMessage(), e);
			} catch (JRStopEngineException e)
			{
				JRLog.error(2, e.getMessage(), e);
			}
		}
	}

	private JReportEngine getReportEngine(ReportViewCenter viewCenter, JetRptObject object)
	{
		JReportEngine subViewEngine = null;
		JetRptReport rpt = JetRptReport.getReport(object);
		// Reports are matched by identity: the main view engine serves its own original view,
		// otherwise the sub-report engine whose original view is this report is used.
		if (rpt != viewCenter.getOriReportView())
		{
			JSubReportEngine[] vViewEngine = viewCenter.getAllSubReportEngine();
			for (int i = 0; i < vViewEngine.length; i++)
			{
				subViewEngine = vViewEngine[i];
				if (rpt == subViewEngine.getReportViewCenter().getOriReportView())
				{
					return subViewEngine;
				}
			}
		} else
		{
			subViewEngine = viewCenter.getReportViewEngine();
		}
		return subViewEngine;
	}

	/*
	 * active a sheet including report and query
	 */
	@Override
	public ReportRst activeReportSheet(String rptSetId, String rptName)
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.activeReportSheet()..., rptSetId : " + rptSetId + " rptName: " + rptName);
		}

		JREngine jrEngine = htEngine.get(rptSetId);
		// An unknown report set id yields status 3 with error 250001.
		if (jrEngine == null)
		{
			JRScheduleException e = new JRScheduleException(250001, new String[] { rptSetId }, null);
			return new ReportRst(rptSetId, rptName, null, 3, e, this);
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		// The sheet becomes current before validity is checked, so it stays current even when no
		// re-run is needed.
		rptSet.setCurReportId(rptName);
		JetRptReport rpt = rptSet.getReport(rptName);
		String viewName = rpt.getCurViewName();

		ReportViewCenter viewCenter = rptSetEngine.getReportViewEngine(rptName, viewName).getReportViewCenter();
		// The report is re-run only when its view is no longer valid.
		if (!viewCenter.isReportValid())
		{
			// In DHTML pipeline or on-demand mode a streaming engine may still be producing the
			// previous run; on-demand layout is stopped and the stream is awaited before starting
			// again.
			if (rptSetEngine.isDHTML()
					&& (rptSetEngine.isDhtmlPipeline() || rptSetEngine.isOnDemandReport()))
			{
				JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
				if (viewEngine != null)
				{
					JCommunicator comm = (JCommunicator) viewEngine.getCommunicator();
					if (comm != null)
					{
						if (rptSetEngine.isOnDemandReport())
							viewEngine.stopLayoutOnly();
						comm.waitStreamEngineFinished();
					}
				}
			}
			// The view is marked valid before runReport starts.
			setReportStatusValid(viewCenter);
			rptSetEngine.runReport(rptName, viewName);
		}
		ReportRst rst = new ReportRst(rptSetId, rptName, viewName, 0, null, this);
		Tools.logTrace(6, "End of DesignService.activeReportSheet().");
		return rst;
	}

	/*
	 * open report sheets according to curIndex
	 */
	@Override
	public ReportRst openReportSheets(String rptSetId, String[] rptNames, int curIndex,
			Map runtimeInfos)
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.openReportSheet()..., rptSetId : " + rptSetId + " rptNames: "
					+ Tools.toString(rptNames) + " curIndex: " + curIndex);
		}

		// An empty name list or a curIndex outside -1..length-1 returns status 3 with error 250004
		// before any engine state changes.
		if (rptNames == null || rptNames.length == 0)
		{
			JRLog.error(1, "rptNames is null or length is zero.");
			JRScheduleException e = new JRScheduleException(250004);
			return new ReportRst(rptSetId, null, null, 3, e, this);
		}
		if (curIndex < -1 || curIndex >= rptNames.length)
		{
			JRLog.error(1, "invalid curIndex, index out of bound.");
			JRScheduleException e = new JRScheduleException(250004);
			return new ReportRst(rptSetId, null, null, 3, e, this);
		}
		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null)
		{
			JRLog.error(1, "invalid parameter, code: 250001");
			JRScheduleException e = new JRScheduleException(250001, new String[] { rptSetId }, null);
			// curIndex -1 means no sheet is to become current
			return new ReportRst(rptSetId, curIndex >= 0 ? rptNames[curIndex] : null, null, 3, e, this);
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		// The buffer is cloned before prepareParamBuff so the parameters that call adds can be
		// found later by comparing keys with this snapshot.
		Hashtable oriParamBuff = (Hashtable) rptSetEngine.getParamsBuffer().clone();
		String[] oriDataSetNames = rptSetCenter.getDataSetNames();
		// Snapshot of data set names known before this run; a used data set missing from it is
		// reported as new (result type 1) further down.
		ArrayList alOriDataSetName = oriDataSetNames == null ? new ArrayList() : new ArrayList(Arrays.asList(oriDataSetNames));
		// Saved so a failed afterInitParameter can roll the report set back, and so a parameter
		// BreakPoint can carry it.
		RptSetStatus oriRptSetStatus = new RptSetStatus(rptSet); // save report
																	// set
																	// status

		String curRptName = rptSet.getCurReportId();
		String curViewName = rptSet.getCurReport().getCurViewName();
		// Each requested report runs only its current view here, so every vector holds one name;
		// openReRunReport collects all views instead.
		Vector[] vViewNames = new Vector[rptNames.length]; // all view names
		for (int i = 0; i < rptNames.length; i++)
		{
			vViewNames[i] = new Vector(); 
			JetRptReport rpt = rptSet.getReport(rptNames[i]);
			// Status 0 marks the report as opened; openReRunReport treats any other status as not
			// opened.
			rpt.setStatus(0);
			String viewName = rpt.getCurViewName();
			vViewNames[i].addElement(viewName);
			if (curIndex != -1 && curIndex == i)
			{
				curRptName = rptNames[i];
				curViewName = viewName;
				rptSet.setCurReportId(curRptName);
			}
		}
		if (runtimeInfos != null && (!runtimeInfos.isEmpty()))
		{
			Iterator it = runtimeInfos.keySet().iterator();
			while (it.hasNext())
			{ 
				String rptName = (String) it.next();
				// Runtime infos keyed by a report name not in rptNames are ignored.
				int index = Tools.getIndex(rptName, rptNames);
				if (index >= 0)
				{ 
					RuntimeInfo info = (RuntimeInfo) runtimeInfos.get(rptName);
					for (int i = 0; i < vViewNames[index].size(); i++)
					{
						String viewName = (String) vViewNames[index].elementAt(i);
						rptSetEngine.setRuntimeInfo(rptName, viewName, info);
					}
				}
			}
		}

		// prepare the engines of the reports to run
		rptSetEngine.prepareReportEngines(rptNames, vViewNames);

		try
		{
			if (!rptSetEngine.beforeRun(rptNames, vViewNames, jrEngine))
			{
				return new ReportRst(rptSetId, curRptName, curViewName, 8, null, this);
			}
		} catch (Exception e)
		{
			JRLog.trace(5, e);
			return new ReportRst(rptSetId, curRptName, curViewName, 8, e, this);
		}

		try
		{
			rptSetEngine.preinitEngineAbsolute(rptNames, vViewNames);
		} catch (EngingPreinitException e)
		{
			JRLog.error(1, "a error occurs during preiniting engine.");
			JRScheduleException se = new JRScheduleException(e);
			return new ReportRst(rptSetId, curRptName, curViewName, -1, se, this);
		} catch (JRScheduleException e)
		{
			JRLog.error(1, "a error occurs during preiniting engine.");
			return new ReportRst(rptSetId, curRptName, curViewName, -1, e, this);
		}
		// The engines must be prepared, pass beforeRun, and be pre-initialised before this step;
		// each failure returns early with its own status (8 or -1).
		rptSetEngine.initRunEngineAbsolute(rptNames, vViewNames);

		// refresh the data set centers for each view to run
		for (int i = 0; i < rptNames.length; i++)
		{
			for (int j = 0; j < vViewNames[i].size(); j++)
			{
				String viewName = (String) vViewNames[i].elementAt(j);
				JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptNames[i], viewName);
				rptSetEngine.getReportSetCenter().refreshDataSetCenter(viewEngine.getReportViewCenter());
			}
		}

		// 1 used data sets
		Vector vDataSet = rptSetCenter.getUsedDataSet(rptNames, vViewNames);
		// A null result is treated as no used data sets.
		String[] dataSetNames = vDataSet == null ? new String[0] : (String[]) vDataSet.toArray(new String[0]);

		HashMap hmRunRptView = new HashMap();
		for (int i = 0; i < rptNames.length; i++)
		{
			for (int j = 0; j < vViewNames[i].size(); j++)
			{
				String viewName = (String) vViewNames[i].elementAt(j);
				addRptViews(hmRunRptView, rptNames[i], viewName);
			}
		}

		// 1.4 check data set before run
		HashMap hmActRst = new HashMap(); // <String, ReportSetActionResult>
		if (dataSetNames.length > 0)
		{
			ArrayList alDataSetRst = new ArrayList();
			for (int k = 0; k < dataSetNames.length; k++)
			{ 
				if (!alOriDataSetName.contains(dataSetNames[k]))
				{
					alDataSetRst.add(new DataSetActionResult(dataSetNames[k], 1, 0));
				}
				else
				{
					// Existing data sets are reported (type 3) only if they need work: level 3
					// when the query needs init, otherwise level 1 when only the cube query does;
					// level 0 adds nothing.
					DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSetNames[k]);
					DataSetActionResult dsr = null;
					int dataLevel = 0;
					if (dataSetCenter.needInitQuery())
					{
						dataLevel = 3;
					} else if (dataSetCenter.needInitCubeQuery())
					{
						dataLevel = 1;
					}
					if (dataLevel != 0)
					{
						alDataSetRst.add(new DataSetActionResult(dataSetNames[k], 3,
								dataLevel));
					}
				}
			}
			if (!alDataSetRst.isEmpty())
			{
				DataSetActionResult[] dsrs = (DataSetActionResult[]) alDataSetRst
						.toArray(new DataSetActionResult[alDataSetRst.size()]);
				ActionRst actRst = new ActionRst(curRptName, curViewName, null, dsrs,
						rptSetEngine.getInfoCenterProvider());
				ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();
				// Stored under the key "0"; the map is empty when no data set needs reporting.
				hmActRst.put(String.valueOf(0), rptSetRst);
			}
		}

		// 2 changed parameters
		Hashtable htViewNames = new Hashtable();
		for (int i = 0; i < rptNames.length; i++)
		{
			htViewNames.put(rptNames[i], vViewNames[i]);
		}
		
		try
		{
			rptSetEngine.prepareParamBuff(htViewNames);
		} catch (JRScheduleException e)
		{
			return new ReportRst(rptSetId, curRptName, null, 3, e, this);
		}
		Hashtable paramBuff = rptSetEngine.getParamsBuffer();
		// Only a change in buffer size triggers the parameter prompt; the keys added by
		// prepareParamBuff are then the ones missing from the snapshot.
		if (oriParamBuff.size() != paramBuff.size())
		{
			Hashtable htCurParamDesc = new Hashtable();

			// collect the parameters added since the original buffer
			Vector vParam = new Vector();
			Enumeration en = paramBuff.keys();
			while (en.hasMoreElements())
			{
				String paramName = (String) en.nextElement();
				if (!oriParamBuff.containsKey(paramName))
				{
					ParamDesc pd = (ParamDesc) paramBuff.get(paramName);
					vParam.addElement(pd);
					htCurParamDesc.put(paramName, pd);
				}
			}
			Hashtable htAllParam = new Hashtable();
			htAllParam.putAll(paramBuff);
			// Each new parameter gets its runtime environment before RelatedParamManager computes
			// choice values.
			for (int i = 0; i < vParam.size(); i++)
			{
				ParamDesc pd = (ParamDesc) vParam.elementAt(i);
				rptSetEngine.initParamRuntimeEnv(pd);
			}
			RelatedParamManager objRelatedParamMgr = new RelatedParamManager(rptSetEngine, htAllParam,
					htCurParamDesc);
			ParamDesc[] arrParamDesc = null;
			JRScheduleException sExp = null;
			try
			{
				arrParamDesc = objRelatedParamMgr.setChoiceValues(rptSetEngine.getJdbcDriversCfg());
			} catch (SQLException e)
			{
				sExp = new JRScheduleException(220052, new String[] { e.getMessage() }, e);
			} catch (ClassNotFoundException e)
			{
				sExp = new JRScheduleException(220014, e);
			} catch (InvalidParameterException e)
			{
				sExp = new JRScheduleException(220014, e);
			}
			if (sExp != null)
			{
				return new ReportRst(rptSetId, curRptName, curViewName, 3, sExp,
						null);
			}

			// Example: if prepareParamBuff added two parameters, both are returned to the caller
			// as one prompt (status 5), ordered by the report set's parameter sort order.
			List sortParams = ObjectLogicFactory.getReportSetLogic().getSortParameters(
					rptSetEngine.getReportSet(), null);
			int sceneId = getSerialNo();
			JRInteractionException exp = new JRInteractionException(1,
					objRelatedParamMgr.sortParamDescs(arrParamDesc, sortParams), objRelatedParamMgr);
			exp.setSceneId(sceneId);
			// The state needed to resume the run is kept under the scene id, which is also set on
			// the exception so the caller can refer back to it.
			BreakPoint bp = new BreakPoint(dataSetNames, dataSetNames.length, rptNames, vViewNames,
					curRptName, curViewName, hmActRst);
			bp.setRptSetId(rptSetId);
			bp.setOriRptSetStatus(oriRptSetStatus);
			htBreakPoint.put(String.valueOf(sceneId), bp);

			return new ReportRst(rptSetId, curRptName, curViewName, 5, exp,
					null);
		}
		// 2.2 check parameter before run
		try
		{
			// Failure here returns status 9 after restoring the saved report set status.
			if (!rptSetEngine.afterInitParameter(rptNames, vViewNames, jrEngine))
			{
				ReportTools.restoreRptSetStatus(rptSet, oriRptSetStatus);
				return new ReportRst(rptSetId, curRptName, curViewName, 9,
						null, this);
			}
		} catch (Exception e)
		{
			JRLog.trace(5, e);
			ReportTools.restoreRptSetStatus(rptSet, oriRptSetStatus);
			return new ReportRst(rptSetId, curRptName, curViewName, 9, e,
					this);
		}
		ReportRst rst = null;
		try
		{
			rst = runReport(rptSetId, dataSetNames, 0, rptNames, vViewNames, curRptName, curViewName,
					hmActRst);
		} catch (JRScheduleException e)
		{
			// Scheduling errors from the run become status 4; drill path info is still generated
			// below.
			rst = new ReportRst(rptSetId, curRptName, curViewName, 4, e, null);
		}

		genAllDrillPathInfo(rptSetEngine, rptNames, vViewNames);

		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "End of DesignService.openReportSheets(), return: " + rst);
		}
		return rst;
	}

	/*
	 * re-run a saved report.
	 */
	@Override
	public ReportRst openReRunReport(Hashtable params)
	{
		if (JRLog.isTrace(6))
		{
			// Parameters are logged through getSafeParams rather than as given.
			JRLog.trace(6, "DesignService.openReRunReport(), params: " + getSafeParams(params));
		}
		String rsdFileName = (String) params.get("save_file_name");
		String rptSetId = (String) params.get("rpt_set_id");
		// An id not present in vRptSetId returns null, not a ReportRst.
		if (rptSetId == null || !vRptSetId.contains(rptSetId))
		{
			JRLog.error(1, "invalid report set id: " + rptSetId);
			return null;
		}
		initEngine(params);
		JREngine jrEngine = htEngine.get(rptSetId);
		// the engine's report is the file it runs (the run reads its modified date)
		jrEngine.setReportName(rsdFileName);
		jrEngine.runReport(rsdFileName);
		// A non-zero engine error code is returned as the status, with the thread error attached.
		if (jrEngine.getEngineErrorCode() != 0)
		{
			Throwable throwable = jrEngine.getThreadError();
			if (JRLog.isTrace(6))
			{
				JRLog.trace(6, "errorCode: " + jrEngine.getEngineErrorCode());
				JRLog.trace(6, "Exception: " + throwable);
				JRLog.trace(6, "status: " + jrEngine.getStatus() + " reason: " + jrEngine.getReason());
				JRLog.trace(6, "The .rsd file isn't opened !");
			}
			return new ReportRst(rptSetId, null, null, jrEngine.getEngineErrorCode(),
					jrEngine.getThreadError(), null);
		}

		JetRptReportSet rptSet = jrEngine.getRptSetEngine().getReportSet();
		String[] names = ReportTools.getCurrentReportName(rptSet);
		String curRptName = names[0];
		String curViewName = names[1];
		JetRptReport rpt = rptSet.getReport(curRptName);
		// When the current report is not opened, status 0 comes back without report or view names.
		if (rpt.getStatus() != 0)
		{
			Tools.logTrace(6, "The current report isn't opened in the report set.");
			return new ReportRst(rptSetId, null, null, 0, null, null);
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		String[] rptNames = rptSetEngine.getReportNames();
		Vector[] vViewNames = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++)
		{ 
			vViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++)
			{
				vViewNames[i].addElement(viewNames[j]);
			}
		}
		ReportRst rptRst = getReportRst(rptSetId, curRptName, curViewName);

		String[] openedRptNames = rptSetEngine.getReportNames();
		Vector[] vOpenedViewNames = new Vector[openedRptNames.length];
		for (int i = 0; i < vOpenedViewNames.length; i++)
		{ 
			vOpenedViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(openedRptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++)
			{
				vOpenedViewNames[i].addElement(viewNames[j]);
			}
		}

		// generate all drill path information
		genAllDrillPathInfo(rptSetEngine, openedRptNames, vOpenedViewNames);
		
		// Only non-streaming runs are awaited here; pipeline and on-demand reports keep producing
		// output after this call returns.
		if (!rptSetEngine.isDhtmlPipeline() && !rptSetEngine.isOnDemandReport())
		{
			waitEngineFinished(rptSetEngine, rptNames, vViewNames);
		}
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "End of DesignService.openReRunReport(). return:\n: " + rptRst);
		}
		return rptRst;
	}


	/**
	 * open a bursting RSD report.
	 */
	@Override
	public ReportRst openBurstingRSDReport(Hashtable params) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"DesignService.openBurstingRSDReport(), params: " + getSafeParams(params));
		}
		RSDBurstingProvidor providor = (RSDBurstingProvidor) params
				.get("bursting_rsd_providor");
		String rptSetId = (String) params.get("rpt_set_id");
		// Only ids already recorded in vRptSetId are accepted; an unknown or missing id returns
		// null rather than a ReportRst.
		if (rptSetId == null || !vRptSetId.contains(rptSetId)) {
			JRLog.error(1, "invalid report set id: " + rptSetId);
			return null;
		}

		// The lookup below assumes initEngine leaves an engine registered under rptSetId.
		initEngine(params);
		JREngine jrEngine = htEngine.get(rptSetId);
		jrEngine.runPLSReportResult(providor);
		// A non-zero engine error code ends the call with a result that carries the code and
		// thread error but no report or view names.
		if (jrEngine.getEngineErrorCode() != 0) {
			Throwable throwable = jrEngine.getThreadError();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "errorCode: "
						+ jrEngine.getEngineErrorCode());
				JRLog.trace(6, "Exception: " + throwable);
				JRLog.trace(6, "status: " + jrEngine.getStatus()
						+ " reason: " + jrEngine.getReason());
				JRLog.trace(6, "The .rsd file isn't opened !");
			}
			return new ReportRst(rptSetId, null, null, jrEngine
					.getEngineErrorCode(), jrEngine.getThreadError(), null);
		}
		
		JetRptReportSet rptSet = jrEngine.getRptSetEngine().getReportSet();
		String[] names = ReportTools.getCurrentReportName(rptSet);
		String curRptName = names[0];
		String curViewName = names[1];
		JetRptReport rpt = rptSet.getReport(curRptName);
		// Status 0 marks the opened report; any other status yields a result with no names and
		// error code 0.
		if (rpt.getStatus() != 0) {
			Tools.logTrace(6,
					"The current report isn't opened in the report set.");
			return new ReportRst(rptSetId, null, null, 0, null,
					null);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		String[] rptNames = rptSetEngine.getReportNames();
		// vViewNames[i] holds the view names of rptNames[i]; the two arrays stay parallel.
		Vector[] vViewNames = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++ ) {
			vViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++) {
				vViewNames[i].addElement(viewNames[j]);
			}
		}
		
		ReportRst rptRst = getReportRst(rptSetId, curRptName, curViewName);
        String[] openedRptNames = rptSetEngine.getReportNames();
        Vector[] vOpenedViewNames = new Vector[openedRptNames.length];
        for (int i = 0; i < vOpenedViewNames.length; i++) {
            vOpenedViewNames[i] = new Vector();
            JRSReportEngine rptEngine = rptSetEngine.getReportEngine(openedRptNames[i]);
            String[] viewNames = rptEngine.getViewNames();
            for (int j = 0; j < viewNames.length; j++) {
            		vOpenedViewNames[i].addElement(viewNames[j]);
            }
        }
        genAllDrillPathInfo(rptSetEngine, openedRptNames, vOpenedViewNames);  //get all the drilled report's drill path information and save them.

        // Waiting for the engine happens only when it is neither a DHTML pipeline nor an on-demand
        // report.
        if(!rptSetEngine.isDhtmlPipeline() && !rptSetEngine.isOnDemandReport())
            waitEngineFinished(rptSetEngine, rptNames, vViewNames);

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of DesignService.openBurstingRSDReport(). return:\n: "
							+ rptRst);
		}

		return rptRst;
	}
	
	/**
	 * get the report set id according the JREngine.
	 *
	 * @param jrEngine
	 */
	private String getRptSetId(JREngine jrEngine) {
	    // Hashtable.contains tests values, not keys, so an engine that was never registered
	    // returns null without scanning. The loop then compares by identity, so an equal but
	    // distinct engine is not matched.
	    if (htEngine == null || !htEngine.contains(jrEngine))
	        return null;
	    Enumeration en = htEngine.keys();
	    while (en.hasMoreElements()) {
	        String id = (String) en.nextElement();
	        Object o =  htEngine.get(id);
	        if (o == jrEngine)
	            return id;
	    }
	    return null;
	}
	
	/**
	 * run the report.
	 * 
	 * @param rptSetId
	 * @param rptName
	 * @param viewName
	 * @param subLinkContainer
	 * @param detailContainer
	 * @param createEngine
	 */
	private void runReport(String rptSetId, String rptName, String viewName, 
            JSubLinkContainer subLinkContainer, JDetailContainer detailContainer, boolean createEngine) {
		Tools.logTrace(6, "DesignServiceImpl.runReport()...");
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JReportEngine rptViewEngine = rptSetEngine.getReportViewEngine(rptName,
				viewName);
		// Type 1 engines take the sub link container and type 2 engines take the detail container;
		// other types get neither.
		if (rptSetEngine.getType() == 1)
			rptViewEngine.setLinkContainer(subLinkContainer);
		else if (rptSetEngine.getType() == 2) {
			rptViewEngine.setDetailContainer(detailContainer);
		}
		
        // A new engine runs the report in full. A shared engine is refreshed through action
        // results instead, and nothing is rerun when neither data container nor data set results
        // exist.
        if (createEngine) {
            rptSetEngine.runReport(rptName, viewName);
        } else {
            ActionHelper actHelper = new ActionHelper(rptSetEngine);
            DataContainerActionResult[] dcars = null;
            DataSetActionResult[] dsars = null;
            if (rptSetEngine.getType() == 1) {
                LinkInfo linkInfo = rptSetEngine.getLinkInfo();
                dcars = actHelper.genDataContainerActionResults(linkInfo);
                dsars = actHelper.genDataSetActionResults(linkInfo);
            } else if (rptSetEngine.getType() == 2) {
                MasterDetailInfo detailInfo = rptSetEngine.getMasterDetailInfo();
                dcars = actHelper.genDataContainerActionResults(detailInfo);
                dsars = actHelper.genDataSetActionResults(detailInfo);
            }
            if ((dcars != null && dcars.length > 0) || (dsars != null && dsars.length > 0)) {
                //get ReportSetActionResult
                ActionRst rst = new ActionRst(rptName, viewName, 
                        dcars, dsars, rptSetEngine.getInfoCenterProvider());
                ReportSetActionResult rsar = rst.getReportSetActionResult();
                HashMap mActRst = new HashMap();
                // The single action result is keyed by the engine keyword derived from "0".
                mActRst.put(getKeyOfEngineKeyword(String.valueOf(0)), rsar);
                try {
                    ScheduleHelper helper = new ScheduleHelper(rptSetEngine);
                    helper.runReport(rptName, viewName, mActRst);
                } catch (JRSInvalidParameterException e) {
                    // An invalid parameter here is only traced; runReport still returns normally
                    // and the caller reads the engine error code.
                    JRLog.trace(5, e);
                }
            }
        }
        
		Tools.logTrace(6, "End of DesignServiceImpl.runReport()...");
	}
	
	private String[] getTargetComponentNames(MasterDetailInfo info) {
        Vector v = info.getTargetCompName();
        // This returns null when the info holds no target component names.
        return v == null ? null : (String[]) v.toArray(new String[v.size()]);
    }
     
    private JetRptArea getActualArea(JetRptArea area) {
        // When UseDefault is set, the area it is based on is used in place of this one.
        return ((JetBoolean) area.getPropertyByName("UseDefault")).booleanValue() ?
                (JetRptArea) area.getBasedArea() : area;
    }
	
    /**
     * Open the drill through report. The Engine maybe exists or not.
     * 
     * @param params
     */
	@Override
	public ReportRst openLinkReport(Hashtable params) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.openLinkReport()..., params = "
					+ getSafeParams(params));
		String rptSetId = (String) params.get("rpt_set_id");
		String rptName = (String) params.get("rpt_name");
		ActionWithValueInfo valueInfo = (ActionWithValueInfo) params
				.get("link_info");
		String objectName = valueInfo.getObjectName();
		
		List listValue = valueInfo.getAvailableValues();
	    if (JRLog.isTrace(6)) {
            JRLog.trace(6, "####log link report values.");
            // A null value list is tolerated here and simply logs nothing.
            for (int i = 0; listValue != null && i < listValue.size(); i++) {
                DbValueComparer comparer = (DbValueComparer) listValue.get(i);
                DbValue v = comparer.getValue();
                JRLog.trace(6, "col: " + comparer.columnName
                        + " value: " + v + (v == null ? "" : " valueHash: " + v.hashCode()));
                if (v instanceof DbChar) {
                    DbChar vc = (DbChar) v;
                    JRLog.trace(6, "dbChar.v: "
                            + (vc.value == null ? "##NULL##" : vc.value));
                }
            }
            JRLog.trace(6, "####end log link report values.");
        }

		JREngine jrEngine = htEngine.get(rptSetId);
		
		// get the connect info provider instance from params
		ConnectionInfoProvider connInfoProvider = (ConnectionInfoProvider) params
		        .get("connection_info_provider");
		
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "connInfoProvider: " + connInfoProvider);
        }
		
		// The engine's provider is replaced only when the caller supplies one.
		if (connInfoProvider != null)
		    jrEngine.setConnectionInfoProvider(connInfoProvider);
		
	     String engineKeyword = (String) params.get("engine_keyword");
	     ReportViewCenter viewCenter = null;
	     // If the view center for the set, report or keyword cannot be resolved, the result
	     // carries code 3 and error 250004 naming all three.
	     try {
	             ReportViewCenter mainViewCenter = 
	                 getRptViewCenter(rptSetId, rptName);
	             viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
	     } catch (JRSInvalidParameterException e) {
	             JRSInvalidParameterException exp = new JRSInvalidParameterException(
	                    250004, new String[]{rptSetId + "," + rptName + "," + engineKeyword}, null);
	             return new ReportRst(rptSetId, rptName, null,
	                     3, exp, this);
	     }

		JRptSetEngine rptSetEngine = viewCenter.getReportViewEngine().getReportSetCenter().getRptSetEngine();
		JReportEngine rptViewEngine = viewCenter
				.getReportViewEngine();
		JetRptReport view = rptViewEngine.getReport();

		JetRptObject obj = (JetRptObject) view.nameToObject(objectName);
		JetLink jetLink = null;
		Vector vCompName = null;
		// A link object name absent from the view yields code 3 with error 250010.
		if (obj == null) {
		    JRLog.error(2, "object of " + objectName + " doesn't exist!");
            JRSInvalidParameterException exp = new JRSInvalidParameterException(
                    250010, new String[]{objectName}, null);
            return new ReportRst(rptSetId, rptName, null,
                    3, exp, this);
		}
		
        LinkInfo linkInfo = new LinkInfo(obj);

		String linkRptSetId = null;
		boolean shareEngine = Tools.parseBoolean((String)params.get("share_engine"), false);
		
		/*
		 * linkJrEngine contains the new report set engine.
		 * linkRptSet contains the report set and report and views.
		 */
		JREngine linkJrEngine = viewCenter.getLinkReportEngine(objectName);
		JetRptReportSet linkRptSet = null;
		boolean createEngine = true;
		// An existing link engine is reused only when share_engine is "true" (it defaults to
		// false) and that engine already has a report set engine. Otherwise a fresh engine is
		// created. The reused engine's id comes from htEngine and is null if it was never
		// registered there.
		if (shareEngine && linkJrEngine != null
		        && linkJrEngine.getRptSetEngine() != null) {
		    /*
		     * get the engine and report set.
		     */
		    createEngine = false;
		    linkRptSet = linkJrEngine.getRptSetEngine().getReportSet();
		    linkRptSetId = getRptSetId(linkJrEngine);            
		} else {
		    /*
		     * create the engine.
		     */
		    createEngine = true;
		    // load the report set
	        try {
	            String path = rptSetEngine.getReportSet().getPath();
	            // This keeps exactly one separator between folder and file; for example "rpt"
	            // becomes "rpt" plus the separator before the set name is appended.
	            path = path.endsWith(File.separator) ? path : path + File.separator;
	            linkRptSet = ReportTools
	                    .loadReportSet(path + linkInfo.getRptSetName(), "", false, 
	                            rptSetEngine.getUniverse());
	            DataContainerConvertor.getConvertInstant()
	                    .doConvertDataContainerInReportSet(linkRptSet);
            } catch (ReadFailureException e) {
                JRLog.error(1, "", e);
                // A report set that fails to load returns null rather than an error result.
                return null;
            }
            
            // get runtime info and create engine.
            RuntimeInfo runtimeInfo = (RuntimeInfo) params.get("runtime_info");
            linkRptSetId = getReportId();
            Hashtable infos = new Hashtable();
            if (connInfoProvider != null)
                infos.put("connection_info_provider", connInfoProvider);
            linkJrEngine = EngineManager.createLinkedReportEngine(
                    linkRptSet, rptViewEngine, objectName,
                    runtimeInfo, infos, false);
            if (linkJrEngine == null) {
                JRLog.error(1, "failed to create link report engine.");
                if (JRLog.isTrace(4))
                    JRLog.trace(4, "failed to create link report engine.");
                return null;
            }
            // The new engine is registered so later calls and getRptSetId can find it by id.
            htEngine.put(linkRptSetId, linkJrEngine);
            linkJrEngine.setReportName(linkInfo.getRptSetName());
		}

		String linkRptName = linkInfo.getRptName(linkRptSet);
		String linkRptViewName = linkInfo.getViewName(linkRptSet);
		String[] rptNames = new String[]{linkRptName};
		Vector[] vViewNames = new Vector[1];
		vViewNames[0] = new Vector();
		vViewNames[0].addElement(linkRptViewName);
		JSubLinkContainer subLinkContainer = null;
		try {
			subLinkContainer = new JSubLinkContainer(linkInfo,
					valueInfo.getAvailableValues(), rptSetEngine
							.getParamsBuffer(), rptSetEngine.getUniverse());
		} catch (JRScheduleException e) {
			return new ReportRst(linkRptSetId, linkRptName, linkRptViewName,
					3, e, this);
		}
		// set current report and view in the new report set
		if (linkRptName != linkRptSet.getCurReportId()) {
			String[] linkRptNames = linkRptSet.getAllReportsName();
			for (int i = 0; i < linkRptNames.length; i++) {
				String[] linkRptViesNames = linkRptSet
						.getAllRptViewNames(linkRptNames[i]);
				JetRptReport tempRpt = linkRptSet.getReport(linkRptNames[i]);
				if (linkRptName.equals(linkRptNames[i]))
					tempRpt.setStatus(0);
				else
					tempRpt.setStatus(1);
				for (int j = 0; j < linkRptViesNames.length; j++) {
					JetRptView tempView = tempRpt
							.getViewObject(linkRptViesNames[j]);
					if (linkRptViesNames[j].equals(linkRptViewName))
						tempView.setStatus(0);
					else
						tempView.setStatus(1);
				}
			}
			linkRptSet.setCurReportId(linkRptName);

		}
		// Interactive parameters of a new linked set that no parameter link feeds must be asked
		// for first. For example, with parameters A, B and C and one link whose sub column is "b",
		// A and C remain, and the method returns code 5 without running. If the linked set has no
		// interactive parameters, nothing here runs and runReport follows directly.
		if (createEngine) {
            JRptSetEngine linkRptSetEngine = linkJrEngine.getRptSetEngine();
            ParamDesc[] linkDescs = linkRptSetEngine.getInteractParameters();
            ParamDesc[] descs = null;
			if (linkDescs != null && linkDescs.length > 0) {
				boolean[] includes = new boolean[linkDescs.length];
				for (int i = 0; i < includes.length; i++)
					includes[i] = false;
				List paramLinks = linkInfo.getParamLinks();
				if (paramLinks != null && paramLinks.size() > 0) {
					for (int i = 0; i < paramLinks.size(); i++) {
						JetRptParamLink paramLink = (JetRptParamLink) paramLinks
								.get(i);
						// The sub column of each parameter link is compared case-insensitively
						// with the linked set's parameter names.
						String mainColName = paramLink.sNSubColumn
								.toUpperCase();
						for (int j = 0; j < includes.length; j++) {
							if (mainColName.equalsIgnoreCase(linkDescs[j]
									.getName())) {
								includes[j] = true;
								break;
							}
						}
					}
				}
				Vector v = new Vector();
				for (int i = 0; i < linkDescs.length; i++) {
					if (!includes[i])
						v.addElement(linkDescs[i]);
				}
				descs = (ParamDesc[]) v.toArray(new ParamDesc[v
						.size()]);
				if (descs != null && descs.length > 0) {
					descs = linkRptSetEngine.getAllParameters(descs);
                    Vector vAllParam = linkRptSetEngine.getParameters();
					int sceneId = getSerialNo();
					Hashtable htAll = new Hashtable();
					Hashtable htCurr = new Hashtable();
					// Both tables are keyed by upper-cased names so the related parameter manager
					// can match names regardless of case.
					for (int i = 0; i < vAllParam.size(); i++) {
						ParamDesc pd = (ParamDesc) vAllParam.get(i);
						htAll.put(pd.getName().toUpperCase(), pd);
					}
					for (int i = 0; i < descs.length; i++) {
						htCurr.put(descs[i].getName().toUpperCase(), descs[i]);
					}
					RelatedParamManager objRelatedParamMgr = new RelatedParamManager(linkRptSetEngine, 
                            htAll, htCurr);
					// Driver, class loading and parameter errors while filling choice values
					// become a JRScheduleException returned with code 3 and no service reference.
					JRScheduleException sExp = null;
					try {
						objRelatedParamMgr.setChoiceValues(rptSetEngine.getJdbcDriversCfg());
					} catch (SQLException e) {
						sExp = new JRScheduleException(220052, new String[]{e.getMessage()}, e);
					} catch (ClassNotFoundException e) {
						sExp = new JRScheduleException(220014, e);
					} catch(InvalidParameterException e){
						sExp = new JRScheduleException(220014, e);
					}
					if (sExp != null) {
						return new ReportRst(linkRptSetId, linkRptName,
								linkRptViewName, 3, sExp, null);
					}
					JRInteractionException ex = new JRInteractionException(1,
							descs, objRelatedParamMgr);
					ex.setSceneId(sceneId);
					String[] dataSetNames = getDataSetNames(linkRptSetEngine.getAllDataSetName());
					Vector vViewName = new Vector();
					vViewName.addElement(linkRptViewName);
					BreakPoint bp = new BreakPoint(dataSetNames, 0,
							new String[]{linkRptName}, new Vector[]{vViewName},
							linkRptName, linkRptViewName, null);
					bp.setRptSetId(linkRptSetId);
					bp.setLinkReportInfo(linkInfo, valueInfo);
					// The break point is stored under the scene id as a string so a later call
					// carrying that scene id can resume this link report with the same set id,
					// report, view and link values.
					htBreakPoint.put(String.valueOf(sceneId), bp);
					Tools.logTrace(6, "need parameter for link report, link rpt set id: " + linkRptSetId);
					
                    return new ReportRst(linkRptSetId, linkRptName,
							linkRptViewName,
							5, ex, this);
				} // end of if
				else {
				    
			         // set the parameter's value, will never throw JRScheduleException.
		            handleParamLink(linkRptSetEngine, linkRptName, linkRptViewName, subLinkContainer, null);
				}
			}// end of if linkDescs.length > 0
		} else {
            JRptSetEngine linkRptSetEngine = linkJrEngine.getRptSetEngine();
            handleParamLink(linkRptSetEngine, linkRptName, linkRptViewName, subLinkContainer, null);
        }
		
		runReport(linkRptSetId, linkRptName, linkRptViewName, subLinkContainer, null, createEngine);
        // A thread error is only logged; the returned code comes from the per-report error code.
        if (linkJrEngine.getThreadError() != null) {
            JRLog.error(1, "", linkJrEngine.getThreadError());
            JRLog.error(1, "run report failed.");
        }
        int errorCode = linkJrEngine.getEngineErrorCode(linkRptName);
        Throwable exception = null;
        // The detailed throwable is fetched only for a non-zero error code.
        if (errorCode != 0)
            exception = getThrowable(linkRptSetId, linkRptName, linkRptViewName);
          
        // get all the drilled report's drill path information and save them.
        genAllDrillPathInfo(linkJrEngine.getRptSetEngine(), 
                            rptNames, vViewNames);
		
        ReportRst rst = new ReportRst(linkRptSetId, linkRptName, 
                linkRptViewName, errorCode, exception, this);
        
		Tools.logTrace(6, "End of DesignService.openLinkReport(), return: " + rst);
		return rst;
	}
	
	   /**
     * Set the parameter value for drill down subreport and master detail reprot.
     * 
     * @param rptSetEngine - report set engine
     * @param rptName - report name
     * @param viewName - view name
     * @param subLinkContainer - sub link container
     * @param detailContainer - master detail container.
     */
    private void handleParamLink(JRptSetEngine rptSetEngine, String rptName, String viewName,
            JSubLinkContainer subLinkContainer, JDetailContainer detailContainer) {
        // For type 1, each parameter takes the first link value whose column name matches
        // case-insensitively and is accepted. The parameter receives a clone rather than
        // comp.value itself.
        ParamDesc[] paramDescs = rptSetEngine
                .getParameters().toArray(new ParamDesc[0]);
       
        boolean bSetValue = false;
        if (rptSetEngine.getType() == 1) {
            List paramLink = subLinkContainer.getParamLinks();
            if (paramLink != null && paramLink.size() > 0) {
                for (int i = 0; i < paramDescs.length; i++) {
                    for (int j = 0; j < paramLink.size(); j++) {
                        DbValueComparer comp = (DbValueComparer) paramLink
                                .get(j);
                        if (paramDescs[i].getName().equalsIgnoreCase(
                                comp.columnName)) {
                            DbValue dbv = (DbValue)comp.value.clone();
                            if (JRLog.isTrace(6)) {
                                JRLog.trace(6, "####log set param value. dbv: " + comp.value.hashCode());
                                if (dbv instanceof DbChar) {
                                    DbChar vc = (DbChar) dbv;
                                    JRLog.trace(6, "vc: " + vc.hashCode());
                                    JRLog.trace(6, "dbChar.v: "
                                            + (vc.value == null ? "##NULL##" : vc.value));
                                }
                            }

                            try {
                                paramDescs[i].setValue(dbv, rptSetEngine
                                        .getLocale());
                                bSetValue = true;
                                // The loop stops only after a successful set; a rejected value
                                // lets later links with the same column be tried.
                                break;
                            } catch (InvalidParameterException e) {
                                Tools.logTrace(4, e);
                            }
                        }
                    }
                }
            }
        } else if (rptSetEngine.getType() == 2) {
        }
        // The view is re-initialised and its data set center refreshed only when at least one
        // parameter value actually changed.
        if (bSetValue) {
            JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName,
                    viewName);
            viewEngine.initRun();
            rptSetEngine.getReportSetCenter().refreshDataSetCenter(viewEngine.getReportViewCenter());
        }
    }
	
	/** open a detail report
	 * @param params<br>
	 * 		   1. rpt_set_id : mast report set Id<br>
	 * 		   2. rpt_name : current mast report's instance Name<br>
	 * 		   3. engine_keyword : key of the report view engine that sends this command<br>
	 * 		   4. link_info : link hot point info. LinkRecordInfo Object<br>
	 * 		   5. real_path : directory of the detail report set file<br>
	 * @return the detailed report processing result object. When the detail report still needs
	 *         parameter values, its exception is a JRInteractionException of level 1 holding the
	 *         ParamDesc objects to ask for. Returns null if the detail report can not be set up.
	 */
	@Override
	public ReportRst openDetailReport(Hashtable params) {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.openDetailReport()..., params = " + getSafeParams(params));

		String rptSetId = (String) params.get("rpt_set_id");
        String rptName = (String) params.get("rpt_name");
        LinkRecordInfo linkRecordInfo = (LinkRecordInfo) params.get("link_info");
        String keyword = (String) params.get("engine_keyword");
        
        String viewName = getCurrentViewName(rptSetId,rptName);
        String objectName = linkRecordInfo.getObjectName();
        if(JRLog.isTrace(6))
		JRLog.trace(6, "rptSetId: " + rptSetId + 
				" rptName: " + rptName + 
				" viewName: " + viewName + 
	    		" objectName: " + objectName);
		
        // Precondition: rptSetId must be registered in htEngine, or the next line throws a
        // NullPointerException.
        JREngine jrEngine = htEngine.get(rptSetId);
        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetRptReportSet mainRptSet = mainRptSetEngine.getReportSet();
        JetRptReport rpt = mainRptSet.getReport(rptName);

        String mainViewName = rpt.getCurViewName();
        JReportEngine mainViewEngine = mainRptSetEngine
                .getReportViewEngine(rptName, mainViewName);
        JReportEngine rptViewEngine = null;
        try {
            rptViewEngine = mainViewEngine.getReportViewCenter().getRptViewEngine(keyword);
		} catch (JRSInvalidParameterException e) {
			// An unknown engine keyword gives a result with code 3 whose exception carries
			// "rptSetId,rptName,keyword" as one argument.
			JRSInvalidParameterException exp = 
							new JRSInvalidParameterException(250004, new String[]{rptSetId + "," +rptName + "," +keyword}, null);
			return new ReportRst(rptSetId, rptName, null, 3, exp, this);
        }
       
        JRptSetEngine rptSetEngine = rptViewEngine.getRptSetEngine();
		JetRptReport view = jrEngine.getRptSetEngine().getReportViewEngine(rptName,viewName).getReport();
        
        JetRptObject obj =(JetRptObject) view.nameToObject(objectName);
        MasterDetailInfo info = null;
        try {
        	info = new MasterDetailInfo(obj);
		} catch (JRScheduleException e1) {
			JRLog.error(1,"",e1);
			return null;
		}
		
		// remember which query data container the master object belongs to
		JetRptDataContainer queryDC = rptViewEngine.getReportViewCenter().getQueryDataContainer(obj);
		info.setParentQueryDCName(queryDC.getInstName());
		
		JRecord record = linkRecordInfo.getRecord();
		JDetailContainer container = new JDetailContainer(info, record);
		// For an area, the detail engine is looked up and registered under the name of the area
		// from getActualArea, not under the link's object name.
		if(obj instanceof jet.report.JetRptArea){
			objectName = getActualArea((JetRptArea)obj).getInstName();
		}
		
        boolean first = true;
        String detailRptSetId = null;
        JetRptReportSet detailRptSet = null;
        // A detail engine is reused per view center and object name; a missing engine, or one
        // without a report set engine, makes this call load the detail report set.
        JREngine detailJrEngine = rptSetEngine.getReportSetCenter()
                                .getReportViewCenter(rptName,viewName).getDetailReportEngine(objectName);
        if (detailJrEngine == null || detailJrEngine.getRptSetEngine() == null) {
			first = true;
			try {
				String path = (String) params.get("real_path");
				// Ensures exactly one separator before the file name, so "rpt" becomes "rpt/"
				// where the separator is "/". real_path is only read on this branch.
				path = (path.endsWith(File.separator)) ? path : (path + File.separator);
				detailRptSet = ReportTools.loadReportSet(path + info.getDetailRptSetName(), "", false, rptSetEngine.getUniverse());
				DataContainerConvertor.getConvertInstant().doConvertDataContainerInReportSet(detailRptSet);
			} catch (ReadFailureException e) {
				JRLog.error(1,"",e);
				return null;
			}
			// The new engine is registered under a fresh id so later calls on this service can
			// reach it by that id; a null engine returns before anything is registered.
			detailRptSetId = this.getReportId();
			detailJrEngine = EngineManager.createDetailReportEngine(detailRptSet, rptViewEngine, objectName, info, params);
        	if (detailJrEngine == null) return null;
			detailJrEngine.setReportName(info.getDetailRptSetName());
			// Add this engine to current serviceObject
			htEngine.put(detailRptSetId, detailJrEngine);
		} else {
			first = false;
			detailRptSet = detailJrEngine.getRptSetEngine().getReportSet();
			detailRptSetId = getRptSetId(detailJrEngine);
		}
        
        String detailRptName = info.getDetailRptName();
        // An empty detail report name falls back to the set's current report and is written back
        // into info, which every later step reads.
        if (info.getDetailRptName() == null || info.getDetailRptName().equals("")) {
        	detailRptName = detailRptSet.getCurReportId();
        	info.setDetailRptName(detailRptName);
        }
        
        String detailRptViewName = info.getDetailViewName();
		if (info.getDetailViewName() == null || info.getDetailViewName().equals("")) {
			detailRptViewName = detailRptSet.getReport(info.getDetailRptName()).getCurViewName();
        	info.setDetailViewName(detailRptViewName);
		}
        // When the detail report is not the current one, each report gets status 0 if chosen and 1
        // otherwise, each view 0 if it has the detail view name and 1 otherwise, then the chosen
        // report becomes current.
        if(detailRptName != detailRptSet.getCurReportId()){
        String[] detailRptNames = detailRptSet.getAllReportsName(); 
		 for(int i = 0 ; i < detailRptNames.length; i++ ){
			 String[] detailRptViewNames = detailRptSet.getAllRptViewNames(detailRptNames[i]);
			 JetRptReport tempRpt = detailRptSet.getReport(detailRptNames[i]);
			 // set report status
			 if(detailRptName.equals(detailRptNames[i])){
				 tempRpt.setStatus(0);
			 }else{
				 tempRpt.setStatus(1);
			 }
			 
			 for(int j = 0; j < detailRptViewNames.length ; j++ ){
				 JetRptView tempView = tempRpt.getViewObject(detailRptViewNames[j]) ;
				 // set view status
				 if(detailRptViewName != null && detailRptViewName.equals(detailRptViewNames[j])){
					 tempView.setStatus(0);
				 }else{
					 tempView.setStatus(1);
				 }
			 }
		 }
		 detailRptSet.setCurReportId(detailRptName);
        }

        JRptSetEngine detailRptSetEngine = detailJrEngine.getRptSetEngine();
        JReportEngine detailViewEngine = detailRptSetEngine.getReportViewEngine(info.getDetailRptName(), info.getDetailViewName());
        ReportViewCenter detailViewCenter = detailViewEngine.getReportViewCenter();
        // Looked up again by the link's own object name in the requesting view's report, not by
        // the area name used as the engine key.
        JetRptObject mastObject = (JetRptObject) rptViewEngine.getReport()
				.nameToObject(linkRecordInfo.getObjectName());
        JetRptDataContainer queryDataContainer = rptViewEngine
				.getReportViewCenter().getQueryDataContainer(mastObject);
        ActiveMastDetailExecutor executor = null;
		Group[] gts=null;
		try {
			 // Both failures return code -1 with no service object; a stop of the engine is
			 // wrapped as 220042, a schedule error is passed on unchanged.
			 gts = DataHelper.getGroupTrees(rptViewEngine, mastObject);
			 executor = MasterDetailAPITools.createActiveExecutor(
								 gts, linkRecordInfo.getGroupTreeIndex(),
									 linkRecordInfo.getGroupNodeIndex(),
									 mastObject, queryDataContainer, linkRecordInfo.getRecord());
		}catch (JRStopEngineException e) {
			return new ReportRst(detailRptSetId,
					  info.getDetailRptName(),
					  info.getDetailViewName(),
					  -1,
					  new JRScheduleException(220042, e),
					  null);
			
		}catch (JRScheduleException e) {
			return new ReportRst(detailRptSetId,
					  info.getDetailRptName(),
					  info.getDetailViewName(),
					  -1,
					  e,
					  null);
		}
		// The executor is attached before the parameter check, so the detail view center follows
		// the master record even when this call returns to ask for parameters.
		detailViewCenter.setMasterExecutor(executor);
		detailViewCenter.setSyncMasterDetail(true);
		
		// Only a newly created detail engine asks for parameters; a reused one runs with the
		// values it already has.
		if(first){
			// interactive parameters that are filled from the master report are not asked for
			ParamDesc[] descs = detailRptSetEngine.getInteractParameters();
			String paraName = null;
			Vector infoParams = info.getParaInDetail();
			Vector tempResult = new Vector();
			for(int i=0;i<descs.length;i++){
				paraName = descs[i].getName();
				// Names in getParaInDetail must be upper case to match, since the lookup
				// upper-cases the parameter name.
				if(infoParams.indexOf(paraName.toUpperCase())==-1){
					tempResult.add(descs[i]);
				}
			}
			ParamDesc[] interDesc = new ParamDesc[tempResult.size()];
			for(int i=0;i<tempResult.size();i++)
				interDesc[i] = (ParamDesc)tempResult.get(i);
			tempResult = null;
			// The run stops here only when some interactive parameter is left to ask for.
			if(interDesc!=null && interDesc.length>0){
				interDesc = detailRptSetEngine.getAllParameters(interDesc);
				Vector vAllParam = detailRptSetEngine.getParameters();
				
				int sceneId = getSerialNo();
				
				// Both tables are keyed by upper-cased parameter names.
				Hashtable htAll = new Hashtable();
				Hashtable htCurr = new Hashtable();
				for (int i=0; i < vAllParam.size(); i++) {
					ParamDesc pd = (ParamDesc)vAllParam.get(i);
					htAll.put(pd.getName().toUpperCase(), pd);
				}
				for (int i=0; i < interDesc.length; i++) {
					htCurr.put(interDesc[i].getName().toUpperCase(), interDesc[i]);
				}
				RelatedParamManager objRelatedParamMgr = 
	                                		new RelatedParamManager(detailRptSetEngine, htAll, htCurr);
				JRScheduleException sExp = null;
	    		try {
	    			// Choice value failures end the call with code 3: an SQL error as 220052 with
	    			// its message, a missing driver class or invalid parameter as 220014.
	    			objRelatedParamMgr.setChoiceValues(rptSetEngine.getJdbcDriversCfg());
	    		} catch (SQLException e) {
	    			sExp = new JRScheduleException(220052, 
	    								new String[] {e.getMessage()}, e);
	    		} catch (ClassNotFoundException e) {
	    			sExp = new JRScheduleException(220014, e);
	    		} catch (InvalidParameterException e) {
	    			sExp = new JRScheduleException(220014, e);
	    		}
	    		
	    		if (sExp != null) {
	    			return new ReportRst(detailRptSetId,
									  info.getDetailRptName(),
									  info.getDetailViewName(),
						 			  3,
									  sExp,
									  null);
	    		}	

	    		// Level 1 interaction, returned with code 5; the break point saved below under
	    		// this scene id starts again at data set index 0 with the single detail report and
	    		// view.
	    		JRInteractionException ex = new JRInteractionException(1,
        				interDesc, objRelatedParamMgr);
	    		ex.setSceneId(sceneId);
		
				// save breakpoint
				
				String[] dataSetNames = getDataSetNames(detailRptSetEngine.getAllDataSetName());
				Vector vViewName = new Vector();
				vViewName.addElement(info.getDetailViewName());
				BreakPoint bp = new BreakPoint(
												dataSetNames,
												0,
												new String[]{info.getDetailRptName()},
												new Vector[]{vViewName},
												info.getDetailRptName(),
												info.getDetailViewName(),
												null);
				bp.setRptSetId(detailRptSetId);
			    bp.setLinkRecordInfo(linkRecordInfo);
				htBreakPoint.put(String.valueOf(sceneId), bp);
				return new ReportRst(detailRptSetId,
									 info.getDetailRptName(),
									 info.getDetailViewName(),
									 5,
									 ex,
									 this);
			}
		}
	
				record = executor.current();
				Map mParamValue = container.getParamValues();
				// Values carried by the link are applied; only a first open with values
				// re-initialises the view and refreshes the data set center.
				if(mParamValue!=null && !mParamValue.isEmpty()){
					try {
						detailRptSetEngine.setParamValues(mParamValue);
					} catch (JRScheduleException e) {
						return new ReportRst(detailRptSetId,
								  info.getDetailRptName(),
								  info.getDetailViewName(),
								  -1,
								  e,
								  null);
					}
					
					if (first){
						detailViewEngine.initRun();
						detailRptSetEngine.getReportSetCenter().
							refreshDataSetCenter(detailViewEngine.getReportViewCenter());
					}
				}
			
			
		String[] rptNames = new String[] {info.getDetailRptName()};
		Vector[] vViewNames = new Vector[] {new Vector()};
		vViewNames[0].addElement(info.getDetailViewName());
			runReport(detailRptSetId, info.getDetailRptName(), info.getDetailViewName(), null, container, first);
	
		// A thread error is only logged; a result is still built from the engine error code.
		if(detailJrEngine.getThreadError() != null){
			JRLog.error(1, "", detailJrEngine.getThreadError());
			JRLog.error(1, "run report failed.");
		}
		Tools.logTrace(6, "run report ok");
		
		int errorCode = detailJrEngine.getEngineErrorCode(info.getDetailRptName());
        Throwable exception = null;
        if(errorCode != 0){
			exception = getThrowable(detailRptSetId, info.getDetailRptName(), info.getDetailViewName());
		}
		// Fetched again after the run, and master detail info, link and executor are set on it
		// again.
		ReportViewCenter viewCenter = 
			detailJrEngine.getRptSetEngine().getReportViewEngine(info.getDetailRptName(), info.getDetailViewName()).getReportViewCenter();
		viewCenter.setMasterDetailInfo(info);
		viewCenter.setLinkRecordInfo(linkRecordInfo);
		viewCenter.setSyncMasterDetail(true);
		viewCenter.setMasterExecutor(executor);
		genAllDrillPathInfo(detailJrEngine.getRptSetEngine(), rptNames, vViewNames);
		ReportRst rst = new ReportRst(detailRptSetId,
									  info.getDetailRptName(),
									  info.getDetailViewName(),
									  errorCode,
									  exception,
									  this);
		Tools.logTrace(6, "End of DesignService.openDetailReport(), return: " + rst);
		return rst;
	}
	
	/**
	 * Drains the enumeration; an empty one gives an empty array. Elements must be Strings or
	 * toArray throws ArrayStoreException.
	 */
	private String[] getDataSetNames(Enumeration en) {
		Vector v = new Vector();
		while (en.hasMoreElements()) {
			v.addElement(en.nextElement());
		}
		return (String[])v.toArray(new String[0]);
	} 

	/** get the parameters of each report in the report set, as rptName1-->[param1, param2,....]
	 * @param rptSetId 
	 * @throws JRSInvalidParameterException 
	 * @return a map with
	 * 	       key: report instance name,  
	 * 		   value: a list of the buffered parameter objects of that report, in the report set's parameter order.
	 */
	@Override
	public Map getParameters(String rptSetId) throws JRSInvalidParameterException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getParameters()..., rptSetId: " + rptSetId);
		
		HashMap hm = new HashMap();
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		rptSetEngine.getReportSetCenter();
		Hashtable paramBuff =  rptSetEngine.getParamsBuffer();
		Tools.logTrace(6, "paramBuff: " + paramBuff);
		List orderParamNames = getOrderParamNames(rptSetEngine.getReportSet());
		
		String[] rptNames = rptSetEngine.getReportNames();
		for (int i=0; i<rptNames.length; i++) {
			ArrayList al = new ArrayList();
			hm.put(rptNames[i], al);
			// With a null or empty buffer each report maps to an empty list.
			if(paramBuff != null && !paramBuff.isEmpty()){
				String[] paramNames = rptSetEngine.getParametersInRpt(rptNames[i]);
				Vector vParamName = new Vector();
				// sort the report's parameters by the report set's order, then put them into the result.
				if(paramNames != null && paramNames.length > 0)
					vParamName.addAll(Arrays.asList(paramNames));
				sortParamNames(vParamName, orderParamNames);
				for(int j = 0; j < vParamName.size(); j++){
					// A name missing from the buffer adds null to the list.
					al.add(paramBuff.get(vParamName.get(j)));
				}
			}
		}
		return hm;
	}
	
	/**
	 * Upper-cases the names in place in the returned list, walking back from the end; a null or
	 * empty list is returned as is.
	 */
	private List getOrderParamNames(JetRptReportSet rptSet){
		List sortedParams = ObjectLogicFactory.getReportSetLogic()
							.getSortParameters(rptSet,null);
		if(sortedParams != null && !sortedParams.isEmpty()){
			int i = sortedParams.size();
			while(i-- > 0){
				String paramName = (String)sortedParams.get(i);
				paramName = paramName.toUpperCase();
				sortedParams.remove(i);
				sortedParams.add(i,paramName);
			}
		}
		return sortedParams;
	}
	
	private void sortParamNames(List paramNames, List orderNames) {
		if(paramNames != null && !paramNames.isEmpty()
			&& orderNames != null && !orderNames.isEmpty() ){
			// Names absent from the order list, including names that differ only in case since the
			// order list is upper case, sort after the listed ones and keep their relative order
			// because Collections.sort is stable.
			Collections.sort(paramNames,new OrderParamComparator(orderNames));
			for(int i = 0; i < orderNames.size(); i++ ){
				String name = (String)orderNames.get(i);
			}
		}
	}
	
	/**
     * Compare objects by assigned order
     */
    private class OrderParamComparator implements Comparator {
        private List orderNames;
        private OrderParamComparator(List orderNames) {
            this.orderNames = orderNames;
        }
        @Override
        public int compare(Object obj1, Object obj2) {
            // assigned order comparator.
            int indx1 = this.orderNames.indexOf(obj1);
            int indx2 = this.orderNames.indexOf(obj2);
            // Listed names sort by position, unlisted ones last. With order [A, B, C], compare(C,
            // A) is 2 - 0 = 2, so A comes first; two unlisted names compare as 0.
            return (indx1 == -1) ? (indx2 == -1) ? 0 : 1 : 
            		((indx2 == -1) ? -1 : indx1 - indx2);
        }
    }

	public void clearDetailEngine(String rptSetId, String rptName, String fieldName) {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.clearDetailEngine()..., rptSetId: " + rptSetId +
					" rptName: " + rptName + " fieldName: " + fieldName);
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReport rpt = rptSetEngine.getReport(rptName);
		String viewName = rpt.getCurViewName();
		ReportViewCenter viewCenter = rptSetEngine.getReportViewEngine(rptName, viewName).getReportViewCenter();
		// Precondition: fieldName must have a detail engine; a null here throws on equals below
		// once htEngine has any entry.
		JREngine detailEngine = viewCenter.getDetailReportEngine(fieldName);
		viewCenter.removeDetailReportEngine(fieldName);
		Enumeration en = htEngine.keys();
		while(en.hasMoreElements()){
			String detailId = (String)en.nextElement();
			JREngine engine = htEngine.get(detailId);
			// Only the first entry holding this engine is removed and cleared.
			if(detailEngine.equals(engine)){
				htEngine.remove(detailId);
				engine.clearEngine();
				return;
			}
		}
	}
	
	/**
     * Runs the given reports of the report set. When the run stops for user input,
     * the break point is saved under a new scene id.
     * @param dataSetIndx index of the data set to start with
     * @param rptName report to return, the current report when null
     * @param viewName view to return, the report's current view when null
     * @return the result of the run
     * @throws JRScheduleException
     */
    private ReportRst runReport(String rptSetId, String[] dataSetNames, int dataSetIndx, 
    								String[] rptNames, Vector[] vViewNames, String rptName, String viewName, Map mActionRst) 
    								throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.runReport()..., rptSetId: " + rptSetId +
					" dataSetName: " + Tools.toString(dataSetNames));
		
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();

		// fall back to the current report and view when none is given
		String rName = (rptName == null) ? rptSetEngine.getReportSet().getCurReportId() : rptName;
		String vName = (viewName == null) ? rptSetEngine.getReport(rName).getCurViewName() : viewName;

		Interaction interaction = new ScheduleHelper(rptSetEngine).runReport(dataSetNames,
														dataSetIndx,
														rptNames,
														vViewNames,
														rName,
														vName,
														mActionRst,
														jrEngine);
		ReportRst rptRst = null;
		// A non-null interaction means the run stopped for input: the break point is saved under a
		// new scene id and the result has code 4 with no service object.
		if (interaction != null) {
			int sceneId = getSerialNo();
			JRInteractionException exp = interaction.getInteractionException();
			exp.setSceneId(sceneId);
			BreakPoint bp = interaction.getBreakPoint();
			bp.setRptSetId(rptSetId);
			htBreakPoint.put(String.valueOf(sceneId), bp);
			rptRst = new ReportRst(rptSetId,
					rName,
					vName,
					4,
					exp,
					null);
		} else {
			rptRst = getReportRst(rptSetId, rptName, viewName);
		}
		return rptRst;
    }
    
    
    private ReportRst getReportRst(String rptSetId, String rptName, String viewName) {
    	JREngine jrEngine = htEngine.get(rptSetId);
    	// Null when the id has no engine. A non-zero error code gives a result with its exception
    	// and no service object; code 0 gives one with this service.
    	if(jrEngine == null)
    		return null;
		int errorCode = jrEngine.getEngineErrorCode(rptName);
        Throwable exception = null;
        if (errorCode != 0) {
			exception = getThrowable(rptSetId, rptName, viewName);
			return new ReportRst(rptSetId,
								  rptName,
								  viewName,
								  errorCode,
								  exception,
								  null);
        } else {
        	return new ReportRst(rptSetId,
					  rptName,
					  viewName,
					  0,
					  null,
					  this);
        }
    }
    
    /**
     * Clears the action results of a main view center and of its sub report view centers.
     * A sub report view center is handled through its main view center.
     * @param viewcenter
     */
    private void setReportStatusValid(ReportViewCenter viewcenter) {
        if (viewcenter.getReportViewEngine() instanceof JSubReportEngine) {
            setReportStatusValid(
                    ((JSubRptSetEngine) viewcenter.getReportViewEngine().getRptSetEngine())
                            .getMainViewEngine().getReportViewCenter());
        } else {
            JSubReportEngine[] subViewEngines = viewcenter.getAllSubReportEngine();
            // Starting at -1 handles the main center first, then each sub center; with two sub
            // engines it clears main, sub 0 and sub 1.
            for (int i = -1; i < subViewEngines.length; i++) {
                ReportViewCenter vCenter = (i == -1) ? viewcenter : subViewEngines[i]
                        .getReportViewCenter();
                vCenter.clearActionRst();
            }
        }
    }

    /** merge htFromDataSet, rptNames and vViewNames 
     */
    private Hashtable getViewNameToRun(Hashtable htFromDataSet, String[] rptNames, Vector[] vViewNames) {
        // rptNames and vViewNames must have the same length. With no reports the given table,
        // possibly null, is returned unchanged.
        if (rptNames == null || rptNames.length == 0)
            return htFromDataSet;
            
        Hashtable ht = new Hashtable();
        if (htFromDataSet == null) {
            for (int i = 0; i < rptNames.length; i++) {
                ht.put(rptNames[i], vViewNames[i]);
            }
            return ht;
        }
        
        // putAll copies only references, so view vectors from htFromDataSet are extended in place;
        // views already present are not added twice.
        ht.putAll(htFromDataSet);
        for (int i = 0; i < rptNames.length; i++) {
            if (!ht.containsKey(rptNames[i])) {
                ht.put(rptNames[i], new Vector());
            }
            Vector v = (Vector) ht.get(rptNames[i]);
            for (int j = 0; j < vViewNames[i].size(); j++) {
                if (!v.contains(vViewNames[i].elementAt(j)))
                    v.addElement(vViewNames[i].elementAt(j));
            }
        }
        return ht;
    }
    
    /**
     * rptNames must be non-empty. The result always has code 0 and this service, whatever error
     * the engine recorded.
     */
    private ReportRst runReport(String rptSetId, String[] rptNames) {
    	JREngine jrEngine = htEngine.get(rptSetId);
    	jrEngine.runReport(Tools.toVector(rptNames));
    	
    	return new ReportRst(rptSetId,
				  			 rptNames[0],
				  			 jrEngine.getReportSet().getReport(rptNames[0]).getCurViewName(),
				  			 0,
				  			 null,
				  			 this);

    }

    /**
     * Runs the report set. This method will return a ReportRst instance containing the current report/view name.
     * @param rptSetId Report set id
     */
    public ReportRst runReportForRsd(String rptSetId) {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.runReportForRsd()..., rptSetId: " + rptSetId);

        // The id must already be registered in htEngine. Unlike getReportSetById, nothing here
        // handles an unknown id.
        JREngine jrEngine = htEngine.get(rptSetId);
        JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
        JetRptReportSet rptset = rptSetEngine.getReportSet();
        String[] rptNames = rptSetEngine.getReportNames();

        // viewNames[i] holds every view of rptNames[i], so runReport gets two parallel arrays and
        // runs all views of all reports in one call.
        Vector[] viewNames = new Vector[rptNames.length];
        for(int i=0; i<rptNames.length; i++) {
            JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
            Vector v = new Vector();
            viewNames[i] = v;

            String[] vNames = rptEngine.getViewNames();
            for(int j=0; j<vNames.length; j++)
                v.add(vNames[j]);
        }

        rptSetEngine.runReport(rptNames, viewNames);

        Tools.logTrace(6, "end of DesignService.runReportForRsd().");
        // Reads the current report and view after runReport, so the result names whatever the run
        // left current. The status is 0 and this service is attached.
        return new ReportRst(rptSetId, rptset.getCurReportId(), rptset.getCurReport().getCurViewName(), 0, null, this);
    }

    /**
     * Gets the report parameters.
     *
     * @param params The request parameters.
     */
    public Vector getParameter(Hashtable params) {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.getParameter()..., params = " + getSafeParams(params));

        JREngine jrEngine = null;
        Vector ret = null;
        String rptSetId = (String)params.get("rpt_set_id");
        // With no rpt_set_id, a throwaway engine is made only for this call. It goes into htEngine
        // before prepareEngineInfo, which is given just the id. The finally block exits it and
        // removes it, so the generated id never outlives the call.
        if(rptSetId == null) {
            rptSetId = RptSetIdGenerator.getRptSetId();
            jrEngine = new JREngine();
            htEngine.put(rptSetId, jrEngine);

            prepareEngineInfo(rptSetId, params);

            try {
                ret = jrEngine.getReportParams();
            } catch(Exception e) {
                // A failure is only traced, and the method then returns null instead of throwing.
                JRLog.trace(5, e);
            } finally {
                jrEngine.exit();
                htEngine.remove(rptSetId);
            }
        } else {
            // With a given id the cached engine is reused and is not exited, so it stays available
            // for later design calls.
            jrEngine = htEngine.get(rptSetId);
            try {
                ret = jrEngine.getReportParams();
            } catch(Exception e) {
                JRLog.trace(5, e);
            }
        }

        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignService.getParameter(),return: " + ret);

        return ret;
    }

    /**
     * Gets the report set Object(JetRptReportSet)
     *
     * @param rptSetId Report set id.
     */
    public JetRptReportSet getReportSetById(String rptSetId) {
        JREngine jrEngine = htEngine.get(rptSetId);
        if(jrEngine == null) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rptSetId + " jrEngine is null.");
            return null;
        }

        // Returns null for an unknown id, not an exception.
        return jrEngine.getReportSet();
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetName Report set name.
     */
    public JetRptReportSet getReportSetByName(String rptSetName) {
        return null;
    }

    /**
     * Gets the report sheet names in the report set.
     *
     * @param rptSetName Report set name.
     */
    public Vector getReportSheetNames(String rptSetName) {
        return getReportSheetNames(rptSetName, 0);
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetName Report set name.
     * @param rptStatus Report sheet status.
     */
    public Vector getReportSheetNames(String rptSetName, int rptStatus) {
        return null;
    }

    /**
     * Gets the information of the report set.
     *
     * @param rptSetName Report set name.
     */
    public Hashtable getReportSheetInfo(String rptSetName) {
        Hashtable info = new Hashtable();

        JetRptReportSet rptset = null;
        try {
            // Loads the set just for this call. It is freed once the names, statuses and bursting
            // flags have been copied out.
            rptset = ReportTools.loadReportSet(rptSetName, null, true, null);
        } catch(ReadFailureException e) {
            JRLog.error(1, "", e);
            // A read failure is logged and gives null. A set with no reports gives an empty
            // Hashtable.
            return null;
        }

        ReportLogic logic = ObjectLogicFactory.getReportLogic();
        String[] rptnames = rptset.getAllReportsName();
        for(int i=0; i<rptnames.length; i++) {
            JetRptReport rpt = rptset.getReport(rptnames[i]);
            ReportInformation rptInfo = new ReportInformation(rpt.getInstName());
            rptInfo.setRptDisplayName(rpt.getDisplayName());
            rptInfo.setStatus(rpt.getStatus());
            rptInfo.setBurstingReport(logic.isBurstingReport(rpt));

            // Keys are the names from getAllReportsName; each value is a ReportInformation built
            // from getInstName.
            info.put(rptnames[i], rptInfo);
        }

        // Only the copied ReportInformation objects remain in use after this point.
        rptset.free();

        return info;
    }

    public ReportInfo[] getRuntimeReportSheetInfo(String rptSetId) {
        JREngine jrEngine = htEngine.get(rptSetId);
        if(jrEngine == null) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rptSetId + " jrEngine is null.");
            // null means the id is unknown or the engine has no report set engine yet. The two
            // cases are not told apart.
            return null;
        }

        JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
        if(rptSetEngine == null) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rptSetId + " rptSetEngine is null.");
            return null;
        }

        JetRptReportSet rptSet = rptSetEngine.getReportSet();
        JetUUniverse unv = rptSetEngine.getUniverse();
        String[] rptnames = rptSet.getAllReportsName();
        // result[i] describes rptnames[i]. Every entry is resolved against the same universe of
        // the running set.
        ReportInfo[] result = new ReportInfo[rptnames.length];
        for(int i=0; i<rptnames.length; i++) {
            JetRptReport rpt = rptSet.getReport( rptnames[i]);
            result[i] = JREngine.getReportInfo(rpt, unv);
        }

        return result;
    }


    /**
     * Not supported, always returns null.
     *
     * @param rptSetId Report set id.
     * @param rptName Report sheet name.
     */
    public Vector getDataContainers(String rptSetId, String rptName) {
        return null;
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetId Report set id.
     * @param rptName Report sheet name.
     * @param compName The component name.
     */
    public Vector getAvailableMappingNames(String rptSetId, String rptName, String compName) {
        return null;
    }

    /**
     * Not supported, always returns null.
     *
     * @param reportId Report id.
     * @param rptSheetName Report sheet name.
     * @param dataContainerName Data container name.
     */
    public Vector getColNameOnDataContainer(String reportId, String rptSheetName, String dataContainerName) {
        return null;
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetId Report set id.
     * @param rptName The report name.
     * @param compName The component name.
     */
    public Vector getFieldValues(String rptSetId, String rptName, String compName) {
        return null;
    }

    /**
     * Export the designer report to another format(such as html,pdf,xls etc.)
     * @param params
     */
    public ReportRst exportTo(Hashtable params) {
        // only the keys are logged, the values may hold passwords
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.exportTo()..., params: " + params.keySet());

        String rptSetId = (String) params.get("rpt_set_id");
        String rptName = (String) params.get("rpt_name");
        String viewName = (String)params.get("view_name");

        try{
            // Validation comes before any engine lookup. On failure the error is returned inside a
            // ReportRst with status -1 and no service, not thrown.
            checkExportParams(params);
        } catch(JRScheduleException e){
            return new ReportRst(rptSetId, rptName, viewName, -1, e, null);
        }

        JREngine jrEngine = htEngine.get(rptSetId);
        JetRptReportSet rptSet = jrEngine.getReportSet();

        // Missing report or view names fall back to the set's current report and that report's
        // current view.
        if(rptName == null)
            rptName = rptSet.getCurReportId();
        if(viewName == null)
            viewName = rptSet.getReport(rptName).getCurViewName();

        _KeyReportView viewKey = getKeyReportView(rptSetId, rptName, viewName);
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "reportName: " + rptName + " viewName: " + viewName);
            JRLog.trace(6, "viewKey: " + viewKey + " hashCode: " + viewKey.hashCode());
        }
        // Exports are serialized on the object from getKeyReportView. They only exclude each other
        // when that method returns the same instance for the same set, report and view.
        synchronized(viewKey) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, "start synchronize block...");

            ExportInfo info = new ExportInfo();
            info.setReportName(rptName);
            info.setViewName(viewName);
            info.setFileName((String) params.get("export_file_name"));
            info.setStream((OutputStream) params.get("export_stream"));

            JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
            JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
            JetRptReport view = viewEngine.getReport();
            RuntimeInfo expRuntimeInfo = (RuntimeInfo)params.get("runtime_info");
            RuntimeInfo oriRuntimeInfo = rptSetEngine.getRuntimeInfo(rptName, viewName);
            // If the export asks for different runtime info than the view is showing, the view is
            // laid out again with the export's info. It is put back afterwards.
            boolean sameRuntimeInfo = ReportTools.equals(expRuntimeInfo, oriRuntimeInfo, view);
            if(JRLog.isTrace(6)) {
                JRLog.trace(6, "exportRuntimeInfo: " + expRuntimeInfo + "\noriRuntimeInfo: " + oriRuntimeInfo + "\nsameRuntimeInfo: " + sameRuntimeInfo);
            }
            // Stays null, so the restore step resets the style group to null on both the engine
            // and the view.
            String oriStyleGroup = null;
            boolean ignoreExportStyle = jrEngine.isIgnoreExportStyle();
            // Parsed again, although checkExportParams already accepted it. A non-numeric value
            // would already have thrown NumberFormatException there, out of exportTo.
            int exportType = Integer.parseInt((String) params.get("export_type"));

            // Order matters: the view cache is switched on, export styles are ignored and the
            // export's runtime info is applied before the engine is prepared to restart with them.
            if(!sameRuntimeInfo) {
                viewEngine.getReportViewCenter().cacheReportView(true);
                jrEngine.isIgnoreExportStyle(true);
                jrEngine.setRuntimeInfo(rptName, expRuntimeInfo);
                ScheduleHelper.prepareReStartEngine(viewEngine);
            }

            boolean succ = false;
            switch(exportType){
                case 6:
                {
	                ExcelParameter xlsParam = getXlsParameter( params);
	                succ = jrEngine.exportToXls( info, xlsParam);
                    break;
                }
                case 0:
                {
	                HtmlParameter htmlParam = getHtmlParameter( params);
	                succ = jrEngine.exportToHtml( info, htmlParam);
                    break;
                }
                case 2:
                {
	                PDFParameter pdfParam = getPdfParameter( params);
	                succ = jrEngine.exportToPDF( info, pdfParam);
                    break;
                }
                case 3:
                {
	                PSParameter psParam = getPsParameter( params);
	                succ = jrEngine.exportToPS( info, psParam);
                    break;
                }
                case 4:
                {
	                RtfParameter rtfParam = getRtfParameter( params);
	                succ = jrEngine.exportToRtf( info, rtfParam);
                    break;
                }
                case 5:
                {
	                TextParameter txtParam = getTextParameter( params);
	                succ = jrEngine.exportToText( info, txtParam);
                    break;
                }
                case 7:
                {
	                XmlParameter xmlParam = getXmlParameter( params);
			        try {
	                    succ = jrEngine.exportToXML( info, xmlParam);
			        } catch(ClassNotFoundException e) {
	                    JRLog.error(2, e);
			        }
                    break;
                }
                // checkExportParams rejects every other type, so this branch only guards the
                // switch. It returns before the restore block below.
                default:
                    if(JRLog.isTrace(5))
                        JRLog.trace(5, "end of DesignService.exportTo(), invalid export type: " + exportType);

                    JRSInvalidParameterException ex = new JRSInvalidParameterException(250013, new String[]{String.valueOf(exportType)}, null);
                    return new ReportRst(rptSetId, rptName, viewName, -1, ex, null);
            }

            Throwable throwable = null;
            // Undoes the changes made above in the same order: cache resumed, style group and
            // ignore flag restored, then a relayout with the view's original runtime info.
            if(!sameRuntimeInfo) {
                viewEngine.getReportViewCenter().resumeCacheReportView(true);
                throwable = jrEngine.getThreadError();
                jrEngine.setStyleGroup(oriStyleGroup);
                rptSetEngine.setStyleGroup(rptName, viewName, oriStyleGroup);
                jrEngine.isIgnoreExportStyle(ignoreExportStyle);
                jrEngine.relayout(rptName, oriRuntimeInfo, false );
            }

            if(JRLog.isTrace(6))
                JRLog.trace(6, "end of DesignService.exportTo().");

            // A failed export reports the engine's thread error with status -1. A success carries
            // this service.
            if( !succ )
                return new ReportRst( rptSetId, rptName, viewName, -1, jrEngine.getThreadError(), null);
            return new ReportRst(rptSetId, rptName, viewName, 0, null, this);
        }
    }

    private void checkExportParams(Hashtable params) throws JRScheduleException{
        String rptSetId = (String) params.get("rpt_set_id");
        // The id must be both recorded in vRptSetId and mapped in htEngine. Either miss gives
        // error 250001.
        if(rptSetId == null || !vRptSetId.contains(rptSetId))
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        if(!htEngine.containsKey(rptSetId))
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);

        // Only presence is checked first. A present but non-numeric value throws
        // NumberFormatException from the parse below.
        if(!params.containsKey("export_type"))
            throw new JRSInvalidParameterException(250013, new String[]{null}, null);

        int exportType = Integer.parseInt((String) params.get("export_type"));
        switch(exportType){
            case 6:
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                break;
            default:
                throw new JRSInvalidParameterException(250013, new String[]{String.valueOf(exportType)}, null);
        }

        // At least one output target is required. When both are given, both go into the
        // ExportInfo.
        if(!params.containsKey("export_file_name") && !params.containsKey("export_stream"))
            throw new JRSInvalidParameterException(250014);
    }

	///////////////////////////////////////////////////////////////////////////////////////
	//*************************  private utility methods   **************************//
	//////////////////////////////////////////////////////////////////////////////////////

    private HtmlParameter getHtmlParameter(Hashtable params) {
        // A ready-made export_parameter wins, and every other HTML key is ignored. The same rule
        // holds for every format below.
        HtmlParameter htmlParam = (HtmlParameter) params.get("export_parameter");
        if(htmlParam != null) {
            return htmlParam;
        }

        htmlParam = new HtmlParameter();
        htmlParam.setDhtml( false);

        htmlParam.setIsNoMargin( Tools.parseBoolean((String)params.get("b_no_margin"), false));
        htmlParam.setIsExportAppletChart( Tools.parseBoolean((String)params.get("b_chart_applet"), false));
        // Multiple files, hyperlinks, page numbers and absolute font size default to true. The
        // other flags default to false.
        htmlParam.setIsExportToMultiFiles( Tools.parseBoolean((String)params.get("b_multi_file"), true));
        htmlParam.setIsTableFormatHtml( Tools.parseBoolean((String)params.get("b_using_table"), false));

        htmlParam.setHasHyperlink( Tools.parseBoolean((String)params.get("b_hyperlink"), true));
        htmlParam.setHasPageNumber( Tools.parseBoolean((String)params.get("b_pageno"), true));
        htmlParam.setIsAbsoluteFontSize( Tools.parseBoolean((String)params.get("b_absolute"), true));
        htmlParam.setIsIncludeDrillDownFile(Tools.parseBoolean((String)params.get("b_inc_drill_down_file"), false));
        // Numeric keys are parsed only when present, so absent means browser 0, resolution -1,
        // overflow 1 and image type 0. A present but non-numeric value throws.
        htmlParam.setBrowserType(params.containsKey("browser") ? Integer.parseInt((String)params.get("browser")) : 0);
        htmlParam.setTitle((String)params.get("title"));
        htmlParam.setResolution( params.containsKey("resolution") ? Integer.parseInt((String)params.get("resolution"))
                                                 : -1);
        htmlParam.setOverflowType( params.containsKey("over_flow_type") ? Integer.parseInt((String)params.get("over_flow_type"))
                                                                           : 1);
        htmlParam.setEmbededCSS( Tools.parseBoolean((String)params.get("embeded_css"), false));

        htmlParam.setExportImageType( params.containsKey("image_type") ? Integer.parseInt((String)params.get("image_type")) : 0);
        String useHtmlTable = (String)params.get("use_html_table");
        // An invalid or missing string leaves the parameter's own default in place instead of
        // forcing false.
        if(Tools.isValidBooleanStr(useHtmlTable))// Only when the designer explicitly specifies whether to use the HTML table, use the specified value.
            htmlParam.setUseHtmlTable(Tools.parseBoolean(useHtmlTable, false));

        String useScopy = (String)params.get("use_scope");
        if(Tools.isValidBooleanStr(useScopy))
            htmlParam.setUseScope( Tools.parseBoolean(useScopy, false));

    	Properties nlsProperties = (Properties)params.get("nls_properties");
    	if( nlsProperties != null)
    		htmlParam.setNLSProperties( nlsProperties);
        // The page range and page list are each set only when given, so both can apply at once.
        int[][] pageNumberRange = (int[][])params.get("page_number_range");
        if( pageNumberRange != null)
            htmlParam.setExportPageNumberRange( pageNumberRange);
        int[] pageNumberList = (int[])params.get("page_number_list");
        if( pageNumberList != null)
            htmlParam.setExportPageNumberList( pageNumberList);

        return htmlParam;
    }

    private PDFParameter getPdfParameter(Hashtable params) {
        PDFParameter pdfParam = (PDFParameter) params.get("export_parameter");
        if (pdfParam != null) {
            return pdfParam;
        }

        pdfParam = new PDFParameter();
        String tmpStr = null;
        pdfParam.setNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));
        pdfParam.setIsSimPrintMode(Tools.parseBoolean((String) params.get("b_print_mode"), false));

        // A missing compress_image keeps ratio 20. Any given value must parse as an int.
        int compressImage = 20;// the default value is 20
        tmpStr = (String) params.get("compress_image");
        if (tmpStr != null) {
            compressImage = Integer.parseInt(tmpStr);
        }
        pdfParam.setImageCompressRatio(compressImage);
        pdfParam.setTransparent(Tools.parseBoolean((String) params.get("b_transparent"), false));
        pdfParam.setToc(Tools.parseBoolean((String) params.get("b_toc"), false));
        pdfParam.setDrill(Tools.parseBoolean((String) params.get("b_drill"), false));
        // The key is read exactly as spelled, "parssword".
        pdfParam.setPassword( (String)params.get("parssword"));
        pdfParam.setExportPages( (int[]) params.get("page_number_list"));
        pdfParam.setExportPageRange( (int[][]) params.get("page_number_range"));

        // Signing keys are read only when b_sign is true. Then signature_method is required,
        // because Integer.parseInt(null) throws NumberFormatException.
        boolean bSign = Tools.parseBoolean((String) params.get("b_sign"), false);
        if (bSign) {
            String method = (String) params.get("signature_method");
            InputStream idStream = (InputStream) params.get("diginal_id_stream");
            String idPasswd = (String) params.get("diginal_password");
            pdfParam.setDigitalSignature(Integer.parseInt(method), idStream, idPasswd);
            pdfParam.setSigningReason((String) params.get("signature_reason"));
            pdfParam.setSigningLocation((String) params.get("location"));
            pdfParam.setSigningContact((String) params.get("contact_information"));
        }
        boolean bEncrypt = Tools.parseBoolean((String) params.get("b_encrypt"), false);
        if (bEncrypt) {
            // 128-bit strength is the default when b_strength128bits is absent.
            boolean strength128Bits = Tools.parseBoolean((String) params.get("b_strength128bits"), true);
            String userPasswd = (String) params.get("encrypt_user_password");
            String ownerPasswd = (String) params.get("encrypt_owner_password");
            // Permission bits are collected only when an owner password is given. Without one, the
            // mask stays 0.
            int permissions = 0;
            if (ownerPasswd != null) {
                String printAllow = (String) params.get("encrypt_print_allow");
                if (printAllow != null) {
                    // The print and change values are OR-ed in as given. For example, print "4"
                    // with copy and screen reader allowed gives 4 | 0x10 | 0x200 = 0x214.
                    permissions |= Integer.parseInt(printAllow);
                }
                String changeAllow = (String) params.get("encrypt_change_allow");
                if (changeAllow != null) {
                    permissions |= Integer.parseInt(changeAllow);
                }

                boolean bAllowCopy = Tools.parseBoolean((String) params.get("encrypt_allow_copy"), false);
                if (bAllowCopy) {
                    permissions |= 0x10;
                }

                boolean bAllowScreenReader = Tools.parseBoolean((String) params.get("encrypt_allow_screen_reader"), false);
                if (bAllowScreenReader) {
                    permissions |= 0x200;
                }

            }
            pdfParam.setEncryption(strength128Bits, userPasswd, ownerPasswd, permissions);
        }

        return pdfParam;
    }

    private ExcelParameter getXlsParameter(Hashtable params) {
        ExcelParameter xlsParam = (ExcelParameter) params.get("export_parameter");
        if(xlsParam != null) {
            return xlsParam;
        }

        xlsParam = new ExcelParameter();

        // b_word_wrap is parsed as an int, not a boolean. A missing value means word wrap type 0.
        int wordWrap = 0;
        String strWordWrap = (String) params.get("b_word_wrap");
        if ( strWordWrap != null) {
            wordWrap = Integer.parseInt(strWordWrap);
        }
        xlsParam.setWordWrapType(wordWrap);
        boolean isBiff8 = Tools.parseBoolean((String) params.get("b_biff8"), false);
        xlsParam.setBiff8(isBiff8);

        // Header, footer, new layout, shared label, param and grid line options are applied only
        // when BIFF8 is off.
        if (!isBiff8) {
            // default value is null
            String header = (String) params.get("page_header");
            String footer =  (String) params.get("page_footer");
            xlsParam.setPrintPageHeaderAndFooter(header, footer);
            xlsParam.setNewExcelLayout(Tools.parseBoolean((String) params.get("b_new_excel_layout"), false));
            xlsParam.setShareLable(Tools.parseBoolean((String) params.get("b_share_label"), false));
            xlsParam.setParam(params.containsKey("param") ? Integer.parseInt((String)params.get("param")) : 0);
            xlsParam.setPrintGridlinesAble(Tools.parseBoolean((String)params.get("b_print_grid_lines"), false));
        }

        String sFormat = (String)params.get("excel_file_format");
        // An empty format string is skipped like a missing one.
        if (( sFormat != null) && !sFormat.equals("")) {
        	if (JRLog.isTrace(6))
        		JRLog.trace(6, "excel file format: " + sFormat);

            int format = Integer.parseInt( sFormat);
            switch (format) {
                case 0:
                case 1:
                	xlsParam.setFileFormat( format);
                    break;

                default:
                	// Only formats 0 and 1 are applied. Any other number is traced and the
                	// parameter's default format stays.
                	JRLog.trace(5, "export to excel, invalid format type " + format + " , ignore it.");
                    break;
            }
        }

        return xlsParam;
    }

    private XmlParameter getXmlParameter(Hashtable params) {
    	XmlParameter xmlParam = (XmlParameter) params.get("export_parameter");
        if (xmlParam != null) {
            return xmlParam;
        }

        xmlParam = new XmlParameter();
        xmlParam.setOnlyData(Tools.parseBoolean((String) params.get("b_only_data"), false));

		// Passed through unchecked, so a missing key sets a null schema file.
		String existSchemaFile = (String) params.get("exist_schema_file" );
        xmlParam.setSchemaFile( existSchemaFile);

		return xmlParam;
    }

    private PSParameter getPsParameter(Hashtable params) {
        PSParameter psParam = (PSParameter) params.get("export_parameter");
        if(psParam != null) {
            return psParam;
        }

        psParam = new PSParameter();
        psParam.setNoMargin(Tools.parseBoolean((String)params.get("b_no_margin"), false));

        return psParam;
    }

    private RtfParameter getRtfParameter(Hashtable params) {
        RtfParameter rtfParam = (RtfParameter) params.get("export_parameter");
        if(rtfParam != null) {
            return rtfParam;
        }

        rtfParam = new RtfParameter();
        rtfParam.setNoMargin(Tools.parseBoolean((String)params.get("b_no_margin"), false));

        return rtfParam;
    }
	
	/**
	 * A prebuilt "export_parameter" object wins and all other keys are ignored. Missing flags
	 * default to: normal text, head/foot, Windows export and quote mark true; compress and repeat
	 * false.
	 */
	private TextParameter getTextParameter(Hashtable params){
		TextParameter txtParam=(TextParameter)params.get("export_parameter");
		if(txtParam!=null){
			return txtParam;
		}
		txtParam=new TextParameter();
		String bNormalText=(String)params.get("b_normal_text");
		txtParam.setNormalTextFile(Tools.parseBoolean(bNormalText, true));
		String bHaveHeadFoot=(String)params.get("b_has_head_foot");
		txtParam.setHasHeadFoot(Tools.parseBoolean(bHaveHeadFoot, true));
		String bCompress=(String)params.get("b_compress");
		txtParam.setCompress(Tools.parseBoolean(bCompress, false));
		String bForWin=(String)params.get("b_for_win");
		txtParam.setForWinExport(Tools.parseBoolean(bForWin,true));
		String bReport=(String)params.get("b_report");
		txtParam.setRepeat(Tools.parseBoolean(bReport, false));
		String bQuoteMark=(String)params.get("quote_mark");
		txtParam.setUseQuoteMark(Tools.parseBoolean(bQuoteMark,true));
		// Only the first character of "delimiter" is used. A space is used when the key is absent.
		char delimiter = (params.containsKey("delimiter")?((String)params.get("delimiter")).charAt(0):' ');
		txtParam.setDelimiter(delimiter);
		
		// Resolution and user-defined chart size are -1 when absent. A value that is not numeric
		// throws NumberFormatException.
		int resolution = params.containsKey("resolution")?Integer.parseInt((String)params.get("resolution")):-1;
		txtParam.setResolution(resolution);
		
		int udch_width = params.containsKey("udch_width")?Integer.parseInt((String)params.get("udch_width")):-1;
		txtParam.setUDCHWidth(udch_width);
		
		int udch_height = params.containsKey("udch_height")?Integer.parseInt((String)params.get("udch_height")):-1;
		txtParam.setUDCHHeight(udch_height);
		
		return txtParam;
	}

	public String[] getAvailableDrillMappingName(String rptSetId, String rptName,
			JetRptObject o) {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "DesignService.getAvailableDrillMappingName()..., rptSetId: "+rptSetId+" o: "+o);
		}
		// Returns null when no engine is registered under this report set id.
		JREngine jrEngine = htEngine.get(rptSetId);
		if(jrEngine == null){
			Tools.logTrace(6, "error: can't get JREngine!");
			return null;
		}

		return jrEngine.getAvailableDrillMappingName(rptName, o);
	}
	
	public boolean checkInsertDbfield(String rptSetId, String rptName,
			String compName, String dhtmlVName, String qualifyName){
		return true;
	}

	private JetRptGroupPanel getGroupPanel(JetRptObject comp) {
		if (comp instanceof JetRptGroupPanel)
			return (JetRptGroupPanel) comp;

		JetRptObject temp = (JetRptObject) comp.getParent();
		while (temp != null) {
			if (temp instanceof JetRptGroupPanel)
				return (JetRptGroupPanel) temp;

			temp = (JetRptObject) temp.getParent();
		}

		return null;
	}

	/**
	 * Returns null when there is no data set, the report view cannot be resolved, the data set
	 * type is neither 1 nor 4, or no filter applied. Returns an empty table for objects inside a
	 * detail section, which drill up all.
	 */
	public Hashtable getAvailableDrillBLName(String rptSetId, String rptName,
			JetRptObject o) {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "DesignServiceImpl.getAvailableDrillBLName()..., rptSetId: "+rptSetId+" rptName: "+rptName+" o: "+o);
		}
		//get dataset
		DataContainerLogic dataLogic = ObjectLogicFactory.getDataContainerLogic();
		JetRptDataSet dataset = (JetRptDataSet)dataLogic.getUsedDataSet(dataLogic.getDataContainer(o, true));
		if(dataset==null){
			Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), data set is null, return null.");
			return null;
		}
		
		ReportViewCenter mainViewCenter = null;
		ReportViewCenter viewCenter = null;
		try {
			mainViewCenter = this.getRptViewCenter(rptSetId, rptName);
			// A null engine keyword selects the view center for the main report.
			viewCenter = this.getRptViewCenter(mainViewCenter, null);
		} catch (JRSInvalidParameterException e) {
			return null;
		}
		JetUUniverse unv = viewCenter.getReportViewEngine().getReportSetCenter().getRptSetEngine().getUniverse();

		//Ok, get dataset fine, let's do the BL drill.		
		if(dataset.getDatasetType()==1 ||
				dataset.getDatasetType()==4){
			Hashtable names = getAllAvailabeDrillBlName(rptSetId, dataset);
			if(names==null || names.isEmpty()){
				Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), no available bl name, return null.");
				// This is null when the report set has no engine, and an empty table when no BL
				// element qualifies.
				return names;
			}
			
			Hashtable availabeNames = null;
			if(o instanceof JetRptCTHdDBField){//if o is df of ctrcont, then, remove all drilled items
				availabeNames = getAvailableDrillBLName(unv, dataset, (JetRptCTHdDBField)o, names);
			}else{
				// Walks up to the nearest group, detail or table detail container. Reaching the
				// root or a report leaves availabeNames null, so null is returned.
				JetRptObject temp = o;
				while(temp!=null
						&& !(temp instanceof JetRptGroupPanel)
						&& !(temp instanceof JetRptDetailPanel)
						&& !(temp instanceof JetRptTableDetail))
					temp = (JetRptObject)temp.getParent();

				if(temp instanceof JetRptDetailPanel || temp instanceof JetRptTableDetail){ //in section --- drill up all
					return new Hashtable();
				}

				if(temp==null || temp instanceof JetRptReport)
					;
				else if (temp instanceof JetRptGroupPanel) {
					availabeNames = getAvailableDrillBLName(unv, dataset, (JetRptGroupPanel)temp, names);
				}
			}
			
			if(availabeNames!=null){
				if(JRLog.isTrace(6)){
					JRLog.trace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return: "+availabeNames);
				}
				return availabeNames;
			}
		}
		
		Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return null.");
		return null;
	}
	
	private Hashtable getAvailableDrillBLName(JetUUniverse unv, JetRptDataSet dataset, JetRptGroupPanel group, Hashtable names) {
		Enumeration blnames = names.keys();
		String blname;
		Hashtable ret = new Hashtable();

		// For resource type 0, matching compares the upper-cased mapping name of each BL element
		// with the group-by field. Otherwise BL names are compared directly and case counts. In
		// the type 0 branch, names whose node is not a DataElementInfo are dropped from the
		// result.
		if(dataset.getDataResourceType()==0){
			String gpFld;
			if(group.groupBy.isChangeByOther())
				gpFld = group.groupBy.getChangeByObjectName();
			else
				gpFld = ((JetColumnName) group.groupBy).get();
			// With no group-by field, every candidate name stays available.
			if(gpFld==null)
				return names;
			gpFld = gpFld.toUpperCase();

			Vector breakFlds = getBreakFieldName(group, new Vector());
			Vector availableFlds = getAvailableDrillNameForGroup(group);
			// Names are filtered only when this group's field is not a break field of any inner DB
			// field, or when an enclosing group also groups by it. In every other case the empty
			// table built above is returned, so nothing can be drilled.
			if(breakFlds.size()==0 || !breakFlds.contains(gpFld) || (breakFlds.contains(gpFld) && availableFlds.contains(gpFld))){
				while (blnames.hasMoreElements()) {
					blname = (String) blnames.nextElement();
					BLNode node = getRefDataElement(unv, dataset
							.getDataSourceName(), dataset.getQueryName(), blname);
					if (node instanceof DataElementInfo) {
						String mappingname = ((DataElementInfo) node).getRefMappingName().toUpperCase();
						if (gpFld.compareTo(mappingname)!=0) {
							ret.put(blname, names.get(blname));
						}
					}
				}
			}
		}else{
			String gpBlName;
			if(group.blColumnName.isChangeByOther())
				gpBlName = group.blColumnName.getChangeByObjectName();
			else
				gpBlName = group.blColumnName.get();
			if(gpBlName==null)
				return names;

			while (blnames.hasMoreElements()) {
				blname = (String) blnames.nextElement();
				if (blname.compareTo(gpBlName)!=0) {
					ret.put(blname, names.get(blname));
				}
			}
		}

		return ret;
	}
	
	private Vector getRptDbField(JetRptDataContainer dc) {
		List returnList = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(dc, JetRptDBField.class, returnList);
		return new Vector(returnList);
	}

	/**
	 * Appends the upper-cased group-by fields of every DB field in the data containers under this
	 * group, recursing into nested groups. Duplicates are kept.
	 */
	private Vector getBreakFieldName(JetRptGroupPanel group, Vector fields) {
		Vector allFlds, objs = group.getChildren();
		JetObject o;
		String temp;
		for (int i = 0; i < objs.size(); i++) {
			o = (JetObject) objs.elementAt(i);

			if (o instanceof JetRptDataContainer) {
				allFlds = getRptDbField((JetRptDataContainer) o);
				for (int j = 0; j < allFlds.size(); j++) {
					temp = ((JetRptDBField) allFlds.elementAt(j)).getGroupByFld();
					if (temp!=null && temp.trim().length()!=0) {
						fields.add(temp.toUpperCase());
					}
				}
			} else if (o instanceof JetRptGroupPanel) {
				fields = getBreakFieldName((JetRptGroupPanel) o, fields);
			}
		}

		return fields;
	}
	
	/**
	 * Only enclosing groups are collected, not the given group itself. Names are upper-cased to
	 * match getBreakFieldName.
	 */
	private Vector getAvailableDrillNameForGroup(JetRptGroupPanel group){
		Vector ret = new Vector();

		JetRptObject temp = (JetRptObject) group.getParent();
		while (temp != null) {
			if (temp instanceof JetRptGroupPanel) {
				String groupFieldName = ((JetRptGroupPanel) temp).groupBy.isChangeByOther() ? 
						((JetRptGroupPanel) temp).groupBy.getChangeByObjectName() : ((JetColumnName) ((JetRptGroupPanel) temp).groupBy).get();
				ret.add(groupFieldName.toUpperCase());
			}
			temp = (JetRptObject) temp.getParent();
		}

		return ret;
	}

	/**
	 * Removes at most one entry from names, the first one that matches, and then stops. The
	 * caller's table is changed in place and returned. If the field has no column name, the loop
	 * ends at the first data element and nothing is removed.
	 */
	private Hashtable getAvailableDrillBLName(JetUUniverse unv, JetRptDataSet dataset, JetRptCTHdDBField field, Hashtable names) {
		Enumeration blnames = names.keys();
		BLNode node;
		String blname;

		while (blnames.hasMoreElements()) {
			blname = (String) blnames.nextElement();
			node = getRefDataElement(unv, dataset
					.getDataSourceName(), dataset.getQueryName(), blname);
			if (node instanceof DataElementInfo) {
				String mappingname, name;
				if(dataset.getDataResourceType()!=0){
					name = field.blColumnName.get();
					if(name!=null){
						if (blname.compareTo(name)==0) {
							names.remove(blname);
							break;
						}
					}else{
						break;
					}
				}else{
					mappingname = ((DataElementInfo) node).getRefMappingName().toUpperCase();
					name = field.columnName.get().toUpperCase();
					if(name!=null){
						if (mappingname.compareTo(name)==0) {
							names.remove(blname);
							break;
						}
					}else{
						break;
					}
				}
			}
		}

		return names;
	}

	/**
	 * Returns an empty table when the query has no business logic, and null when the report set id
	 * has no engine. The result maps each BL qualified name to its display name.
	 */
	private Hashtable getAllAvailabeDrillBlName(String rptsetid, JetRptDataSet dataset) {
		Hashtable names = new Hashtable();
		JetUQueriable query = dataset.getCurrentUniverse().getQueriableByResourceName(dataset.getDataSourceName(), dataset.getQueryName());
		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
		if (bl == null){
			return names;
		}
		JRptSetEngine rptSetEngine = null;
		rptSetEngine = this.getRptSetEngine(rptsetid);
		if (rptSetEngine == null){
			Tools.logTrace(6, "invalid report set id: "+rptsetid);
			return null;
		}
		ActionValidator validator = new ActionValidator();
		AccessController ac = getAccessController(rptSetEngine);
		BLNode[] nodes = bl.getBLChildren();
		for (int i = 0; i < nodes.length; i++) {
			BLNode info = nodes[i];
			TreeIterater iterater = new TreeIterater(info, false);
			Object o;
			while ((o = iterater.next()) != null) {
				if (!(o instanceof BLNode)) {
					continue;
				}
				BLNode obj = (BLNode) o;
				try {
					// A node that is not visible hides its whole subtree. An InvalidResource error
					// skips only this node, so its children are still visited.
					if (!ac.hasPermission(obj.getBLQualifyName(), Permissions.P_VISIBLE)) {
						iterater.skipBranch();
						continue;
					}
				} catch (InvalidResource e) {
					JRLog.error(1,e.getMessage(), e);
					continue;
				}

				// Element type 4 is cast to DataElementInfo. Under RSD, a mapping name that fails
				// validation against the data set's bind info is left out.
				if (obj.getElementType() == 4) {
					if (rptSetEngine.isRsd() || rptSetEngine.isBurstingRsd()) {
						String mappingName = ((DataElementInfo) obj).getRefMappingName().toUpperCase();
						RSDValidationContext rsdContext = this.genRSDValidationContext(rptSetEngine, dataset.getName(), new String[]{mappingName});
						BasicValidationService bvb = new BasicValidationService(rsdContext, validator);
						try {
							bvb.validate();
						} catch (ValidationException e) {
							Tools.logTrace(6, "mapping name "+mappingName+" don't in rsd.");
							continue;
						}
					}
					names.put(obj.getBLQualifyName(), ((DataElementInfo) obj).getDisplayName());
				}
			}
		}
		return names;
	}
	
	/**
	 * The RSD mode is taken from the main engine when a sub engine is given. Bursting looks up the
	 * bind info by the sub engine's RSD key, or by index 0 for a main engine. Returns null when
	 * the main engine is not RSD.
	 */
	private RSDValidationContext genRSDValidationContext(JRptSetEngine rptSetEngine, String dataSetName, String[] mappingNames) {
		JRptSetEngine mainRptSetEngine = rptSetEngine instanceof JSubRptSetEngine? 
				((JSubRptSetEngine)rptSetEngine).getMainRptSetEngine() : rptSetEngine;
		RSDValidationContext rsdContext = null;
		if (mainRptSetEngine.isRsd() || mainRptSetEngine.isBurstingRsd()) {
			String[][] bindInfo = null;
			if (mainRptSetEngine.isBurstingRsd()) {
				int rsdIndex = rptSetEngine instanceof JSubRptSetEngine? rptSetEngine.getRSDKey() : 0;
				RSDBurstingProvidor providor = mainRptSetEngine.getBurstingRSDProvidor();
				ReportSetEnv rptSetEnv = providor.getReportSetEnv(rsdIndex);
				ResultSetProvidor rsProvidor = rptSetEnv.getResultSetProvidor(dataSetName);
				bindInfo = rsProvidor.getBindInfo();
			} else {
				// The non-bursting bind info is read from the engine passed in, not from the main
				// engine.
				RSDInfoForSingleRptSet rsdInfoRptSet = rptSetEngine.getRSDInfoForRptSet();
				Map mBindInfo = rsdInfoRptSet.getBindInfo();
				bindInfo = (String[][])mBindInfo.get(dataSetName);
			}
			rsdContext = new RSDValidationContext(dataSetName, bindInfo, mappingNames);
		}
		return rsdContext;
	}
	
	/**
	 * When the universe has no file name, a bundled report set's file name is used instead.
	 * Otherwise null is passed to the access controller.
	 */
	private BLSecurityValidationContext genNormalaBlSecurityValidationContext(JRptSetEngine mainRptSetEngine, String[] accessBlNames, Permission permission){
		String userName = mainRptSetEngine.getUserName();
		String univName = mainRptSetEngine.getUniverse().getFullFileName();
		if (univName == null) {
			JetRptReportSet rptSet = mainRptSetEngine.getReportSet();
			if(rptSet.isBoundled()){
				univName = rptSet.getFullFileName();
			}
		}
		AccessController ac = AccessControllerFactory.createAccessController(userName, univName);
		BLSecurityValidationContext blContext = new BLSecurityValidationContext(ac, accessBlNames, permission);
		return blContext;
	}

	/**
	 * Returns an empty array when there is no data set or business logic. Returns null for objects
	 * other than crosstab header fields and group panels, or when they have no BL column name.
	 */
	public HierarchyInfo[] getHierarchy(JetRptObject o) {
		DataContainerLogic dataLogic = ObjectLogicFactory.getDataContainerLogic();	
		JetRptDataSet dataset = (JetRptDataSet)dataLogic.getUsedDataSet(dataLogic.getDataContainer(o, true));
		if(dataset==null)
			return new HierarchyInfo[0];

		JetUQueriable query = dataset.getCurrentUniverse().getQueriableByResourceName(dataset.getDataSourceName(), dataset.getQueryName());
		
		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
		if(bl==null)
			return new HierarchyInfo[0];

		if(o instanceof JetRptCTHdDBField || o instanceof JetRptGroupPanel){
			String blClName = null;
			if(o instanceof JetRptCTHdDBField)
				blClName = ((JetRptCTHdDBField)o).blColumnName.get();
			else if(o instanceof JetRptGroupPanel)
				blClName = ((JetRptGroupPanel)o).blColumnName.get();
			
			if(blClName==null)
				return null;

			HierarchyContainer hc = bl.getHierarchyContainer();
			return hc.getHierarchies(blClName);
		}

		return null;
	}
	
	/**
	 * DB mapping names (kind 0) come first, then formula names (kind 2). Returns an empty array
	 * when the data set name is unknown.
	 */
	public String[] getMappingNamesInDataSet(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException{
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		DataSetCenter dataSetCenter = viewCenter.getReportViewEngine()
				.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null){
			return new String[0];
		}
		
		String[] dbMappingNames = dataSetCenter.getMappingNames(0);
		String[] formulaMappingNames = dataSetCenter.getMappingNames(2);
		JetRptDataSet dataset = dataSetCenter.getDataSet();
		Vector v = new Vector();
		
		if(dbMappingNames != null){
			for(int i=0; i<dbMappingNames.length; i++){
				addNecessaryRes(v, dataset, dbMappingNames[i], false);
			}
		}
		if(formulaMappingNames != null){
			for(int i=0; i<formulaMappingNames.length; i++){
				addNecessaryRes(v, dataset, formulaMappingNames[i], false);
			}
		}
		
		return (String[])v.toArray(new String[0]);
	}
	
	/**
	 * Same as getMappingNamesInDataSet but passes true to addNecessaryRes. When includeSumary is
	 * set, summary names are appended after the mapping names.
	 */
	public String[] getMappingNamesInDataSetForFilter(String rptSetId, String rptName, String dataSetName, boolean includeSumary, String engineKeyword) throws JRScheduleException{
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		DataSetCenter dataSetCenter = viewCenter.getReportViewEngine()
				.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null){
			return new String[0];
		}
		
		String[] dbMappingNames = dataSetCenter.getMappingNames(0);
		String[] formulaMappingNames = dataSetCenter.getMappingNames(2);
		JetRptDataSet dataset = dataSetCenter.getDataSet();
		Vector v = new Vector();
		
		if(dbMappingNames != null){
			for(int i=0; i<dbMappingNames.length; i++){
				addNecessaryRes(v, dataset, dbMappingNames[i], true);
			}
		}
		if(formulaMappingNames != null){
			for(int i=0; i<formulaMappingNames.length; i++){
				addNecessaryRes(v, dataset, formulaMappingNames[i], true);
			}
		}
		
		if(includeSumary){
			Hashtable sumNames = getAllSummary(dataSetCenter.getDataSet());
			Enumeration keys = sumNames.keys();
			while(keys.hasMoreElements()){
				v.add(keys.nextElement());
			}
		}
		
		return (String[])v.toArray(new String[0]);
	}
	/**
	 * Unlike getMappingNamesInComponent, this skips binary and array fields and can append the
	 * data set's summary names.
	 */
	public String[] getMappingNamesInComponentForFilter(String rptSetId,
			String rptName, String compName, boolean includeSummary,String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetObject obj = viewCenter.getReportView().nameToObject(compName);
		// Components without browse support give an empty array, not an exception.
		if(!ReportTools.supportBrowseAction(obj)) {
			if (JRLog.isTrace(5)){
				JRLog.trace(5, "can't get mapping in component, object: " + obj);
			}
			return new String[]{};
		}
		MappingFieldContainer mfc = viewCenter.getMappingFieldContainer(compName);
		if(mfc == null) {
			return new String[]{};
		}
		DataSet dataset = ReportTools.getDataSet((JetRptObject) viewCenter.getReportView().nameToObject(compName));
		String[] dbMappingNames = (String[])mfc.getDbFieldNames().toArray(new String[]{});
		String[] formulaMappingNames = (String[])mfc.getFormulaNames(0).toArray(new String[]{});
		Vector v = new Vector();
		if(dbMappingNames != null) {
			for(int i = 0; i < dbMappingNames.length; i ++) {
				addNecessaryRes(v, dataset, dbMappingNames[i],true);
			}
		}
		if(formulaMappingNames != null) {
			for(int i = 0; i < formulaMappingNames.length; i ++) {
				addNecessaryRes(v, dataset, formulaMappingNames[i],true);
			}
		}
		if(includeSummary) {
			// When summaries are requested, the component's data set must be null or a
			// JetRptDataSet, or this cast fails.
			Hashtable sumNames = getAllSummary((JetRptDataSet) dataset);
			Enumeration keys = sumNames.keys();
			while(keys.hasMoreElements()) {
				v.add(keys.nextElement());
			}
		}
		// Order is DB mappings, then formulas, then summaries in Hashtable enumeration order,
		// which is unspecified.
		return (String[]) v.toArray(new String[] {});
	}

	/**
	 * Adds mappingName only when the data set resolves it. Media fields are never added,
	 * non-entity resources always are, and skipData also drops what isSkipData rejects. A null
	 * data set adds nothing.
	 */
	private void addNecessaryRes(Vector ret, DataSet dataset, String mappingName,boolean skipData) {
		if(dataset == null) {
			return;
		}
		Object res = dataset.getResourceByName(mappingName);
		if(res != null) {
			if(res instanceof JetUResourceEntity) {
				if(((JetUResourceEntity)res).isMediaField() == false) {
					if(skipData && isSkipData((JetUResourceEntity)res))
						return;
					ret.addElement(mappingName);
				}
			} else {
				ret.addElement(mappingName);
			}
		}
	}
	private boolean isSkipData(JetUResourceEntity en) {
		// Entities without a column descriptor, or whose descriptor is an array, are always
		// skipped, whatever their SQL type.
		if(en.getColDesc() == null || en.getColDesc().isArray()) {
			return true;
		}
		// -1 matches none of the binary types below, so a scalar entity that is not a DB field,
		// parameter or formula is kept.
		int dataType = -1;
		if(en instanceof JetUDBField){
			dataType = ((JetUDBField) en).getSqlType();
		}else if(en instanceof JetUParameter) {
			dataType = ((JetUParameter) en).getValue().getSqlType();
		}else if(en instanceof JetUFormula) {
			dataType = ((JetUFormula) en).getSqlType();
		}
		// Large-object and binary SQL types are dropped from filter candidates, as are entities
		// whose type stays -1 only if they hit the checks above.
		if(dataType == Types.CLOB || dataType == Types.BLOB || dataType == Types.LONGVARBINARY || dataType == Types.BINARY || dataType == Types.VARBINARY)
			return true;
		return false;
	}
	/**
	 * Same lookup as the filter variant, but binary and array fields are kept and no summaries are
	 * added.
	 */
	public String[] getMappingNamesInComponent(String rptSetId,
			String rptName, String compName,String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetObject obj = viewCenter.getReportView().nameToObject(compName);
		if(!ReportTools.supportBrowseAction(obj)) {
			if (JRLog.isTrace(5)){
				JRLog.trace(5, "can't get mapping in component, object: " + obj);
			}
			return new String[]{};
		}
		MappingFieldContainer mfc = viewCenter.getMappingFieldContainer(compName);
		if(mfc == null) {
			return new String[]{};
		}
		DataSet dataset = ReportTools.getDataSet((JetRptObject) viewCenter.getReportView().nameToObject(compName));
		String[] dbMappingNames = (String[])mfc.getDbFieldNames().toArray(new String[]{});
		String[] formulaMappingNames = (String[])mfc.getFormulaNames(0).toArray(new String[]{});
		Vector v = new Vector();
		if(dbMappingNames != null) {
			for(int i = 0; i < dbMappingNames.length; i ++) {
				addNecessaryRes(v, dataset, dbMappingNames[i],false);
			}
		}
		if(formulaMappingNames != null) {
			for(int i = 0; i < formulaMappingNames.length; i ++) {
				addNecessaryRes(v, dataset, formulaMappingNames[i],false);
			}
		}

		return (String[]) v.toArray(new String[] {});
	}
	
	/**
	 * The match ignores case. An unknown data set name gives false.
	 */
	public boolean isDbFiled(String rptSetId, String dataSetName, String mappingName) {
		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null) {
			return false;
		}
		String[] dbMappingNames = dataSetCenter.getMappingNames(0);
		if(dbMappingNames != null) {
			for(int i = 0; i < dbMappingNames.length; i ++) {
				if(mappingName.equalsIgnoreCase(dbMappingNames[i])) {
					return true;
				}
			}
		}
		return false;
	}
	public boolean isFormula(String rptSetId, String dataSetName, String mappingName) {
		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null) {
			return false;
		}
		String[] formulaMappingNames = dataSetCenter.getMappingNames(2);
		if(formulaMappingNames != null) {
			for(int i = 0; i < formulaMappingNames.length; i ++) {
				if(mappingName.equalsIgnoreCase(formulaMappingNames[i])) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Works on the report set's current report and that report's current view, not on a
	 * caller-chosen report. Any component that is not a group panel gives an empty array.
	 */
	public String[] getAvailableSumNamesForGroup(String rptSetId, String dataSetName, String compName) {
		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null) {
			return new String[]{};
		}
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String rptName = rptSet.getCurReportId();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName);
		JetRptObject o = (JetRptObject) viewCenter.getReportView().nameToObject(compName);
		Hashtable sumNames = getAllSummary(dataSetCenter.getDataSet());
		if(o instanceof JetRptGroupPanel) {
			return getAvailableSumNamesForGroup((JetRptGroupPanel) o, sumNames);
		}
		return new String[]{};
	}
	public String[] getAllSumMappingName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRSInvalidParameterException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		DataSetCenter dataSetCenter = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null) {
			return new String[]{};
		}
		Hashtable sumNames = getAllSummary(dataSetCenter.getDataSet());
		return getAllSumMappingName(sumNames);
	}
	private String[] getAllSumMappingName(Hashtable names) {
		Vector ret = new Vector();
		// Result order follows Hashtable enumeration and is unspecified.
		Enumeration keys = names.keys();
		while(keys.hasMoreElements()) {
			ret.add(keys.nextElement());
		}
		return (String[]) ret.toArray(new String[]{});
	}
	private String[] getAvailableSumNamesForGroup(JetRptGroupPanel group, Hashtable names) {
		Vector ret = new Vector();
		Enumeration keys = names.keys();
		while(keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			JetUSummary sum = (JetUSummary) names.get(key);
			String breakFld = sum.getGroupByFld();
			// A summary is offered for this group when it has no break field, or when its
			// upper-cased break field equals the group's groupBy value exactly; a groupBy held in
			// another case never matches.
			if (breakFld == null || breakFld.trim().length() == 0 || breakFld.toUpperCase().equals(group.groupBy.get())) {
				ret.add(key);
			}
		}
		return (String[]) ret.toArray(new String[]{});
	}
	/**
	 * Keyed by upper-cased resource name, so two summaries differing only in case collapse to the
	 * later one. A null data set or universe gives an empty table.
	 */
	private Hashtable getAllSummary(JetRptDataSet dataSet) {
		if(dataSet == null) {
			return new Hashtable();
		}
		Hashtable ret = new Hashtable();
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		JetUUniverse universe = dataSet.getCurrentUniverse();
		if(universe == null) {
			return new Hashtable();
		}
		Vector vecAvailableColumns = universe.getAvailableResourceEntitys(dataSourceName, queryName);
		int iSize = vecAvailableColumns.size();
		for(int i=0; i<iSize; i++){
			JetUResourceEntity re = (JetUResourceEntity) vecAvailableColumns.elementAt(i);
			if(re instanceof JetUSummary) {
				ret.put(re.getResourceNameInUpperCase(), re);
			}
		}
		return ret;
	}
	/**
	 * Collects the column name of every DB field nested anywhere under the section, in first-seen
	 * order without duplicates. Names keep their stored case. A name that is not a section raises
	 * the invalid-parameter exception.
	 */
	public Vector getBrowseSortRange(String rptSetId, String rptName, String engineKeyword, String sectionName) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		JetObject comp = view.nameToObject(sectionName);
		if(!(comp instanceof JetRptSectionObject)) {
			throw new JRSInvalidParameterException(250001, new String []{sectionName},null) ;
		}
		Vector dbs = new Vector();	
		Vector names = new Vector();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(comp, JetRptDBField.class, dbs);
		for(int i = 0; i < dbs.size(); i ++) {
			String name = ((JetRptDBField) dbs.elementAt(i)).columnName.get();
			if(!names.contains(name))
				names.add(name);
		}
		return names;
	}
	public Vector getBrowseSortByOtherRange(String rptSetId, String rptName, String engineKeyword,
			String groupPanelName) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		JetObject object = view.nameToObject(groupPanelName);
		JetRptGroupPanel group = null;
		Vector names = new Vector();
		// Only a group panel that is not the report panel is accepted; anything else raises the
		// invalid-parameter exception.
		if (object instanceof JetRptGroupPanel && !(object instanceof JetRptReportPanel)) {
			group = (JetRptGroupPanel) object;
		}else{
			throw new JRSInvalidParameterException(250001, new String []{groupPanelName},null) ;
		}
		DataSet dataset = ReportTools.getDataSet(group);
		if(dataset == null) {
			return names;
		}
		// Column names come first and summary names after, with repeats dropped keeping the first.
		// Both lists are upper-cased, so the comparison is exact.
		String[] colNames = getAllMappingName(dataset);
		String[] sumNames = getAvailableSumNamesForGroup(rptSetId, dataset
				.getName(), groupPanelName);
		for(int i = 0; i < colNames.length; i ++) {
			if(!names.contains(colNames[i])) {
				names.add(colNames[i]);
			}
		}
		for(int i = 0; i < sumNames.length; i ++) {
			if(!names.contains(sumNames[i])) {
				names.add(sumNames[i]);
			}
		}
		return names;
	}
	private String[] getAllMappingName(DataSet dataSet) {
		if(dataSet == null) {
			return new String[] {};
		}
		Vector ret = new Vector();
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		Vector vecAvailableColumns = dataSet.getCurrentUniverse().getAvailableResourceEntitys(dataSourceName, queryName);
		int iSize = vecAvailableColumns.size();
		for(int i=0; i<iSize; i++){
			JetUResourceEntity re = (JetUResourceEntity) vecAvailableColumns.elementAt(i);
			ret.addElement(re.getResourceNameInUpperCase());
		}
		return (String[]) ret.toArray(new String[] {});
	}
	/**
	 * Returns null for components that are neither a data set nor a data container.
	 */
	public IExpression getIExpression(String rptSetId, String compName) throws ConditionException {
		JetRptReportSet rptSet = getReportSetById(rptSetId);
		JetRptObject comp = (JetRptObject) rptSet.nameToObject(compName);
		if (comp instanceof JetRptDataSet) {
			return ((JetRptDataSet)comp).getIExpression();
		} else if (comp instanceof JetRptDataContainer) {
			DataContainerLogic dataL = ReportTools.getDataContainerLogic((JetRptDataContainer) comp);
			return dataL.getIExpression((JetRptDataContainer)comp);
		} else {
			return null;
		}
	}
	public IExpression getIExpressionForBrowseAction(String rptSetId, String rptName,
			String engineKeyword, String compName) throws JRSInvalidParameterException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		IExpression exp = viewCenter.getBrowseFilter(compName);
		return exp;
	}
	public JetRptSortContainer getSortContainerForBrowseAction(String rptSetId, String rptName,
			String engineKeyword, String compName) throws JRSInvalidParameterException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetRptSortContainer sc = viewCenter.getBrowseSortContainer(compName);
		return sc;
	}
	private Vector getRptDbFieldMappingNames(JetRptReport report) {
		List dbs = ObjectLogicFactory.getReportLogic().getAllRptDBFields(report);
		return getFieldNames(report, dbs);
	}
	/**
	 * Each field contributes its aggregate field, column name or group-by name. When a
	 * business-logic column is set and resolves to a data element, that element's reference
	 * mapping name replaces it. Results are upper-cased and de-duplicated.
	 */
	private Vector getFieldNames(JetRptReport report, List fields) {
		Vector names = new Vector();
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		String name = "";
		for(int i = 0; i < fields.size(); i ++) {
			JetRptObject db = (JetRptObject) fields.get(i);
			// The data set used to resolve business-logic columns comes from the field's enclosing
			// data container.
			JetRptDataContainer dc = dcLogic.getDataContainer(db, true);
			String blColName = "";
			if(db instanceof JetRptCTAggField) {
				blColName = ((JetRptCTAggField)db).getAggInfo().blColumnName.get();
				name = ((JetRptCTAggField)db).getAggInfo().field.get();
			} else if(db instanceof JetRptDBField) {
				blColName = ((JetRptDBField)db).blColumnName.get();
				name = ((JetRptDBField)db).columnName.get();
			} else {
				JetRptGroupPanel gp = getGroupPanel(db);
				if(gp != null) {
					blColName = gp.blColumnName.get();
					name = gp.groupBy.get();
				}
			}
			if(blColName != null && blColName.trim().length() != 0) {
				BLNode element = getRefDataElement(report, ReportTools.getDataSet(dc), blColName);
				if(element instanceof DataElementInfo) {
					name = ((DataElementInfo)element).getRefMappingName();
				}
			}
			name = name.toUpperCase();
			if(!names.contains(name)) {
				names.add(name);
			}
		}
		return names;
	}
	public Vector getRptDbFieldMappingNames(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		JetRptReport report = viewCenter.getRptCenter().getReport();
		Vector allNames = getRptDbFieldMappingNames(report);
		return allNames;
	}
	public Vector getUsedDataSet(String rptSetId, String rptName, String engineKeyword)  throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,engineKeyword);
		return viewCenter.getUsedDataSet();
	}
	private String getCurrentViewName(String rptSetId, String rptName) {
		// rptSetId must have an engine in htEngine. Otherwise jrEngine is null and the next line
		// throws.
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReport rpt = rptSetEngine.getReport(rptName);
		return rpt.getCurViewName();
	}
	/**
	 * An explicit format list on the field wins. Otherwise formats are derived from the field's
	 * resource entity. Unsupported system types give an empty array. Field kinds not handled below
	 * give an empty array too.
	 */
	public String[] getFormatTypes(String rptSetId, String rptName, JetRptField field) {
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse unv = rptSetEngine.getUniverse();
		JetUResourceEntity en = null;
		if(field.format.getList() != null) {
			return (String[]) field.format.getList().toArray(new String[0]);
		}
		Vector formats = new Vector();
		if ((field instanceof JetRptDBField) || (field instanceof JetRptParameterField)) {
			DataSet dataSet = ReportTools.getDataSet(field);
			String colName = null;
			String blColName = null;
			String funcStr = null;
			// For business-logic fields the entity and aggregate function come from the referenced
			// data element instead of a database column.
			boolean isCube = ObjectLogicFactory.getDataSetLogic().isFromBl(field);
			if(field instanceof JetRptCTAggField) {
				if(!isCube) {
					colName = ((JetRptCTAggField)field).getAggInfo().field.get();
					funcStr = ((JetRptCTAggField)field).getAggInfo().sNFunction;
				} else {
					blColName = ((JetRptCTAggField)field).getAggInfo().blColumnName.get();
				}
			} else if(field instanceof JetRptDBField) {
				if(!isCube) {
					colName = ((JetRptDBField)field).columnName.get();
				} else {
					blColName = ((JetRptDBField)field).blColumnName.get();
				}
			} else if(field instanceof JetRptParameterField) {
				colName=((JetRptParameterField)field).getDspFldName();
				// Parameter fields are always resolved as plain columns, whatever isFromBl
				// reported.
				isCube = false;
			}
			BLNode node = null;
			if(isCube == false) {
				en = unv.getDatabase(dataSet.getDataSourceName()).
				getResourceByName(colName);
			} else {
				JetRptReport report = JetRptReport.getReport(field);
				node = getRefDataElement(report, dataSet, blColName);
				if(node != null && node instanceof DataElementInfo) {
					if(node instanceof MeasureInfo) {
						// A measure's aggregate function is passed on so the offered formats suit
						// the aggregated value.
						funcStr = ((MeasureInfo)node).getAggFunction();
					}
					en = getResourceEntity(report, dataSet, (DataElementInfo)node);
				}
			}
			formats =  ObjectLogicFactory.getDataSetLogic().getDataFormat(en, funcStr);
		} else if(field instanceof JetRptSystemField) {
			JetRptSystemField systemField = (JetRptSystemField)field;
			// The system field type is turned into a column descriptor. A type with no descriptor
			// is logged and leaves formats empty.
			int formatType = systemField.fieldType.intValue();
			try {
				formats = ReportFormat.getMoreFormat(JetRptSystemField.getColDescForType(formatType));
			}catch(JRUnSupportedSpecialTypeException e) {
				Tools.logTrace(250021, e);
			}
		} else if(field instanceof JetRptRefParameterField) {
			// Reference parameters are looked up by parameter name in their own data source, with
			// no aggregate function.
			String colName=((JetRptRefParameterField)field).param.get();
			String dsName=((JetRptRefParameterField)field).getDataSourceName();
			en= unv.getDatabase(dsName).getResourceByName(colName);
			formats =   ObjectLogicFactory.getDataSetLogic().getDataFormat(en, null);
		}
		return formats == null ? null : (String[])formats.toArray(new String[0]);
	}
	/**
	 * Run next prepare ReportRst for DetailReport
	 */
	public ReportRst nextRecordForDetail(String rptSetId, String rptName) {
		// true asks for the next record.
		return runDetailReportWithOtherRecord(rptSetId, rptName, true);
	}
	/**
	 * Run previous prepare ReportRst for DetailReport
	 */
	public ReportRst prevRecordForDetail(String rptSetId, String rptName) {
		// false asks for the previous record.
		return runDetailReportWithOtherRecord(rptSetId, rptName, false);
	}
	/**
	 * Decide whether has Next RecordForDetail
	 */
	public boolean hasNextRecordForDetail(String rptSetId, String rptName) {
		return hasOtherRecordForDetail(rptSetId, rptName, true);
	}

	
	@Override
	public boolean hasPrevRecordForDetail(String rptSetId, String rptName) {
		return hasOtherRecordForDetail(rptSetId, rptName, false);
	}

	/**
	 * Moves the master cursor of a type 2 engine one record forward or back and re-runs the detail
	 * report for that record. Every failure comes back as a ReportRst with error code -1 instead
	 * of a thrown exception.
	 */
	private ReportRst runDetailReportWithOtherRecord(String rptSetId, String rptName, boolean next) {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.runDetailReportWithOtherRecord()..., rptSetId: " + rptSetId + " rptName: " + rptName +
															   " next: " + next);
		JREngine jrEngine = htEngine.get(rptSetId);
		ReportRst rst = null;
		if(jrEngine == null) {
			JRLog.error(1, "invalid rpt set id, error code: ENGINE_00007");
			rst = new ReportRst(rptSetId, rptName, null, -1, new JRScheduleException(250001, new String[]{rptSetId}, null), this);
			return rst;
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		if(rptSetEngine.getType() != 2) {
			JRLog.error(1, "Inhibitory invoke, engine type does not match., error code: ENGINE_00006");
			rst = new ReportRst(rptSetId, rptName, null, -1, new JRScheduleException(1220001, new String[]{String.valueOf(rptSetEngine.getType())}, null), this);
			return rst;
		}

		JReportEngine viewEngine = rptSetEngine.getDetailReportViewEngine();
		if(viewEngine == null) {
			JRLog.error(1, "can't get detail report view engine.");
			rst = new ReportRst(rptSetId, rptName, null, -1, new JRScheduleException(250006), this);
			return rst;
		}
		
		// Checked before the executor moves, so when there is no record in that direction the
		// cursor stays put and error 220068 is returned.
		if(!hasOtherRecordForDetail(rptSetId, rptName, next)) {
			rst = new ReportRst(rptSetId, rptName, null, -1, new JRScheduleException(220068), null);
			return rst;
		}

		ReportViewCenter viewCenter = viewEngine.getReportViewCenter();
		InactiveMastDetailExecutor executor = viewCenter.getMasterExecutor();
		JRecord record = null;
		try {
			// The record reached here becomes the master row that the new detail container is
			// built from.
			record = next ? executor.next() : executor.prev();
			
		} catch(JRScheduleException e) {
			JRLog.error(1, "failed to prev/next record.");
			rst = new ReportRst(rptSetId, rptName, null, -1, e, this);
			return rst;
		}

		MasterDetailInfo info = viewCenter.getMasterDetailInfo();
		
		Vector vCompName = info.getTargetCompName();

		if(vCompName != null && !vCompName.isEmpty()) {
			for(int i = 0; i < vCompName.size(); i++) {
				String dcName = (String)vCompName.elementAt(i);

				try
				{
					// close opened query
					viewEngine.closeQuerysForSelf(dcName, false);
					// Both flag values are closed for every target component before the detail
					// container is replaced. Queries opened for the previous record are then not
					// reused by the rerun.
					viewEngine.closeQuerysForSelf(dcName, true);
	
				} catch(JRScheduleException e) {
					JRLog.error(1, "failed to prev/next record.");
					rst = new ReportRst(rptSetId, rptName, null, -1, e, this);
					return rst;
				}

			}
		}
		
		JDetailContainer detailContainer = new JDetailContainer(info, record);

		viewEngine.setDetailContainer(detailContainer);
		
		// The report and view that run are the detail ones named in MasterDetailInfo, not the
		// rptName passed in.
		runReport(rptSetId, info.getDetailRptName(), info.getDetailViewName(), null, detailContainer, false);
		
		// A thread error is only logged. The outcome is decided by the engine error code below,
		// where 0 means success.
		if(jrEngine.getThreadError() != null) {
			JRLog.error(1, "", jrEngine.getThreadError());
			JRLog.error(1, "run report failed.");
		}
		Tools.logTrace(6, "run report ok");
		
		int errorCode = jrEngine.getEngineErrorCode(info.getDetailRptName());

		Throwable exception = null;
		if(errorCode != 0) {
			exception = getThrowable(rptSetId, info.getDetailRptName(), info.getDetailViewName());
		}

		rst = new ReportRst(rptSetId, info.getDetailRptName(), info.getDetailViewName(), errorCode, exception, this, record);
		
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.runDetailReportWithOtherRecord(), return: " + rst);
		return rst ;
	}			
	
	
	/**
	 * Answers false on every failure path: unknown id, wrong engine type, no detail view engine or
	 * failed sync. An executor exception is logged and also yields false.
	 */
	private boolean hasOtherRecordForDetail(String rptSetId, String rptName, boolean next) {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.hasOtherRecordForDetail()..., rptSetId: " + rptSetId + " rptName: " + rptName + " next: " + next);

		boolean ret = false;
		
		JREngine jrEngine = htEngine.get(rptSetId);
		if(jrEngine == null) {
			JRLog.error(1, "invalid rpt set id, error code: ENGINE_00007");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
			return ret;
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		if(rptSetEngine.getType() != 2) {
			JRLog.error(1, "Inhibitory invoke, engine type does not match, type: " + rptSetEngine.getType());
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
			return ret;
		}

		JReportEngine viewEngine = rptSetEngine.getDetailReportViewEngine();
		if(viewEngine == null) {
			JRLog.error(1, "can't get detail report view engine.");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
			return ret;
		}

		// Master and detail engines must be in sync before the executor is asked about
		// neighbouring records.
		if(!ScheduleHelper.syncMasterDetailEngine(viewEngine)) {
			Tools.logTrace(6, "failed for synchronization between master and detail report.");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
			return ret;
		}

		ReportViewCenter viewCenter = viewEngine.getReportViewCenter();
		InactiveMastDetailExecutor executor = viewCenter.getMasterExecutor();
		try {
			ret = next ? executor.hasNext() : executor.hasPrev();

		} catch(JRScheduleException e) {
			Tools.logTrace(6, e);
			JRLog.error(1, e);
		}

		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
		return ret;
	}			
	
	
	@Override
	public String[] getDatasetNames(String reportsetId, String rptName, String engineKeyword) throws JRScheduleException {
		
		ReportViewCenter mainViewCenter = this.getRptViewCenter(reportsetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		ReportSetCenter rptsetCenter = viewCenter.getReportViewEngine().getReportSetCenter();
		return rptsetCenter.getDataSetNames();
	}

	@SuppressWarnings("unchecked")
	public Vector getDhtmlViews(String reportsetId, String rptName, String datasetName, String engineKeyword) throws JRScheduleException {
		
		ReportViewCenter mainViewCenter = this.getRptViewCenter(reportsetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetRptDataSet dataset = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(datasetName).getDataSet();
		
		return dataset.getDHTMLViews();
	}
	
	@Override
	public String getSelectNValue(JetRptObject o) {
		// When the value is driven by another object, that object's name is returned instead of
		// the number. Object types other than these three give null.
		if (o instanceof JetRptGroupPanel) {
			if (((JetRptGroupPanel)o).selectN.isChangeByOther()) return ((JetRptGroupPanel)o).selectN.getChangeByObjectName();
			else return String.valueOf(((JetRptGroupPanel)o).selectN.get());
		} else if (o instanceof JetRptNewTable) {
			if (((JetRptNewTable)o).selectN.isChangeByOther()) return ((JetRptNewTable)o).selectN.getChangeByObjectName();
			else return String.valueOf(((JetRptNewTable)o).selectN.get());
		} else if (o instanceof JetRptSectionObject) {
			if (((JetRptSectionObject)o).selectN.isChangeByOther()) return ((JetRptSectionObject)o).selectN.getChangeByObjectName();
			else return String.valueOf(((JetRptSectionObject)o).selectN.get());
		}
		return null;
	}
	
	@Override
	public String getSelectTypeValue(JetRptObject o) {
		if (o instanceof JetRptGroupPanel) return ((JetRptGroupPanel)o).selectType.getCurKey();
		else if (o instanceof JetRptNewTable) return ((JetRptNewTable)o).selectType.getCurKey();
		else if (o instanceof JetRptSectionObject) return ((JetRptSectionObject)o).selectType.getCurKey();
		return null;
	}

	@Override
	public int getSelectTypeIntValue(JetRptObject o) {
		JetEnumeration selecttype = null;
		if (o instanceof JetRptGroupPanel) selecttype = ((JetRptGroupPanel)o).selectType;
		else if (o instanceof JetRptNewTable) selecttype = ((JetRptNewTable)o).selectType;
		else if (o instanceof JetRptSectionObject) selecttype = ((JetRptSectionObject)o).selectType;
 		
		// -1 means the object type carries no select type.
		if (selecttype != null) return selecttype.getValue(selecttype.getCurKey());
		return -1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector getSelectTypeKeys(JetRptObject o) {
		Vector ret = new Vector();
		JetEnumeration selecttype = null;
		if (o instanceof JetRptGroupPanel) selecttype = ((JetRptGroupPanel)o).selectType;
		else if (o instanceof JetRptNewTable) selecttype = ((JetRptNewTable)o).selectType;
		else if (o instanceof JetRptSectionObject) {
			selecttype = ((JetRptSectionObject)o).selectType;
		}
		
		if (selecttype != null) {
			// The keys are removed from the enumeration held by the object itself, so they stay
			// absent after this call.
			selecttype.remove("NONE");
			selecttype.remove("SELECT");
			
			return selecttype.getPropertyChoice();
		}
		// An empty Vector, never null, is returned for object types without a select type.
		return ret;
	}

	@Override
	public String getSelectStartPositionValue(JetRptObject o) {
		if (o instanceof JetRptGroupPanel) return String.valueOf(((JetRptGroupPanel)o).selectStartPosition.get());
		else if (o instanceof JetRptNewTable) return String.valueOf(((JetRptNewTable)o).selectStartPosition.get());
		else if (o instanceof JetRptSectionObject) return String.valueOf(((JetRptSectionObject)o).selectStartPosition.get());
		return null;
	}

	@Override
	public JetRptCTAggInfo getAggInfo(JetRptCTCrossTab crosstab, int aggFieldIndex) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i< children.size(); i++) {
			JetRptObject obj = (JetRptObject)children.elementAt(i);
			// The first aggregate child with a matching index wins. null means no child matched.
			if (obj instanceof JetRptCTAggInfo && ((JetRptCTAggInfo)obj).getIndex() == aggFieldIndex) return (JetRptCTAggInfo)obj;
		}
		
		return null;
	}
	
	/**
	 * The lock makes concurrent callers get distinct numbers. The counter starts at 0 and is
	 * pre-incremented, so the first number handed out is 1.
	 */
	private int getSerialNo() {
		synchronized(locker) {
			return ++serialNo; // start from 1
		}
	}
	
	@Override
	public ReportRst resumeRunReport(int sceneId, String joinPath) {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignService.resumeRunReport()..., sceneId: " + sceneId + " joinPath: " + joinPath);

		// Removing the entry means a break point can be resumed only once. The key is the scene id
		// as a string.
		BreakPoint bp = (BreakPoint)htBreakPoint.remove(String.valueOf(sceneId));
		
		String rptSetId = bp.getRptSetId();
		String[] dataSetNames = bp.getDataSetNames();
		String rptName = bp.getReportName();
		String viewName = bp.getViewName();
		String[] rptNames = bp.getRptNames();
		Vector[] viewNames = bp.getViewNames();
		Map mActionRst = bp.getActionRst();
		int dataSetIndx = bp.getCurrentDataSetNameIndx();
		
		// set join-path
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		
		// The join path is added to the on-demand data set at the saved index, and the run
		// restarts from that same index.
		JetRptOnDemandDataSet dataSet = (JetRptOnDemandDataSet)rptSet.getDataSet(dataSetNames[dataSetIndx]);
		dataSet.addJoinName(joinPath);

		//***********************************************************************************
		// re-run report
		ReportRst rst = null;
		try {
			rst = runReport(rptSetId, dataSetNames, dataSetIndx, rptNames, viewNames, rptName, viewName, mActionRst);

		} catch(JRScheduleException e) {
			rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
		}
		
		Tools.logTrace(6, "End of DesignService.resumeRunReport()...");
		
		return rst;
	}
	
	@Override
	public ReportRst resumeRunReport(int sceneId, Hashtable paramValues) {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignService.resumeRunReport()..., sceneId: " + sceneId + " paramValue: " + paramValues);

		BreakPoint bp = (BreakPoint)htBreakPoint.remove(String.valueOf(sceneId));

		//***********************************************************************************
		// rpt set id
		//***********************************************************************************
		String rptSetId = bp.getRptSetId();

		//***********************************************************************************
		// data set name(s)
		//***********************************************************************************
		String[] dataSetNames = bp.getDataSetNames();

		//***********************************************************************************
		// report name / view name
		//***********************************************************************************
		String rptName = bp.getReportName();
		String viewName = bp.getViewName();
		String[] rptNames = bp.getRptNames();
		Vector[] viewNames = bp.getViewNames();
		//***********************************************************************************
		// action result
		//***********************************************************************************
		Map mActionRst = bp.getActionRst();
		//***********************************************************************************
		// data set index
		//***********************************************************************************
		int dataSetIndx = bp.getCurrentDataSetNameIndx();
		
		//***********************************************************************************
		// Rpt Engine
		//***********************************************************************************
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		
		//***********************************************************************************
		// set parameter values
		//***********************************************************************************
			Hashtable paramBuff = rptSetEngine.getParamsBuffer();

			// Only the map's values are used, and each must be a ParamDesc. The keys are ignored.
			ParamDesc[] pds = (ParamDesc[])paramValues.values().toArray(new ParamDesc[paramValues.size()]);
			for(int i = 0; i < pds.length; i++) {
				// The buffer is keyed by the upper-cased name, so names that differ only in case
				// overwrite each other. Later entries win.
				paramBuff.put(pds[i].getName().toUpperCase(), pds[i]);
			}

		//***********************************************************************************
		// validate if need re-init execute parameter
		//***********************************************************************************
		JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
		boolean isDoAction = bp.isDoAction();
		//***********************************************************************************
		// set master/detail / link jump related properties
		//***********************************************************************************
		if(rptSetEngine.getType() == 2) {

			LinkRecordInfo linkRecordInfo = bp.getLinkRecordInfo();
			JRecord record = linkRecordInfo.getRecord();

			try {
				// Puts the dependent cursor back on the record's position, so the detail is built
				// against that master row.
				if(record.getDependCursor() != null) {
					record.getDependCursor().setPosition(record.getPosition());
				}

			} catch(DSException e) {
				new ReportRst(rptSetId, rptName, viewName, -1, e, null);
				
			}

			JDetailContainer container = new JDetailContainer(rptSetEngine.getMasterDetailInfo(), record);

			viewEngine.setDetailContainer(container);
			viewEngine.getReportViewCenter().setLinkRecordInfo(linkRecordInfo);

			// set detail report's parameter
			Map mParamValue = container.getParamValues();
			if(mParamValue != null && !mParamValue.isEmpty()) {
				try {
					rptSetEngine.setParamValues(mParamValue);

				} catch(JRScheduleException e) {
					ReportRst rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
					return rst;
				}
			}

		} else if(rptSetEngine.getType() == 1) {

			LinkInfo linkInfo = bp.getLinkInfo();
			ActionWithValueInfo linkValueInfo = bp.getLinkValueInfo();

			// The link container takes its parameter buffer and universe from the parent engine,
			// not from this one.
			JRptSetEngine parentRptSetEngine = rptSetEngine.getParentEngine().getRptSetEngine();

			JSubLinkContainer subLinkContainer = null;
			try {
				subLinkContainer = new JSubLinkContainer(linkInfo, linkValueInfo.getAvailableValues(), parentRptSetEngine.getParamsBuffer(), parentRptSetEngine.getUniverse());

			} catch(JRScheduleException e) {
				ReportRst rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
				return rst;
			}

			viewEngine.setLinkContainer(subLinkContainer);
		}

		// Runs only after the detail or link container has been set. The data set center is
		// refreshed from the view center only after initRun.
		viewEngine.initRun();
		
		rptSetEngine.getReportSetCenter().refreshDataSetCenter(viewEngine.getReportViewCenter());
		// Read before bp.free(), so the original status is still available for restoring it on
		// failure.
		RptSetStatus oriRptSetStatus = bp.getOriRptSetStatus();
		
		bp.free();
		//***********************************************************************************
		// re-run report
		//***********************************************************************************
		ReportRst rst = null;
		
		// The action path skips both afterInitParameter and the runReport call below.
		if(isDoAction) {
			return doActionWithOutParamCheck(bp.getOpCode(), bp.getHtParams());
			
		} else if(!isDoAction && rptSetEngine.getType() != 1 && rptSetEngine.getType() != 2) {
			try {
				// A false result or any exception restores the report set status saved at the
				// break point and returns code 9.
				if( !rptSetEngine.afterInitParameter(rptNames, viewNames, jrEngine) ) {
					ReportTools.restoreRptSetStatus(rptSetEngine.getReportSet(), oriRptSetStatus);
					rst = new ReportRst(rptSetId, rptName, viewName, 9, null, this);

					return rst;
				}
			} catch(Exception e) {
				JRLog.trace(5, e);
				ReportTools.restoreRptSetStatus(rptSetEngine.getReportSet(), oriRptSetStatus);
				
				rst = new ReportRst(rptSetId, rptName, viewName, 9, e, this);

				return rst;
			}
		}
			
		try {
			rst = runReport(rptSetId, dataSetNames, dataSetIndx, rptNames, viewNames, rptName, viewName, mActionRst);

		} catch(JRScheduleException e) {
			rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
		}

		Tools.logTrace(6, "End of DesignService.resumeRunReport()...");
		
		return rst;
	}
	
	@Override
	public boolean hasDisplayName(String rptSetId, String rptName, String engineKeyword, String dataSetName) throws JRScheduleException {
		ReportViewCenter mainViewCenter = this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JRptSetEngine rptSetEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		JetRptReportSet rptset = rptSetEngine.getReportSet();
		JetRptDataSet dataset = null;
		if (rptset != null) {
			dataset = rptset.getDataSet(dataSetName);
			// A missing data set gives error 250009 and a missing report set gives 250001.
			if (dataset != null) return dataset.hasDisplayName();
			else throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null); 
		} else throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
	}
	
	@Override
	public Hashtable getSortDispName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		DataSetCenter datasetcenter = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		
		if (datasetcenter != null) {
			JetRptDataSet dataset = datasetcenter.getDataSet();
			// type 0: sort
			if (dataset != null) return getDisplayName(rptSetId, rptName, dataset, 0, engineKeyword);
			else throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
		} else throw new JRSInvalidParameterException(250001, new String[]{dataSetName}, null);
	}
	
	@SuppressWarnings("unchecked")
	private Hashtable getDisplayName(String rptSetId, String rptName, DataSet dataset, int type, String engineKeyword) throws JRScheduleException {
		Vector attrs = dataset.getResourceAttrs();
		if (attrs == null) return null;
		Hashtable ret = new Hashtable();
		JetRptColAttr attr;
		List values;
		//get the columnnames which used in Displayname 
		Vector colChangeBy = getColAttributeChangeBy(dataset);
		//get the values of the columnnames.
		ReportViewCenter mainViewCenter = this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JRptSetEngine setEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		
		Hashtable valueMap = null;
		try {
			// Formula values for every column name referenced by a display name are fetched in one
			// call. Each display name below is then looked up in this result.
			valueMap = GetValueTools.getFormulaValueList(setEngine, dataset, (String[])colChangeBy.toArray(new String[0]), 0 /*0 for table*/,1);
		} catch (DSException e2) {
			throw new JRScheduleException(e2);
		}
		
		//get the displayname for columns; type 0: sort, 1: search, 2: filter, 3: drill
		for (int i=0; i<attrs.size(); i++) {
			attr = (JetRptColAttr)attrs.elementAt(i);
			switch (type) {
				case 0:
					if (!attr.sort.get()) continue;
					break;
				case 1:
					if (!attr.search.get()) continue;
					break;
				case 2:
					if (!attr.filter.get()) continue;
					break;
				case 3:
					if (!attr.drill.get()) continue;
					break;
				default:
					continue;
			}
			
			String displayName = "";
			if (attr.displayName.isChangeByOther()) {
				values = (Vector)valueMap.get(attr.displayName.getChangeByObjectName());
				if (values != null && values.size() > 0) {
					// Only the last value in the list is used. If there are no values the display
					// name stays an empty string.
					displayName = values.get(values.size() - 1).toString();
				}
			} else {
				displayName = attr.displayName.get();
			}
			
			// Two attributes with the same resource name keep only the later display name.
			ret.put(attr.resourceName.get(),displayName);
		}
		
		return ret;
	}

  /**
   * Looks up the data set of the view chosen by engineKeyword. Mode 1 is passed to getDisplayName;
   * the filter and drill variants pass 2 and 3.
   */
  @Override
  public Hashtable getSearchDispName(String rptSetId, String rptName,
      String dataSetName, String engineKeyword) throws JRScheduleException {
    ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
    ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
        engineKeyword);

    DataSetCenter datasetcenter = viewCenter.getReportViewEngine()
        .getReportSetCenter().getDataSetCenter(dataSetName);
    if (datasetcenter != null) {
      JetRptDataSet dataset = datasetcenter.getDataSet();
      if (dataset != null) {
        return getDisplayName(rptSetId, rptName, dataset, 1, engineKeyword); //getSearchDispName
      } else {
        throw new JRSInvalidParameterException(250009, new String[] { dataSetName }, null);
      }
    } else {
      throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
    }
  }

  @Override
  public Hashtable getFilterDispName(String rptSetId, String rptName,
      String dataSetName, String engineKeyword) throws JRScheduleException {

    ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
    ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
        engineKeyword);
    DataSetCenter datasetcenter = viewCenter.getReportViewEngine()
        .getReportSetCenter().getDataSetCenter(dataSetName);
    if (datasetcenter != null) {
      JetRptDataSet dataset = datasetcenter.getDataSet();

      if (dataset != null) {
        return getDisplayName(rptSetId, rptName, dataset, 2, engineKeyword); //getFilterDispName
      } else {
        throw new JRSInvalidParameterException(250009, new String[] { dataSetName }, null);
      }
    } else {
      throw new JRSInvalidParameterException(250001, new String[] { dataSetName }, null);
    }
  }

  @Override
  public Hashtable getDrillDispName(String rptSetId, String rptName,
      String dataSetName, String engineKeyword) throws JRScheduleException {

    ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
    ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
    DataSetCenter datasetcenter = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
    if (datasetcenter != null) {
      JetRptDataSet dataset = datasetcenter.getDataSet();

      if (dataset != null) {
        return getDisplayName(rptSetId, rptName, dataset, 3, engineKeyword);
      } else {
        throw new JRSInvalidParameterException(250009, new String[] { dataSetName }, null);
      }
    } else {
      throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
    }
  }

  @Override
  public boolean canSortOnGroup(String rptSetId, String rptName,
      String mappingName, String groupPanelName, String engineKeyword)
      throws JRScheduleException {
    ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
    ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
        engineKeyword);
    JetRptReport view = viewCenter.getReportView();

    JetRptObject o = (JetRptObject) view.nameToObject(groupPanelName);
    // Only a group panel is accepted; a missing or other object ends in error 2500010.
    if ((o != null) && (o == null || o instanceof JetRptGroupPanel)) {
      DataSet dataset = ReportTools.getDataSet(o);
      if (dataset == null) {
        return false;
      }

      JetRptDataContainer dc = ObjectLogicFactory.getDataContainerLogic()
          .getBindDataContainer(o);

      String groupBy = null;
      // The group column is taken from the first source that applies: the object that changes it,
      // then the business logic element's mapping name, then the plain column name.
      if (((JetRptGroupPanel) o).groupBy.isChangeByOther()) {
        groupBy = ((JetRptGroupPanel) o).groupBy.getChangeByObjectName();
      } else if (isBusinessLogic(o)) {
        String blColName = ((JetRptGroupPanel) o).blColumnName.get();
        BLNode ele = getRefDataElement(view, dataset, blColName);

        if (ele instanceof DataElementInfo) {
          groupBy = ((DataElementInfo) ele).getRefMappingName();
        }
      } else {
        groupBy = ((JetColumnName) ((JetRptGroupPanel) o).groupBy).get();
      }

      // No resolvable group column means sorting on the group is not allowed.
      if (groupBy == null)
        return false;

      Vector attrs = null;
      // Display-name attributes of this data container are used when the data set has them;
      // otherwise the data set's general attributes are used.
      if (dataset.hasDisplayName(dc)) {
        attrs = dataset.getResourceAttrs(dc);
      } else {
        attrs = dataset.getResourceAttrs();
      }

      for (int i = 0; (attrs != null) && (i < attrs.size()); i++) {
        JetRptColAttr attr = (JetRptColAttr) attrs.elementAt(i);
        // Mapping names compare without regard to case, and the group name is upper-cased before
        // the check.
        if (attr.resourceName.get().equalsIgnoreCase(mappingName)) {
          return attr.isSortOnGroup(groupBy.toUpperCase());
        }
      }
    } else {
      throw new JRSInvalidParameterException(2500010, new String[] { groupPanelName }, null);
    }

    // Reached when no attribute matches mappingName, which allows the sort by default.
    return true;
  }

  @Override
  public ReportViewInfo getReportInfo(String rptSetId, String rptName)
      throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "DesignService.getReportInfo()..., rptSetId: " + rptSetId + " rptName: " + rptName);
    }
    JREngine jrEngine = htEngine.get(rptSetId);
    if (jrEngine == null) {
      throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
    } else {
      JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
      JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);

      JetRptReport rpt = null;
      // A report with no running engine is read from the report set definition. Otherwise the view
      // engine's current report is described.
      if (rptEngine == null) {
        JetRptReportSet rptset = rptSetEngine.getReportSet();
        rpt = rptset.getReport(rptName);

        if (rpt == null) {
          throw new JRSInvalidParameterException(250002, new String[] { rptName }, null);
        }
      } else {
        JReportEngine viewEngine = rptEngine.getViewEngine();
        rpt = viewEngine.getReport();
      }

      String viewName = rpt.getInstName();
      String desc = rpt.getDescription();
      String displayName = rpt.getDisplayName();

      return new ReportViewInfo(viewName, desc, displayName);
    }
  }

  @Override
  public void save(String rptSetId, boolean saveFilter, boolean saveSort)
      throws JRScheduleException {
    JREngine jrEngine = htEngine.get(rptSetId);
    if (jrEngine == null) {
      JRSInvalidParameterException e = new JRSInvalidParameterException(250001,
          new String[] { rptSetId }, null);
      JRLog.error(2, 73729, new String[]{rptSetId}, e);
      throw e;
    }

    // Saves over the file the report set was loaded from, by way of saveAs.
    String fileName = jrEngine.getReportSet().getFullFileName();
    saveAs(rptSetId, saveFilter, saveSort, fileName);
  }

  @Override
  public void saveAs(String rptSetId, boolean saveFilter, boolean saveSort,
      String fileName) throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "DesignService.saveAs()..., rptSetId: " + rptSetId + " saveFilter: " + saveFilter + " saveSort: " + saveSort + " fileName: " + fileName);
    }

    JREngine jrEngine = htEngine.get(rptSetId);
    if (jrEngine == null) {
      JRSInvalidParameterException e = new JRSInvalidParameterException(
          250001, new String[] { rptSetId }, null);
      JRLog.error(2,
          73729,
          new String[] {rptSetId}, e);
      throw e;
    }

    JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
    JetRptReportSet rptSet = rptSetEngine.getReportSet();
    DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();

    // The browse filter and sort copy runs only when asked for. Each view's state is written into
    // the shared report set objects.
    if (saveFilter || saveSort) {
      String[] rptNames = rptSetEngine.getReportNames();
      for (int i = 0; i < rptNames.length; i++) {
        JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
        String[] viewNames = rptEngine.getViewNames();
        for (int j = 0; j < viewNames.length; j++) {
          ReportViewCenter viewCenter = rptEngine.getReportCenter()
              .getReportViewCenter(viewNames[j]);
          String[] dcNames = viewCenter.getAllDataContainerNames();
          // Every data container of the view. Containers without browse state are found by
          // removing those that have it from this list.
          ArrayList<String> alAll = new ArrayList<String>(Arrays.asList(dcNames));

          if (saveFilter) {
            Map map = viewCenter.getBrowseFilters();
            if (map != null) {
              String[] keys = (String[]) map.keySet().toArray(new String[0]);
              for (int k = 0; k < keys.length; k++) {
                JetObject o = rptSet.nameToObject(keys[k]);
                if (o != null && o instanceof JetRptDataContainer) {
                  IExpression exp = viewCenter.getBrowseFilter(keys[k]);
                  CvIExpression cv = new CvIExpression();
                  JetFilterExpression filterExp = null;
                  // If conversion fails, the error is logged and null is still passed on, so the
                  // rest of the save goes on.
                  try {
                    filterExp = cv.cvIExpresstion(exp);
                  } catch (ConditionException e) {
                    JRLog.error(2, 220019, new Object[] { exp }, e);
                  }
                  ((JetFilterExpLogic) dcLogic).setBrowserJetFilterExpression((JetRptDataContainer) o, filterExp, 4098);
                }
              }
            }

            // Containers of this view with no browse filter are cleared. Without this, an older
            // browse filter would stay in the saved file.
            ArrayList<String> alTmp = (map == null) ? new ArrayList<String>() : new ArrayList<String>(map.keySet());
            ArrayList<String> alDiff = new ArrayList<String>(alAll);
            alDiff.removeAll(alTmp);
            if (!alDiff.isEmpty()) {
              for (String dcName : alDiff) {
                JetObject o = rptSet.nameToObject(dcName);
                if (o != null && o instanceof JetRptDataContainer) {
                  dcLogic.clearBrowserIExpression((JetRptDataContainer) o, 4098);
                }
              }
            }
          }

          if (saveSort) {
            Map map = viewCenter.getRptSortContainers();
            if (map != null) {
              String[] keys = (String[]) map.keySet().toArray(new String[0]);
              for (int k = 0; k < keys.length; k++) {
                JetObject o = rptSet.nameToObject(keys[k]);
                if (o != null && ReportTools.supportBrowseAction(o)) {
                  JetRptSortContainer sc = viewCenter.getBrowseSortContainer(keys[k]);
                  setSortContainer((JetRptDataContainer) o, sc);
                }
              }
            }

            // Containers with no browse sort lose any sort container they had. Passing null to
            // setSortContainer removes it without adding one.
            ArrayList<String> alTmp = (map == null) ? new ArrayList<String>(): new ArrayList<String>(map.keySet());
            ArrayList<String> alDiff = new ArrayList<String>(alAll);
            alDiff.removeAll(alTmp);
            if (!alDiff.isEmpty()) {
              for (String dcName : alDiff) {
                JetObject o = rptSet.nameToObject(dcName);
                if (o != null && o instanceof JetRptDataContainer) {
                  setSortContainer((JetRptDataContainer) o, null);
                }
              }
            }
          }
        }
      }
    }

    // Filter control selections are written back on every save, whatever saveFilter and saveSort
    // say. The controls come from the report, not the view, so with several views the last view's
    // values are the ones kept.
    String[] rptNames = rptSetEngine.getReportNames();
    for (int i = 0; i < rptNames.length; i++) {
      JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
      String[] viewNames = rptEngine.getViewNames();
      for (int j = 0; j < viewNames.length; j++) {
        ReportViewCenter viewCenter = rptEngine.getReportCenter() .getReportViewCenter(viewNames[j]);
        List list = new ArrayList();
        BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
        logic.getAllPosterityComponentByClass(rptEngine.getReport(), JetRptFilterControl.class, list);
        if (list != null && !list.isEmpty()) {
          for (int k = 0; k < list.size(); k++) {
            JetRptFilterControl fc = (JetRptFilterControl) list.get(k);
            List<String> listValue = viewCenter.getFilterCtrlValue(fc);
            // An empty or missing value list is stored as null, not as an empty array.
            String[] values = (listValue != null && !listValue.isEmpty()) ? listValue.toArray(new String[0]) : null;
            fc.setCurrentSelects(values);
          }
        }
      }
    }

    // If file format is 'clx', then save as self contain
    if (fileName.endsWith(".clx")) {
      // Deep copies are saved so that embedding images and binding the universe never alter the
      // live report set or universe. clearMem in finally releases the copy even when the write
      // fails. The ".clx" check is case sensitive.
      JetRptReportSet reportset = (JetRptReportSet) rptSet.deepDupWithName();
      JetUUniverse unv = (JetUUniverse) rptSetEngine.getUniverse().deepDupWithName();

      if (JRLog.isTrace(6)) {
        JRLog.trace(6, "save self contain, universe: " + unv);
      }

      //handle image
      ObjectLogicFactory.getReportSetLogic().setImageEmbeded(reportset, rptSetEngine.getUniverse().getFilePath());

      // set universe
      reportset.setBoundUniverse(unv);

      //save clx file
      try {
        reportset.beforeSave();
        ReportLoader.save(reportset, reportset.getInstName(), fileName);
      } catch (WriteFailureException e) {
        throw new JRScheduleException(e);
      } finally {
        reportset.clearMem();
      }
    } else {
      try {
        rptSet.beforeSave();
        ReportLoader.save(rptSet, rptSet.getInstName(), fileName);
      } catch (WriteFailureException e) {
        throw new JRScheduleException(e);
      }
    }

    // File and engine names change only after a successful write. A WriteFailureException leaves
    // them as they were.
    rptSet.setFullFileName(fileName);
    jrEngine.setReportName(fileName);
  }

  /**
   * Keeps at most one sort container per data container: the existing one is removed before the
   * new one is added. Returns the added container, or null when sortContainer is null.
   */
  private JetRptSortContainer setSortContainer(JetRptDataContainer obj, JetRptSortContainer sortContainer) {
    JetRptSortContainer sc = getSortContainer(obj);
    if(sc != null) {
      removeSortContainer(obj);
    }
    
    if (sortContainer == null) {
      return null;
    } else {
      return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().add(obj, sortContainer);
    }
  }

  /**
   * Returns the first sort container child, or null when there are no children or none is a sort
   * container.
   */
  private JetRptSortContainer getSortContainer(JetRptDataContainer object) {
    Vector children = object.getChildren();
    for (int i = 0; children != null && (i < children.size()); i++) {
      Object obj = children.elementAt(i);
      if (obj instanceof JetRptSortContainer) {
        return (JetRptSortContainer) obj;
      }
    }
    return null;
  }

  /**
   * Removes only the first sort container child found, matching getSortContainer.
   */
  private JetRptSortContainer removeSortContainer(JetRptDataContainer object) {
    Vector children = object.getChildren();
    for (int i = 0; children != null && (i < children.size()); i++) {
      Object obj = children.elementAt(i);
      if (obj instanceof JetRptSortContainer) {
        return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)obj);
      }
    }
    return null;
  }

  @Override
  public void saveCatalogAs(String rptSetId, String fileName)
      throws JRScheduleException {
    // Writes the universe of the report set. The catalog name changes only after the write
    // succeeds.
    JREngine jrEngine = htEngine.get(rptSetId);

    if (jrEngine == null) {
      JRScheduleException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
      JRLog.error(2, 86017, new String[]{rptSetId}, e);
      throw e;
    } else {
      JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
      try {
        ReportLoader.save(univ, univ.getInstName(), fileName);
      } catch (WriteFailureException e) {
        throw new JRScheduleException(e);
      }
      jrEngine.setCatName(fileName);
    }
  }

  @Override
  public String[] getChangeByResourceNames(String rptSetId, String rptName,
      String engineKeyword, String objName, String propName)
      throws JRScheduleException {
    JREngine jrEngine = htEngine.get(rptSetId);

    if (jrEngine == null) {
      JRScheduleException e = new JRSInvalidParameterException(250001,
          new String[] { rptSetId }, null);
      JRLog.error(2,
          86017,
          new String[]{rptSetId}, e);
      throw e;
    } else {
      JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
      JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
      if (rptEngine == null) {
        JRScheduleException e = new JRSInvalidParameterException(250002, new String[] { rptName }, null);
        JRLog.error(2, 86018, new String[]{rptName}, e);
        throw e;
      }

      JetRptReport rpt = rptEngine.getReport();
      // Uses the report's current view, then the engine selected by engineKeyword within it.
      String viewName = rpt.getCurViewName();
      ReportViewCenter mainViewCenter = rptEngine.getReportCenter()
          .getReportViewCenter(viewName);
      ReportViewCenter viewCenter = mainViewCenter.getRptViewEngine(
          engineKeyword).getReportViewCenter();
      JetRptReport view = viewCenter.getReportView();

      JetRptObject obj = (JetRptObject) view.nameToObject(objName);

      DataSet dataSet = ReportTools.getDataSet(obj);
      int ctrlType = ObjectLogicFactory.getDataContainerLogic()
          .getDataControlType(obj, propName);
      // When the control type is 0, the data set of the parent object is used instead of the
      // object's own.
      if (ctrlType == 0) {
        JetRptObject o = (JetRptObject) obj.getParent();
        dataSet = ReportTools.getDataSet(o);
      }

      // No data set gives null rather than an empty array. Callers must check for both.
      if (dataSet == null) {
        return null;
      }

      JReportEngine viewEngine = viewCenter.getReportViewEngine();
      String dataSourceName = dataSet.getDataSourceName();
      String queryName = dataSet.getQueryName();

      JetProperty prop = obj.nameToProperty(propName);
      if (prop == null) {
        throw new JRSInvalidParameterException(250021, new String[] { propName }, null);
      }

      int[] propTypes = prop.getMatchingSqlType();
      JetUUniverse unv = rptSetEngine.getUniverse();
      Vector vFormula = unv.getDatabase(dataSourceName).getAllFomulasValidToQuery(queryName);
      Vector vDbField = unv.getQueriableByResourceName(dataSourceName, queryName).getFields();

      // Formulas are listed before database fields, so matching formula names come first in the
      // result.
      Vector vItem = new Vector();
      if (vFormula != null && vFormula.size() > 0) {
        vItem.addAll(vFormula);
      }
      if (vDbField != null && vDbField.size() > 0) {
        vItem.addAll(vDbField);
      }

      Vector vItemName = new Vector();

      for (int i = 0; (vItem != null) && (i < vItem.size()); i++) {
        Object o = vItem.elementAt(i);
        // Entities that are neither formulas nor database fields keep type 0. They match only if
        // the property lists 0 among its SQL types.
        int type = 0;
        if (o instanceof JetUFormula) {
          JetUFormula formula = (JetUFormula) o;
          // Check formula matched template
          if (!isFormulaMatchTemplate(viewEngine, obj, unv, dataSourceName,
              queryName, formula)) {
            continue;
          }
          // The column description is never null here, because isFormulaMatchTemplate returns
          // false for a formula without one.
          type = formula.getColDesc().getSqlType();
        } else if (o instanceof JetUDBField) {
          type = ((JetUDBField) o).getSqlType();
        }

        boolean matchType = false;
        for (int j = 0; j < propTypes.length; j++) {
          if (propTypes[j] == type) {
            matchType = true;
            break;
          }
        }

        if (matchType) {
          // A matching summary is listed only if every one of its group-by names exists as a break
          // in the template. Names are upper-cased and duplicates are kept.
          if (o instanceof JetUSummary) {
            if (isSummaryMatchTemplate(viewEngine, (JetUSummary) o, obj)) {
              vItemName.addElement(((JetUResourceEntity) o).getResourceName()
                  .toUpperCase());
            }
          } else {
            vItemName.addElement(((JetUResourceEntity) o).getResourceName()
                .toUpperCase());
          }
        }
      }

      // An empty array means nothing matched.
      return (String[]) vItemName.toArray(new String[0]);
    }
  }

  /**
   * A formula matches only if every summary it refers to matches the template and it has a column
   * description.
   */
  private boolean isFormulaMatchTemplate(JReportEngine viewEngine,
      JetRptObject obj, JetUUniverse unv, String dataSourceName,
      String queryName, JetUFormula formula) {
    // check Refs
    Vector refSummary = new Vector();
    getRefSummary(unv, dataSourceName, queryName, formula, refSummary);
    boolean match = true;
    for (int j = 0; j < refSummary.size(); j++) {
      if (!isSummaryMatchTemplate(viewEngine, (JetUSummary) refSummary
          .elementAt(j), obj)) {
        match = false;
        break;
      }
    }
    if (!match) {
      return false;
    }

    DbColDesc colDesc = formula.getColDesc();
    if (colDesc == null) {
      JRLog.error(3, "DbColDesc of formula " + formula + " is null.");
      return false;
    } else {
      return true;
    }

  }

  /**
   * A summary with no group-by is logged and rejected. Otherwise each upper-cased group name must
   * be a valid break name for obj in the template.
   */
  private boolean isSummaryMatchTemplate(JReportEngine viewEngine,
      JetUSummary sum, JetRptObject obj) {
    Vector vGroupBy = sum.getGroupByVector();
    if (vGroupBy == null || vGroupBy.size() == 0) {
      JRLog.error(3, "group by vector of " + sum + " does not exist");
      return false;
    } else {
      boolean matchType = true;
      String groupName = null;
      for (int j = 0; j < vGroupBy.size(); j++) {
        groupName = vGroupBy.elementAt(j).toString().toUpperCase();
        if (!viewEngine.checkBreakNameValidationInTemplate(obj, groupName)) {
          // break by name on template does not exist
          matchType = false;
          break;
        }
      }

      return matchType;
    }
  }

	/**
	 * Collects into refSummary every summary the formula references, either directly or through
	 * nested formulas, recursing into each formula it finds. Names that do not resolve in the
	 * given data source and query are skipped, and a summary already in the list is not added
	 * twice.
	 */
	private void getRefSummary(JetUUniverse unv,String dsName,String queryName,
				JetUFormula fml,Vector refSummary)
	{
		FormulaInfo formulainfo=fml.getFormulaInfo();
		Vector refFmlNames = formulainfo.refFormula;
		JetUResourceEntity en = null;
		for(int i=0;refFmlNames!=null&&i<refFmlNames.size();i++){
			en = unv.getResourceByName(dsName, queryName, (String)refFmlNames.elementAt(i));
			if(en == null)
				continue;
			
			if (en instanceof JetUSummary && !refSummary.contains(en)) {
				refSummary.add(en);
			}
			else if(en instanceof JetUFormula){
				getRefSummary(unv, dsName, queryName, (JetUFormula) en, refSummary);
			}
		}
	}

	@Override
	public String[] getDetailReportDataSourceNames(String rptSetId,
			String rptName, String fieldName, String path)
			throws JRScheduleException 
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getDetailReportDataSourceNames()..., fieldName = " + fieldName);
		
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			throw e;
		}
		JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine=rptSetEngine.getReportEngine(rptName);
		if(rptEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250002,
					new String[]{rptName},null);
			JRLog.error(2,86018,
					new String[]{rptName},e);
			throw e;
		}
		JetRptReport rpt=rptEngine.getReport();
		String viewName=rpt.getCurViewName();
		ReportViewCenter viewCenter=rptEngine.getReportCenter().getReportViewCenter(viewName);
		JetRptReport view=viewCenter.getReportView();
		// The field is resolved in the report's current view, not in any other view of the report.
		JetRptField field=(JetRptField)view.nameToObject(fieldName);//当前报表显示区的某个字段
		MasterDetailInfo info = null;
		try {
			info = new MasterDetailInfo(field);//根据字段找到该字段的明细报表的配置信息
		} catch (JRScheduleException e) {
			throw e;
		}
		JetRptReportSet detailRptSet=null;
		String realPath = path;
		// Ensures exactly one separator between the directory and the detail report set name. For
		// example, "reports" becomes "reports" plus File.separator, while a path already ending in
		// it is used unchanged.
		if( !path.endsWith(File.separator) ){
			realPath += File.separator;
		}
		//解析明细报表集
		try {
			detailRptSet = ReportTools.loadReportSet(realPath+info.getDetailRptSetName(),"",false,null);
		} catch (ReadFailureException e) {
			throw new JRScheduleException(e); 
		}
		String[] dataSourceNames = null;
		//得到明细报表集的所有数据集id
		String[] dataSetNames=detailRptSet.getDataSetIds();
		// The result is null, not an empty array, when the detail set has no data sets. Names are
		// deduplicated in first-seen order, so data sets on sources A, B, A yield {A, B}.
		if(dataSetNames!=null&&dataSetNames.length>0){
			Vector v=new Vector();
			for(int i=0;i<dataSetNames.length;i++){
				JetRptDataSet dataSet=detailRptSet.getDataSet(dataSetNames[i]);
				String dataSourceName=dataSet.getDataSourceName();//得到每个数据集的数据源名字
				if(!v.contains(dataSourceName)){
					v.addElement(dataSourceName);//将数据源的名字加入Vector
				}
			}
			dataSourceNames=(String[])v.toArray(new String[0]);//得到明细报表集的数据源名字
		}
		// The detail set was loaded only to read its data sources, so its memory is released
		// before returning.
		detailRptSet.clearMem();//清内存
		
		return dataSourceNames;
	}

	@Override
	public String[] getUsedDataSets(String rptSetId, String rptName,
			String engineKeyword) throws JRScheduleException 
	{
		ReportViewCenter mainViewCenter=this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		Vector v=viewCenter.getUsedDataSet();
		return (String[])v.toArray(new String[0]);
	}

	@Override
	public String[] getRelevantReports(String rptSetId, String[] dataSetNames)
			throws JRScheduleException 
	{
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			throw e;
		}
		JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
		String[] rptNames=rptSetEngine.getReportNames();
		Vector vRptName=new Vector();
		for(int i=0;i<rptNames.length;i++){
			JRSReportEngine rptEngine=rptSetEngine.getReportEngine(rptNames[i]);
			String viewName=rptEngine.getReport().getCurViewName();
			ReportViewCenter viewCenter=rptEngine.getReportCenter().getReportViewCenter(viewName);//获得当前显示模板的设计区
			Vector vDataSetName=viewCenter.getUsedDataSet();//得到当前设计区使用的所有数据集的名字
			// The break keeps each report in the result at most once, even if it uses several of
			// the requested data sets. Result order follows getReportNames.
			for(int j=0;j<dataSetNames.length;j++){
				if(vDataSetName.contains(dataSetNames[j])){
					vRptName.addElement(rptNames[i]);//只要当前报表包含传入的数据集
					break;
				}
			}
		}
		return (String[])vRptName.toArray(new String[0]);
	}

	@Override
	public ReportRst refreshReport(String rptSetId, String rptName)
			throws JRScheduleException 
	{
		return null;
	}

	@Override
	public ReportRst closeReportSheets(String rptSetId, String[] rptNames) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.closeReportSheets()..., rptSetId : " + rptSetId
						+ " rptNames: " + jet.rptservice.util.Tools.toString(rptNames));
		JREngine jrEngine=htEngine.get(rptSetId);
		if (jrEngine == null) {
			JRScheduleException e = new JRSInvalidParameterException(
					250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017,
					new String[] { rptSetId }, e);
			throw e;
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		//　disconnect all detail engines.
		for (int i = 0; i < rptNames.length; i++) {
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			if( rptEngine == null ) continue;
			Vector vViewEngine = rptEngine.getViewEngines();
			for( int j=0; j<vViewEngine.size(); j++ ){
				JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(j );
				ScheduleHelper.syncAllDetailEngine( viewEngine );
				ScheduleHelper.notifyDetailEngineClose( viewEngine );
				ScheduleHelper.closeMasterDetaiExecutors( viewEngine );
			}
		}
		
		//　stop all view engines.
		for (int i = 0; i < rptNames.length; i++) {
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			if( rptEngine == null ) continue;
			Vector vViewEngine = rptEngine.getViewEngines();
			for( int j=0; j<vViewEngine.size(); j++ ){
				JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(j );	
				viewEngine.stop();
			}
		}
		
		//　waiting for stopping all view engines.
		for (int i = 0; i < rptNames.length; i++) {
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			if( rptEngine == null ) continue;
			Vector vViewEngine = rptEngine.getViewEngines();
			for( int j=0; j<vViewEngine.size(); j++ ){
				JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(j );	
				viewEngine.waitFinished();
				viewEngine.clear();
			}
		}
		
		//　mark the reports to be closed and free their memory.
		JetRptReport rpt;
		JetRptReportSet rptSet=rptSetEngine.getReportSet();
		String currentRptName = rptSet.getCurReportId();
		boolean changed = false;
		// The current report is matched before the engine lookup, so a named report without an
		// engine still clears the current report. changed records that, so a replacement is chosen
		// below.
		for( int i=0; i<rptNames.length; i++ ){
			if( rptNames[i].equals(currentRptName) ){
				currentRptName = null;
				changed = true;
			}
			
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			if( rptEngine == null ) continue;
					
			rpt = rptEngine.getReport();
			rpt.setStatus(1);
			rptEngine.clearMem();
			rptSetEngine.processEngineForClosedRpt(rptNames[i]);
		}
		
		//　choose the new current report if the current one was closed.
		String[] openedRptNames = rptSet.getOpenedRptNames();
		// When the current report was closed, the first still-opened report becomes current. If
		// none is open, the current id is set to null and the result carries no view name.
		if( openedRptNames.length > 0 && changed ){
			currentRptName = openedRptNames[0];
		}
		rptSet.setCurReportId(currentRptName);
		
		String curViewName = null;
		if( currentRptName != null ){
			curViewName = rptSetEngine.getReportEngine(currentRptName).getReport().getCurViewName();
		}
		ReportRst rst = new ReportRst(rptSetId, currentRptName, curViewName, 0, null, this);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.closeReportSheets(), return: " + rst);
		return rst;
	}

	@Override
	public void closeReport(String rptSetId) throws JRScheduleException 
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.closeReport()..., rptSetId: " + rptSetId);
		
		// The entry is removed before any cleanup, so a repeated call or any later lookup with
		// this id finds nothing. An unknown id returns quietly instead of throwing.
		JREngine jrEngine=htEngine.remove(rptSetId);
		if(jrEngine==null){
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.closeReport(), no such rptSetId: "+rptSetId);
			return;
		}
		JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
		JetRptReportSet rptSet=null;
		JetUUniverse unv=null;
		if(rptSetEngine!=null){
			//　disconnect all detail engines.
			String[] rptNames=rptSetEngine.getReportNames();
			for (int i = 0; i < rptNames.length; i++) {
				JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
				if( rptEngine == null ) continue;
				Vector vViewEngine = rptEngine.getViewEngines();
				for( int j=0; j<vViewEngine.size(); j++ ){
					JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(j );
					ScheduleHelper.syncAllDetailEngine( viewEngine );
					ScheduleHelper.notifyDetailEngineClose( viewEngine );
					ScheduleHelper.closeMasterDetaiExecutors( viewEngine );
				}
			}
			JReportEngine parentViewEngine = null;
			// Type 2 detaches this engine from the parent's master-detail component and type 1
			// from the parent's link component, both keyed by the parent component name. Only
			// these two types capture the report set and universe, so only they are freed below.
			switch( rptSetEngine.getType() ){
		
			case 2:
				MasterDetailInfo info = rptSetEngine.getMasterDetailInfo();
				parentViewEngine = rptSetEngine.getParentEngine();
				if( parentViewEngine != null )
				{
					ReportViewCenter parentViewCenter = parentViewEngine.getReportViewCenter();
					parentViewCenter.removeDetailReportEngine(info.getParentComponentName() );
				}
				rptSet = rptSetEngine.getReportSet();
				unv = rptSetEngine.getUniverse();
				break;
			case 1:
				LinkInfo linkInfo = rptSetEngine.getLinkInfo();
				parentViewEngine = rptSetEngine.getParentEngine();
				if( parentViewEngine != null )
				{
					ReportViewCenter parentViewCenter = parentViewEngine.getReportViewCenter();
					parentViewCenter.removeLinkReportEngine( linkInfo.getParentComponentName() );
				}
				rptSet = rptSetEngine.getReportSet();
				unv = rptSetEngine.getUniverse();
				break;
			default:
				break;
		}
		// On-demand report sets also have layout stopped on every view engine in the set, whatever
		// their type.
		if( rptSetEngine.isOnDemandReport() )
		{
			Vector vViewEngine = rptSetEngine.getAllReportViewEngines();
			if( vViewEngine != null ){
				for( int i=0; i<vViewEngine.size(); i++ ){
					JReportEngine viewEngine = (JReportEngine) vViewEngine.elementAt(i );
					viewEngine.stopLayoutOnly();
					}
				}
			}
		}		
		// The engine is exited before the report set and universe are freed. The report set drops
		// its universe reference before its own free, and the universe is then freed separately.
		jrEngine.exit();
		
		if(rptSet!=null){
			rptSet.setUniverse(null);
			rptSet.free();
		}
		if(unv!=null)
			unv.free();
		vRptSetId.remove(rptSetId);//从池里去掉该报表集的id
		jrEngine=null;
		Tools.logTrace(6, "End of DesignService.closeReport().");
	}
	
	@Override
	public ReportRst removeReportSheets(String rptSetId, String[] rptNames)
	throws JRScheduleException 
{
	JREngine jrEngine=htEngine.get(rptSetId);
	if(jrEngine==null){
		JRScheduleException e=new JRSInvalidParameterException(250001,
				new String[]{rptSetId},null);
		JRLog.error(2,86017,
				new String[]{rptSetId},e);
		throw e;
	}
	JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
	
	JetRptReportSet rptSet=rptSetEngine.getReportSet();
	String currentRptName = rptSet.getCurReportId();
	boolean changed = false;
	ReportSetLogic logic = null;
	// Current-report handling is the same as in closeReportSheets: a removed current report is
	// replaced by the first opened one, or by null if none remain.
	for( int i=0; i<rptNames.length; i++ ){
		if( rptNames[i].equals(currentRptName) ){
			currentRptName = null;
			changed = true;
		}
		
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
		// removeReport is looked up before the null check, but only reports that have an engine
		// are cleared and removed from the set.
		JetRptReport removeReport = rptSetEngine.getReport(rptNames[i]);
		if( rptEngine == null ) continue;
		
		// The logic object is fetched once, on the first report that has an engine.
		if( logic == null ) logic = ObjectLogicFactory.getReportSetLogic();
		String[] viewNames = rptEngine.getViewNames();
		for( int j=0; j<viewNames.length; j++ )
			rptSetEngine.clearMem(rptNames[i] );
		logic.removeReport(rptSet, removeReport);
	}
	
	String[] openedRptNames = rptSet.getOpenedRptNames();
	if( openedRptNames.length > 0 && changed ){
		currentRptName = openedRptNames[0];
	}
	rptSet.setCurReportId(currentRptName);
	
	String curViewName = null;
	if( currentRptName != null ){
		curViewName = rptSetEngine.getReportEngine(currentRptName).getReport().getCurViewName();
	}
	return new ReportRst(rptSetId, currentRptName, curViewName, 0, null, this);
}

	@Override
	public List getOriginalValueListForComp(String rptSetId, String rptName,
			String compName, String colName, int fromIndx, int number,
			String engineKeyword) throws JRScheduleException {
		// Defaults bIncludeNull to false.
		return getOriginalValueListForComp(rptSetId, rptName, compName, 
				colName,fromIndx, number,false,engineKeyword);
	}

	@Override
	public List getOriginalValueListForComp(String rptSetId,String rptName,String compName,
			String colName,int fromIndx,int number,boolean bIncludeNull,String engineKeyword) throws JRScheduleException 
	{
		JRLog.trace(6, "DesignService.getOriginalValueListForComp()..., rptSetId: " + rptSetId
				+ " rptName: " + rptName + " compName: " + compName + " colName: " + colName +
				" fromIndx: " + fromIndx + " number: " + number + " bIncludeNull: "+bIncludeNull+
				" engineKeyword: "+engineKeyword);
		// fromIndx must be 0 or more and number at least 1. Both are checked before the report set
		// lookup. The original-value variant passes 1 to getValueList and the current-value
		// variant passes 0; otherwise the two are identical.
		if(fromIndx<0)
			throw new JRSInvalidParameterException(250011,
					new String[]{String.valueOf(fromIndx)},null);
		if(number<=0)
			throw new JRSInvalidParameterException(250012,
					new String[]{String.valueOf(number)},null);
		//首先通过报表集ID得到报表集的引擎
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			throw e;
		}
		
		ReportViewCenter mainViewCenter=this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		List list=viewCenter.getValueList(compName,colName,fromIndx,number,1,bIncludeNull);
		Tools.logTrace(6, "End of DesignService.getOriginalValueListForComp().");
		return list;
	}

	@Override
	public List getCurrentValueListForComp(String rptSetId, String rptName,
			String compName, String colName, int fromIndx, int number,
			String engineKeyword) throws JRScheduleException {
		// Defaults bIncludeNULL to false.
		return getCurrentValueListForComp(rptSetId, rptName, compName, colName,
				fromIndx, number, false, engineKeyword);
	}

	@Override
	public List getCurrentValueListForComp(String rptSetId, String rptName,
			String compName, String colName, int fromIndx, int number,
			boolean bIncludeNULL, String engineKeyword)
			throws JRScheduleException {
		JRLog.trace(6, "DesignService.getCurrentValueListForComp()..., rptSetId: " + rptSetId
				+ " rptName: " + rptName + " compName: " + compName + " colName: " + colName +
				" fromIndx: " + fromIndx + " number: " + number);
		if(fromIndx<0)
			throw new JRSInvalidParameterException(250011,
					new String[]{String.valueOf(fromIndx)},null);
		if(number<=0)
			throw new JRSInvalidParameterException(250012,
					new String[]{String.valueOf(number)},null);
		
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			throw e;
		}
		
		ReportViewCenter mainViewCenter=this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		List list=viewCenter.getValueList(compName,colName,fromIndx,number,0,bIncludeNULL);
		
		Tools.logTrace(6, "End of DesignService.getCurrentValueListForComp().");
		return list;
	}

	@Override
	public int getResourceSqlTypeForComp(String rptSetId, String rptName,
			String compName, String colName, String engineKeyword)
			throws JRScheduleException {
		// Unlike getResourceSqlTypeForDataset, an unknown report set, component or data set here
		// is logged and reported as -1 rather than thrown.
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRScheduleException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			JRLog.error(2,86017,
					new String[]{rptSetId},e);
			return -1;
		}
		JRptSetEngine rptSetEngine=jrEngine.getRptSetEngine();
		//根据报表id得到报表对象
		JetRptReport rpt=rptSetEngine.getReport(rptName);
		String viewName=rpt.getCurViewName();
		//根据报表id得到当前显示模板的设计区
		ReportViewCenter mainViewCenter=rptSetEngine.getReportEngine(rptName).getReportCenter().getReportViewCenter(viewName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		//获得显示区的报表对象
		JetRptReport view=viewCenter.getReportView();
		//根据部件名字从显示区得到该报表对象
		JetRptObject o=(JetRptObject)view.nameToObject(compName);
		//如果该部件不存在，记录错误并返回-1
		if(o==null){
			JRScheduleException e = new JRSInvalidParameterException(
					250010,
					new String[] { compName }, null);
			JRLog.error(2, 86024,
					new String[] { compName }, e);
			return -1;
		}
		DataSet dataSet=null;
		// A component that is itself a data set is used directly. Otherwise the data set behind
		// the component is looked up.
		if(o instanceof DataSet)
			dataSet=(JetRptDataSet)o; //得到该部件所使用的数据集
		else 
			dataSet=ReportTools.getDataSet(o);
		if(dataSet==null){
			JRScheduleException e = new JRSInvalidParameterException(
					250015,
					new String[] { compName }, null);
			JRLog.error(2, 86029,
					new String[] { compName }, e);
			return -1;
		}
		return getResourceSqlTypeForDataset(rptSetId, rptName, dataSet.getName(),colName, engineKeyword);
	}

	@Override
	public int getResourceSqlTypeForDataset(String rptSetId, String rptName,
			String datasetName, String colName, String engineKeyword)
			throws JRScheduleException {
		// An unknown report set id or a null data set name throws. A missing data set, an unknown
		// column or an unsupported resource kind returns -1.
		JREngine jrEngine=htEngine.get(rptSetId);
		if(jrEngine==null){
			JRSInvalidParameterException e=new JRSInvalidParameterException(250001,
					new String[]{rptSetId},null);
			throw e;
		}
		if(datasetName==null){
			JRSInvalidParameterException e=new JRSInvalidParameterException(250009,
					new String[]{datasetName},null);
			throw e;
		}
		ReportViewCenter mainViewCenter=this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter=getRptViewCenter(mainViewCenter,engineKeyword);
		DataSetCenter datasetCenter=viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(datasetName);
		DataSet dataset=datasetCenter.getDataSet();
		
		if(dataset==null){
			JRScheduleException e = new JRSInvalidParameterException(
					250009,
					new String[] { datasetName}, null);
			JRLog.error(2, 250009,e);
			return -1;
		}
		
		JetUResourceEntity en=dataset.getResourceByName(colName);
		if(en==null){
			JRLog.error(3,3215003, new String[]{colName});
			return -1;
		}
		if(en instanceof JetUDBField){
			return ((JetUDBField)en).getSqlType();
		}
		else if(en instanceof JetUParameter){
			// A parameter's SQL type is taken from its current value, not from the parameter
			// entity.
			return ((JetUParameter)en).getValue().getSqlType();
		}
		else if(en instanceof JetUFormula){
			return ((JetUFormula)en).getSqlType();
		}
		else{
			JRLog.error(3,3215005, new String[]{colName});
			return -1;
		}
	}



    /**
     * finalize
     */
    public void finalize() {
        // Releases every report set's memory before dropping the map. Afterwards both fields are
        // null, so the instance no longer holds any engine.
        if (htEngine != null) {
            Enumeration en = htEngine.keys();
            while (en.hasMoreElements()) {
                JREngine jrEngine = htEngine.get(en.nextElement());
                JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
                if (rptSetEngine != null) {
                    // Engines without a report-set engine are skipped.
                    rptSetEngine.clearMem();
                }
            }
            htEngine.clear();
            htEngine = null;
        }

        if (vRptSetId != null) {
            vRptSetId.clear();
            vRptSetId = null;
        }
    }


    /**
     * <p>Title: testGetAvlGroupValue</p>
     *
     * <p>Description: For test only.</p>
     *
     * @param rptSetId String
     * @return Vector
     */
    public Vector testGetAvlGroupValue(String rptSetId) {
        JREngine jrEngine = htEngine.get(rptSetId);
        return jrEngine.getAvlGroupFields();
    }

    /**
     *
     * @param rptSetId String
     * @param rptName String
     * @return ReportViewCenter
     * @throws JRSInvalidParameterException
     */
    private ReportViewCenter getRptViewCenter(String rptSetId,
                                              String rptName) throws
            JRSInvalidParameterException {
        // An unknown report-set id is reported as an invalid parameter. The view is taken from the
        // report's current view name, so the result follows whichever view is current at call
        // time.
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine == null) {
            JRSInvalidParameterException e = new
                    JRSInvalidParameterException(250001,
                                                 new String[] {rptSetId}, null);
            throw e;
        }

        JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
        ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
        JetRptReport report = rptSetEngine.getReport(rptName);
        String viewName = report.getCurViewName();
        ReportViewCenter viewCenter = rptSetCenter.getReportViewCenter(rptName,
                viewName);
        return viewCenter;
    }

    /**
     *
     * @param rptSetEngine JRptSetEngine
     * @param rptName String
     * @return ReportViewCenter
     */
    private ReportViewCenter getCurrViewCenter(JRptSetEngine rptSetEngine,
                                               String rptName) {
        // Same lookup as getRptViewCenter, but it starts from an engine already in hand and skips
        // the report-set id check.
        JetRptReport report = rptSetEngine.getReport(rptName);
        String viewName = report.getCurViewName();

        return rptSetEngine.getReportSetCenter().getReportViewCenter(rptName,
                viewName);
    }

    /**
     *
     * @param mainViewCenter ReportViewCenter
     * @param engineKeyword String
     * @return ReportViewCenter
     * @throws JRSInvalidParameterException
     */
    private ReportViewCenter getRptViewCenter(ReportViewCenter mainViewCenter,
                                              String engineKeyword) throws
            JRSInvalidParameterException {
        // engineKeyword selects a sub-engine registered on the main view center. An unknown
        // keyword raises an invalid-parameter error instead of returning null.
        JReportEngine viewEngine = mainViewCenter.getRptViewEngine(
                engineKeyword);
        if (viewEngine == null) {
            JRSInvalidParameterException e = new
                    JRSInvalidParameterException(220026, new String[] {engineKeyword},
                    null);
            throw e;
        }

        return viewEngine.getReportViewCenter();
    }

    /**
     *
     * @param node Group
     * @return Group
     */
    private Group getMainNode(Group node) {
        // A branch node is kept in the siblings vector of one of its parent's children, and that
        // child is the main node. For example, if parent P has children [A] and A's siblings are
        // [B], then getMainNode(B) returns A. A root node, or a node found in no sibling vector,
        // maps to itself.
        Group parent = node.getParent();
        if (parent == null) {
            return node;
        }
        Vector children = parent.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Group child = (Group) children.get(i);
            Vector siblings = child.getSiblings();
            if (siblings != null && siblings.contains(node)) {
                return child;
            }
        }
        return node;
    }


    /**
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][] groupNodeIndex[0][i]: branch index,
     * groupNodeIndex[1][i]: branch number, i from 0 to the layer of the node
     * of group tree.
     * @return boolean
     * @throws JRScheduleException
     */
    public boolean canGoUp(String rptSetId, String rptName, String engineKeyword,
                           String sectionName, int groupTreeIndex,
                           int[][] groupNodeIndex) throws JRScheduleException {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();

        JetRptReport view = viewEngine.getReport();
        // sectionName must name a data container in the view, because the result is cast to
        // JetRptDataContainer.
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(
                sectionName);
        try {
            Group root = viewEngine.getGroupTree(dc, groupTreeIndex);
            Group node = root.peek(groupNodeIndex, true);

            Group parent = null;
            // The root has no level above it.
            if ((parent = node.getParent()) == null) { // root node
                return false;
            }
            // When data is inherited, the tree also holds the enclosing container's groups. Going
            // up is allowed only while the parent lies below this container's boundary model, and
            // a null boundary always answers false.
            GroupModel rootmodel = getRootGroupModel(root.getGroupModel(), dc);
            if(rootmodel == null) {
                return false;
            }
            // For example, with a boundary group index of 1, a parent at index 1 gives false and a
            // parent at index 2 gives true.
            if(parent.getGroupModel().getGroupIndex() <= rootmodel.getGroupIndex()) {
                return false;
            }
            return true;
        }
        catch (DSException e) {
            // Both engine exceptions map to the same path error, so callers cannot tell a bad node
            // path from a stopped engine.
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
    }

    public boolean canGoDown(String rptSetId, String rptName, String engineKeyword,
                             String sectionName, int groupTreeIndex,
                             int[][] groupNodeIndex) throws JRScheduleException {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();

        JetRptReport view = viewEngine.getReport();
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(
                sectionName);

        try {
            Group root = viewEngine.getGroupTree(dc, groupTreeIndex);

            Group node = root.peek(groupNodeIndex, true);

            Group mainnode = getMainNode(node);
            // A non-null children vector counts as having children, even when it holds no
            // elements.
            if (mainnode.getChildren() != null) { // has children
                return true;
            }

            // A main node with no children can still go down if any of its branches has children.
            Vector siblings = mainnode.getSiblings();
            if (siblings == null) {
                return false;
            }

            int size = siblings.size();
            for (int i = 0; i < size; i++) {
                Group sibling = (Group) siblings.get(i);
                if (sibling.getChildren() != null) { // has children
                    return true;
                }
            }
            return false;

        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
    }


    public boolean hasBranch(String rptSetId, String rptName, String engineKeyword,
                             String sectionName, int groupTreeIndex,
                             int[][] groupNodeIndex) throws JRScheduleException {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();

        JetRptReport view = viewEngine.getReport();
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(
                sectionName);

        try {
            Group root = viewEngine.getGroupTree(dc, groupTreeIndex);
            Group node = root.peek(groupNodeIndex, true);

            Group mainnode = getMainNode(node);
            // Branches exist exactly when the main node has a siblings vector, whether or not it
            // is empty.
            Vector siblings = mainnode.getSiblings();
            if(siblings != null) { // has branch
                return true;
            }
            return false;
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"parameter path error"}, e);
        }
    }

    /**
     * Finds the group model just above the container's own first group, so that canGoUp can stop
     * at the container's boundary. It returns null when the container is neither a section nor a
     * new table, or when its first group is not found in the model chain.
     */
    private GroupModel getRootGroupModel(GroupModel root, JetRptDataContainer dc) {
        Tools.logTrace(6, "DesignService.getRootGroupModel()...");

        // Without data inheritance the whole tree belongs to this container, so the tree's own
        // root model is the boundary.
        if(!dc.dataInherit.get()) {
            return root;
        }

        GroupModel model = root;
        GroupModel rootForSelf = null;
        Object creator = null;
        if(dc instanceof JetRptSectionObject) {
            JetRptSectionObject secObj = (JetRptSectionObject)dc;
            Vector vGs = secObj.getGroupPanels();
            if(vGs != null && vGs.size() > 0) {
                creator = vGs.firstElement();
            }
        }
        else if(dc instanceof JetRptNewTable) {

            JetRptNewTable table = (JetRptNewTable)dc;
            Vector vGs = table.getGroups();
            if(vGs != null && vGs.size() > 0) {
                creator = vGs.firstElement();
            }
        }
        else {
            return null;
        }

        if(creator != null) {
            Object o = null;

            // Walks the chain from the tree root through nextToMe, matching the model creator by
            // identity with the container's first group. The first model is tested before
            // advancing, so root must not be null.
            do {
                o = model.getModelCreater();
                if(o!= null && o instanceof JetRptGroupPanel) {
                    if(o == creator) {
                        // The boundary is the model before the container's own first group, so the
                        // container's first own level still lies above it.
                        rootForSelf = model.prevGroupModel();
                        return rootForSelf;
                    }
                }
            } while((model = model.nextToMe()) != null);
        }

        return rootForSelf;
    }


    /**
     * getAllGroupNames
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @return BrowseInfo[], or null if there is no group tree
     * @throws JRScheduleException
     */
    public BrowseInfo[] getAllGroupNames(String rptSetId, String rptName,
                                         String engineKeyword,
                                         String sectionName) throws
            JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getAllGroupNames()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " + engineKeyword +
                        " sectionName: " + sectionName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);

        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JetRptReport view = viewEngine.getReport();

        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(
                sectionName);

        // Only the first group tree of the container is read.
        int groupTreeIndex = 0;
        Group group = null;
        try {
            group = viewEngine.getGroupTree(dc, groupTreeIndex);
        }
        catch (JRStopEngineException e) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6,
                            "End of DesignService.getAllGroupNames(), throw exception: \n" +
                            e);
            }
            throw new JRScheduleException(e);
        }

        // No group tree yields null rather than an empty array, so callers must check for null.
        if (group == null) {
            Tools.logTrace(6,
                           "End of DesignService.getAllGroupNames(), return null.");
            return null;
        }

        Vector vInfo = new Vector();
        Vector vGroupName = new Vector();
        GroupModel model = group.getGroupModel();
        String name = null;
        while (model != null) {
            name = model.getFullGroupByName();
            // Names are de-duplicated on the full group-by name, keeping the group index of the
            // first model met in chain order. For example, models named A, B, A give two entries:
            // the first A and B.
            if (!vGroupName.contains(name)) {
                vGroupName.addElement(name);
                vInfo.addElement(new BrowseInfo(model.getGroupIndex(), name));
            }
            model = model.nextToMe();
        }

        BrowseInfo[] infos = (BrowseInfo[]) vInfo.toArray(new BrowseInfo[0]);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignService.getAllGroupNames()..., return: " +
                        infos);
        }

        return infos;
    }

    /**
     * getGoToValues
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][]
     * @param branchIndex int
     * @return BrowseInfo[]
     * @throws JRScheduleException
     */
    public BrowseInfo[] getGoToValues(String rptSetId, String rptName, String engineKeyword,
                                String sectionName, int groupTreeIndex, int[][] groupNodeIndex,
                                int branchIndex) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getGoToValues()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " +  engineKeyword +
                        " sectionName: " +  sectionName +
                        " groupTreeIndex: " +  groupTreeIndex +
                        " groupNodeIndex: " + Tools.toString(groupNodeIndex) +
                        " branchIndex: " + branchIndex);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        BrowseInfo[] infos = null;

        try {
            // engineKeyword is not resolved here. DataHelper receives it as-is together with the
            // report-set engine behind the main view.
            infos = new DataHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())
                    .getGoToValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex,
                                   branchIndex);
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }

        // Only the number of values is traced, not the values themselves.
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignServiceImpl.getGoToValues()..., return values: " +
                        (infos == null ? "null" : String.valueOf(infos.length)));
        }

        return infos;
    }
    /**
     * getGoDownBranches
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][]
     * @return BrowseInfo[]
     * @throws JRScheduleException
     */
    public BrowseInfo[] getGoDownBranches(String rptSetId, String rptName, String engineKeyword,
                                     String sectionName, int groupTreeIndex, int[][] groupNodeIndex)
            throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getGoDownBranches()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " +  engineKeyword +
                        " sectionName: " +  sectionName +
                        " groupTreeIndex: " +  groupTreeIndex +
                        " groupNodeIndex: " + Tools.toString(groupNodeIndex)
                        );
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        BrowseInfo[] infos = null;
        try {
            infos = new DataHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())
                    .getGoDownBranches(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex);
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }

        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignServiceImpl.getGoDownBranches()..., return values: " +
                        (infos == null ? "null" : String.valueOf(infos.length)));
        }

        return infos;
    }


    /**
     * getGoDownValues
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][]
     * @param branchIndex int
     * @return BrowseInfo[]
     * @throws JRScheduleException
     */
    public BrowseInfo[] getGoDownValues(String rptSetId, String rptName, String engineKeyword,
                                        String sectionName, int groupTreeIndex,  int[][] groupNodeIndex,
                                        int branchIndex)
            throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getGoDownValues()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " +  engineKeyword +
                        " sectionName: " +  sectionName +
                        " groupTreeIndex: " +  groupTreeIndex +
                        " groupNodeIndex: " + Tools.toString(groupNodeIndex)+
                        " branchIndex: " + branchIndex);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        BrowseInfo[] infos = null;
        try {
            infos = new DataHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())
                    .getGoDownValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex, branchIndex);
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }

        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignServiceImpl.getGoDownValues()..., return values: " +
                        (infos == null ? "null" : String.valueOf(infos.length)));
        }

        return infos;    }

    /**
     * getGoUpValues
     *
     * @param rptSetId String
     * @param rptName String
     * @param engineKeyword String
     * @param sectionName String
     * @param groupTreeIndex int
     * @param groupNodeIndex int[][]
     * @return BrowseInfo[]
     * @throws JRScheduleException
     */
    public BrowseInfo[] getGoUpValues(String rptSetId, String rptName, String engineKeyword,
                                         String sectionName, int groupTreeIndex, int[][] groupNodeIndex)
            throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "DesignServiceImpl.getGoUpValues()..." +
                        ", rptSetId: " + rptSetId +
                        " rptName: " + rptName +
                        " engineKeyword: " +  engineKeyword +
                        " sectionName: " +  sectionName +
                        " groupTreeIndex: " +  groupTreeIndex +
                        " groupNodeIndex: " + Tools.toString(groupNodeIndex)
                        );
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        BrowseInfo[] infos = null;
        try {
           infos = new DataHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())
                   .getGoUpValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex);
        }
        catch (DSException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }
        catch (JRStopEngineException e) {
            throw new JRScheduleException(250016,
                                          new String[] {"pararmeter path error"}, e);
        }

        if(JRLog.isTrace(6)) {
            JRLog.trace(6,
                        "End of DesignServiceImpl.getGoUpValues()..., return values: " +
                        (infos == null ? "null" : String.valueOf(infos.length)));
        }

        return infos;    }

    /**
     *
     * @param rptSetId String
     * @param rptName String
     * @param datasetName String
     * @param colName String
     * @param engineKeyword String the engine the report belongs to.
     * @return boolean
     * @throws JRScheduleException if get report set engine error.
     * @see DesignService#isArray
     */
    public boolean isArray(String rptSetId, String rptName, String datasetName,
                           String colName, String engineKeyword) throws
            JRScheduleException {
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine == null) {
            JRSInvalidParameterException e = new
                    JRSInvalidParameterException(250001,
                                                 new String[] {rptSetId}, null);
            throw e;
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        DataSetCenter datasetCenter =
                viewCenter.getReportViewEngine().getReportSetCenter().
                getDataSetCenter(datasetName);
        // The data set center exists but holds no data set, which is reported against the data set
        // name.
        DataSet dataset = datasetCenter.getDataSet();
        if (dataset == null) {
            JRScheduleException e = new JRSInvalidParameterException(250009,
                    new String[] {datasetName}, null);
            throw e;
        }

        JetUResourceEntity en = dataset.
                                getResourceByName(colName);
        // A column name unknown to the data set is reported through a CannotFindEntity carrying
        // the column name.
        if (en == null) {
            throw new JRScheduleException(250004,
                                          new Object[] {new CannotFindEntity(
                    colName)}, null);
        }
        return en.getColDesc().isArray();
    }

    /**
     *
     * @param rptSetEngine JRptSetEngine
     * @param rptNames String[]
     * @return Vector[]
     */
    private Vector[] getReportViewNames(JRptSetEngine rptSetEngine,
                                        String[] rptNames) {
        // Returns one vector per report name, in the same order as rptNames, each holding that
        // report's view names in engine order.
        Vector[] vs = new Vector[rptNames.length];
        for (int i = 0; i < rptNames.length; i++) {
            vs[i] = new Vector();
            JRSReportEngine rptEngine = rptSetEngine.getReportEngine(
                    rptNames[i]);

            String[] viewNames = rptEngine.getViewNames();

            for (int j = 0; j < viewNames.length; j++) {
                vs[i].addElement(viewNames[j]);
            }
        }

        return vs;
    }

    /**
     * getObjectByInstName
     *
     * @param rptSetId String
     * @param rptName String
     * @param compName String
     * @param engineKeyword String
     * @return JetRptObject
     * @throws JRScheduleException if no such component exists.
     */
    public JetRptObject getObjectByInstName(String rptSetId, String rptName,
                                            String compName,
                                            String engineKeyword) throws
            JRScheduleException {
        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JetRptReport view = viewCenter.getReportView();
        JetRptObject o = (JetRptObject) view.nameToObject(compName);
        if (o == null) { // fall back to a data set of the report set
            o = (JetRptObject) view.getReportset().nameToObject(compName);
            // Only a DataSet is accepted from the report set. Any other object with that name is
            // treated as not found.
            if(!(o instanceof DataSet)) {
                o = null;
            }
        }

        if (o == null) {
            JRScheduleException e = new JRSInvalidParameterException(250010,
                    new String[] {compName}, null);
            // The failure is logged before it is thrown to the caller.
            JRLog.error(5, 86024,
                                              new String[] {compName}, e);
            throw e;
        }
        return o;
    }

    public boolean isValidForDrillToDetail(ActionWithValueInfo drillValue) {
        List values = drillValue.getAvailableValues();
        // Every available value must name a column. A null or whitespace-only name rejects the
        // whole drill, and an empty list is accepted.
        for(int i = 0; i < values.size(); i++) {
            DbValueComparer comp = (DbValueComparer)values.get(i);
            String clName = comp.getColumnName();
            if(clName == null || clName.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * clears engine and memory associated with this report set id.
     *
     * @see DesignService#clearMem
     */
    public void clearMem(String rptSetId) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                              "DesignService.clearMem()...,rptSetId: " +
                              rptSetId);
        }

        if (htEngine != null) {
            // The engine is taken out of the map before its memory is released, so it is no longer
            // reachable by id.
            JREngine jrEngine = htEngine.remove(rptSetId);
            if (jrEngine != null) {
                JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
                if (rptSetEngine != null) {
                    rptSetEngine.clearMem();
                }
                htEngine.remove(rptSetId);
            }
        }

        if (vRptSetId != null) {
            // An id that is not in the list leaves the list unchanged.
            vRptSetId.remove(rptSetId);
        }
        Tools.logTrace(6,
                       "End of DesignService.clearMem().");
    }

    /**
     * @see DesignService#clearMem
     */
    public void clearMem() {
        // Releases all report sets at once and leaves both collections null.
        finalize();
    }

    /**
     * Pairs a group node with its path in groupNodeIndex form.
     */
	/** dataengine api's <code>Group</code> of a report. */
    private class GroupInfo {
		/**
		 * Holds one group node and its group number, a two-row array with one column per level.
		 */
		private Group node;
		private int[][] groupNo;
	}

	/**
	 * Traverse the group tree recursively.
	 * 
	 * @param groupInfo
	 *            group information
	 * @param groupIndex
	 *            group index
	 */
	private void traverseGroupTree(Group node, Group locateroot,
			GroupInfo groupInfo, ArrayList list, int groupIndex, boolean flag) {
		// Collection only starts once the walk reaches locateroot. From there, flag is true for
		// that node and everything below it. flag is a parameter, so setting it here only affects
		// this call and the calls it makes.
		boolean locatesibling = true;
		if (node == locateroot) {
			flag = true;
			// At locateroot the siblings are not walked, so the matches come only from
			// locateroot's own subtree and the nodes visited after it.
			locatesibling = false;
		}
		// get children from the node
		Vector childrens = node.getChildren();

		if (childrens != null) {
			int size = childrens.size();
			for (int i = 0; i < size; i++) {
				Group child = (Group) childrens.get(i);

				GroupInfo childInfo = new GroupInfo();
				// A child builds its group number from its parent's groupNo as it stands.
				setGroupInfo(child, childInfo, groupInfo.groupNo);

				// A group is collected only if it is at the requested group index, lies under
				// locateroot, and is available.
				if (child.getGroupModel().getGroupIndex() == groupIndex
						&& flag && child.isAvail()) {
					list.add(childInfo);
				}
				traverseGroupTree(child, locateroot, childInfo, list,
						groupIndex, flag);
			}
		}
		if (!locatesibling)
			return;

		Vector siblings = node.getSiblings();

		if (siblings != null) {
			int size = siblings.size();
			for (int i = 0; i < size; i++) {
				Group sibling = (Group) siblings.get(i);

				GroupInfo siblingInfo = new GroupInfo();

				// Siblings share this node's parent, so their group number is built from this
				// node's groupNo with the last column dropped.
				int[][] parentInfo = getParentInfo(groupInfo.groupNo);

				setGroupInfo(sibling, siblingInfo, parentInfo);

				if (sibling.getGroupModel().getGroupIndex() == groupIndex
						&& flag && sibling.isAvail()) {
					list.add(siblingInfo);
				}

				traverseGroupTree(sibling, locateroot, siblingInfo, list,
						groupIndex, flag);
			}
		}
	}

	/**
	 * Get eliminated group no.
	 * 
	 * @param array
	 *            the group no relative
	 * @return <code>int [][]</code>
	 */
	private int[][] getParentInfo(int[][] array) {
		// A null input gives null, and setGroupInfo then gets a null parent group number.
		if (array == null)
			return null;

		// The array must have two rows and at least one column. With zero columns the new size is
		// -1, and the allocation throws NegativeArraySizeException. Example: {{1,2,3},{4,5,6}}
		// becomes {{1,2},{4,5}}.
		int column = array[0].length;
		int[][] newarray = new int[2][column - 1];

		for (int i = 0; i < column - 1; i++) {
			newarray[0][i] = array[0][i];
			newarray[1][i] = array[1][i];

		}
		return newarray;
	}

    /**
     * Builds the path of a node from its parent's path in the same two-row form as groupNodeIndex.
     * Row 0 holds branch indexes and row 1 holds group numbers, and the node's own pair is
     * appended. For example, [[0,1],[3,2]] with a node at branch 0, number 5 gives
     * [[0,1,0],[3,2,5]]. A null groupNo gives a one-column path.
     */
    private void setGroupInfo(Group node, GroupInfo groupInfo, int[][] groupNo)
    {
        groupInfo.node = node;
        int length;
        if (groupNo == null) {
            length = 0;
        }
        else {
            // Only row 0's length is read, so both rows of groupNo must be at least that long.
            length = groupNo[0].length;
        }
        // A new array is built, so the caller's groupNo is never written.
        groupInfo.groupNo = new int[2][length + 1];
        for (int i = 0; i < length; i++) {
            groupInfo.groupNo[0][i] = groupNo[0][i];
            groupInfo.groupNo[1][i] = groupNo[1][i];
        }
        groupInfo.groupNo[0][length] = node.getBranchIdx();
        groupInfo.groupNo[1][length] = node.groupNumber();
    }

	/**
	 * Get the topN values of the specified column in the group tree of the
	 * specified data component.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @param compName
	 *            component name
	 * @param groupTreeIndex
	 *            groupTree index
	 * @param colName
	 *            column name
	 * @param topN
	 *            top number
	 * @return legal top N column values
	 * @throws jet.rptservice.api.exception.JRScheduleException
	 */
	@Override
	public DbValue[] getTopNValues(String rptSetId, String rptName,
			String engineKeyword, String compName, int groupTreeIndex,
			String colName, int topN) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					strCat(new String[] { "DesignService.getTopNValues()..., rptSetId: ",
							rptSetId,
							" rptName: ",
							rptName,
							" engineKeyword: ",
							engineKeyword,
							" compName: ",
							compName,
							" groupTreeIndex: ",
							String.valueOf(groupTreeIndex),
							" colName: ",
							colName,
							" topN: ",
							String.valueOf(topN) }));

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);
		JReportEngine viewEngine = viewCenter.getReportViewEngine();

		JetRptReport view = viewEngine.getReport();
		JetRptDataContainer dc = (JetRptDataContainer) view
				.nameToObject(compName);

		Group group = null;
		DbValue[] values = null;

		try {
			// groupTreeIndex picks an entry from the container's current query ids. An index
			// outside that list throws IndexOutOfBoundsException, which is not converted to
			// JRScheduleException.
			List ids = viewEngine.getCurQueryIds(dc);
			group = viewEngine.getDataService().getResult(
					((Integer) ids.get(groupTreeIndex)).intValue());

			values = GroupTool.getTopNValues(topN, colName, group);
		} catch (DSException e) {
			throw new JRScheduleException(250019, e);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(250019, e);
		}

		Tools.logTrace(6, "End of DesignService.getTopNValues().");

		return values;
	}

	/**
	 * Get the bottomN values of the specified column in the group tree of the
	 * specified data component.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @param compName
	 *            component name
	 * @param groupTreeIndex
	 *            groupTree index
	 * @param colName
	 *            column name
	 * @param bottomN
	 *            bottom N number
	 * @return legal bottom N column values
	 * @throws jet.rptservice.api.exception.JRScheduleException
	 * @see #getTopNValues(String, String, String, String, int, String, int)
	 */
	@Override
	public DbValue[] getBottomNValues(String rptSetId, String rptName,
			String engineKeyword, String compName, int groupTreeIndex,
			String colName, int bottomN) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					strCat(new String[] { "DesignService.getBottomNValues()..., rptSetId: ",
							rptSetId,
							" rptName: ",
							rptName,
							" engineKeyword: ",
							engineKeyword,
							" compName: ",
							compName,
							" groupTreeIndex: ",
							String.valueOf(groupTreeIndex),
							" colName: ",
							colName,
							" topN: ",
							String.valueOf(bottomN) }));

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		JetRptReport view = viewEngine.getReport();
		JetRptDataContainer dc = (JetRptDataContainer) view
				.nameToObject(compName);

		Group group = null;
		DbValue[] values = null;

		try {
			// Same lookup as getTopNValues, so the same index range applies and the same failures
			// map to 250019.
			List ids = viewEngine.getCurQueryIds(dc);
			group = viewEngine.getDataService().getResult(
					((Integer) ids.get(groupTreeIndex)).intValue());

			values = GroupTool.getBottomNValues(bottomN, colName, group);
		} catch (DSException e) {
			throw new JRScheduleException(250019, e);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(250019, e);
		}

		Tools.logTrace(6, "End of DesignService.getBottomNValues().");

		return values;
	}

	/* Concatenates the given strings. */
	private String strCat(String[] strs) {
		// A null array gives null and an empty one gives "". A single element is returned as is,
		// even if it is null; in longer arrays a null element is appended as the text "null".
		if (strs == null)
			return null;

		if (strs.length == 0)
			return "";

		if (strs.length == 1)
			return strs[0];

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++)
			sb.append(strs[i]);

		return sb.toString();
	}

	/**
	 * Get the engine keyword list of the specified report, which is the array
	 * of the engine keywords of all of the subreports in the report.
	 * 
	 * @param rptSetId
	 *            the specified report headquarter id
	 * @param rptName
	 *            the specified report name
	 * @return <code>String[]</code>, the array of the engine keywords
	 * @throws JRScheduleException 
	 *             exception during getting sub engine keyword array
	 */
	@Override
	public String[] getSubEngineKeyword(String rptSetId, String rptName)
			throws JRScheduleException {
		JRptSetEngine setEngine = getJREngine(rptSetId).getRptSetEngine();
		// Only the report's current view is used, so subreports of other views are not listed.
		String viewName = setEngine.getReport(rptName).getCurViewName();
		ReportViewCenter viewCenter = setEngine.getViewEngine(rptName, viewName)
				.getReportViewCenter();

		JSubReportEngine[] subRptEngines = viewCenter.getAllSubReportEngine();
		Vector ret = new Vector();

		for (int i = 0; i < subRptEngines.length; i++) {
			JSubReportEngine subengine = subRptEngines[i];
			ret.addElement(subengine.getEngineKeyWord());
		}

		// When there are no subreports the result is an empty array, not null.
		return (String[]) ret.toArray(new String[0]);
	}

	/**
	 * Get the JetRptReport instance of the specified report and corresponding
	 * engineKeyword.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @return JetRptReport JetRptReport of specified resource
	 * @throws jet.rptservice.api.exception.JRScheduleException
	 *             if meet exception during geting JetRptReport according to
	 *             given parameters
	 */
	@Override
	public JetRptReport getReport(String rptSetId, String rptName,
			String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		return viewCenter.getReportViewEngine().getReport();
	}

	/**
	 * To know whether data in the query result specified by dataset is in
	 * alphabetic order.
	 * 
	 * @param rptSetId
	 *            id of reportset where the report is
	 * @param rptName
	 *            name of the report
	 * @param dataSetName
	 *            dataset name
	 * @param engineKeyword
	 *            engine keyword which points to the specified report in the
	 *            reportset
	 * @return <code>true</code> if data in the query result specified by
	 *         dataset is in alphabetic order, otherwise return
	 *         <code>false</code>
	 * @throws JRScheduleException
	 *             exception during judging whether data in the query result
	 *             specified by dataset is in alphabetic order
	 */
	@Override
	public boolean isAlphabeticOrder(String rptSetId, String rptName,
			String dataSetName, String engineKeyword)
			throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		DataSetCenter datasetcenter = viewCenter.getReportViewEngine()
				.getReportSetCenter().getDataSetCenter(dataSetName);

		// A missing dataset center is reported with the report set id (250001). A center without a
		// dataset is reported with the dataset name (250009).
		if (datasetcenter == null) {
			throw new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
		}
		JetRptDataSet dataset = datasetcenter.getDataSet();
		if (dataset != null) {
			return dataset.isAlphabeticOrder.get();
		}

		throw new JRSInvalidParameterException(250009,
				new String[] { dataSetName }, null);
	}

	/**
	 * Get the cssfile name of the specified report.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @return the css file name
	 * @throws jet.rptservice.api.exception.JRScheduleException
	 *             if meet exception during getting cssfile name for the report
	 */
	@Override
	public String getCSSFileName(String rptSetId, String rptName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getCSSFileName()..., rptSetId: "
					+ rptSetId + " rptName: " + rptName);

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		String name = mainViewCenter.getRptCenter().getReport()
				.getCurrentViewObject().getCSSFileName();

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End of DesignService.getCSSFileName(), return: " + name);

		return name;
	}

	/**
	 * <pre>
	 * Refreshes the specified dataset of the report:
	 * 1. Refresh the dataset through the action helper.
	 * 2. Stop the invalid reports.
	 * 3. Re-run the main report.
	 * 4. Return the resulting ReportRst.
	 * </pre>
	 */
	@Override
	public ReportRst refresh(String rptSetId, String mainRptName,
			String dataSetName, String engineKeyword)throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.refresh()..., rptSetId: " + rptSetId
					+ " rptName: " + mainRptName + " engineKeyword: "
					+ engineKeyword + " dataSetName: " + dataSetName);

		// The engine must already be in htEngine. If it is not, the error is logged and thrown,
		// and nothing is refreshed.
		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null) {
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			throw e;
		}

		JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
		//if main is rsd, throw exception
		if(mainRptSetEngine.isRsd() || mainRptSetEngine.isBurstingRsd()){
			JRScheduleException exception = new JRScheduleException(250030);
			Tools.logTrace(4, exception);
			throw exception;
		}
		
		ReportViewCenter mainViewCenter = null;
		try {
			// If the main report's view center cannot be found, no exception is thrown. Instead
			// the caller gets a ReportRst with status 3 that carries the error and names all three
			// keys.
			mainViewCenter = getRptViewCenter(rptSetId, mainRptName);
		} catch (JRSInvalidParameterException e) {
			JRSInvalidParameterException exp = new JRSInvalidParameterException(
					250004,new String[] {
							rptSetId + "," + mainRptName + ","+ engineKeyword
					}, null);
			return new ReportRst(rptSetId, mainRptName,
					null, 3, exp, this);
		}
		String mainViewName = mainViewCenter.getViewName();
		ReportSetActionResult rsar = new ActionHelper(mainRptSetEngine).refresh(
						mainRptName, mainViewName, engineKeyword, dataSetName);
		HashMap hmActionRst = new HashMap();
		// The run step gets the refresh result keyed by engine keyword, so it can match the result
		// to the engine that owns the dataset.
		hmActionRst.put(getKeyOfEngineKeyword(engineKeyword), rsar);

		ReportRst rst = null;
		
		// stop all the invalid reportes first
		ScheduleHelper scheduleHelper = new ScheduleHelper(mainRptSetEngine);
		// Invalid reports must be stopped before their subreports are prepared and the main report
		// is run again.
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);

		try {
			// prepare the invalid subreports before running the report
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			scheduleHelper.runReport(mainRptName, mainViewName,	hmActionRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			// A run failure gives status -1 and a null service reference, instead of the exception
			// going up to the caller.
			rst = new ReportRst(rptSetId, mainRptName, mainViewName,
					-1, e, null);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords()..., return: " + rst);

			return rst;
		}

		rst = getReportRst(rptSetId, mainRptName, mainViewName);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.setLimitedRecords(), return: "
					+ rst);

		return rst;
	}

	/**
	 * <pre>
	 * Refreshes the whole report set:
	 * 1. Refresh the datasets through the action helper.
	 * 2. If nothing has to be re-run, return a ReportRst with status 0.
	 * 3. Otherwise stop the invalid reports and re-run the main report.
	 * 4. Return the resulting ReportRst.
	 * </pre>
	 */
	@Override
	public ReportRst refresh(String rptSetId) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.refresh()..., rptSetId: " + rptSetId);

		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null) {
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			throw e;
		}

		JRptSetEngine setEngine = jrEngine.getRptSetEngine();
		//if main is rsd, throw exception
		if(setEngine.isRsd() || setEngine.isBurstingRsd()){
			JRScheduleException exception = new JRScheduleException(250030);
			Tools.logTrace(4, exception);
			throw exception;
		}
		
		JetRptReportSet rptset = setEngine.getReportSet();
		String mainRptName = rptset.getCurReportId();
		String mainViewName = rptset.getReport(mainRptName).getCurViewName();

		HashMap hmActionRst = new ActionHelper(setEngine).refresh();

		ReportRst rst = null;
		// A null map from the action helper means nothing needs to be run again. Status 0 is
		// returned without stopping or running any report.
		if (hmActionRst == null) {
			rst = new ReportRst(rptSetId, mainRptName,
					mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords(), same record number, return: "
						+ rst);

			return rst;
		}
		
		ScheduleHelper scheduleHelper = new ScheduleHelper(setEngine);
		// stop all the invalid reports first
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);
		
		try {
			// prepare the invalid subreports before running the report
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			scheduleHelper.runReport(mainRptName, mainViewName,	hmActionRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName,
					-1, e, null);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords()..., return: "
								+ rst);

			return rst;
		}
		
		rst = getReportRst(rptSetId, mainRptName, mainViewName);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.setLimitedRecords(), return: "
					+ rst);

		return rst;
	}

	/**
	 * add view name to View map
	 * 
	 * @param mRptViews
	 *            Rpt View map
	 * @param rptName
	 *            report name
	 * @param viewName
	 *            view name
	 */
	private void addRptViews(Map mRptViews, String rptName, String viewName) {
		// A null report or view name is ignored without error.
		if (rptName == null || viewName == null)
			return;

		Vector v = null;
		if (mRptViews.containsKey(rptName)) {
			v = (Vector) mRptViews.get(rptName);
		} else {
			v = new Vector();
			mRptViews.put(rptName, v);
		}
		// Each report keeps its view names once, in the order they were first added.
		if (!v.contains(viewName))
			v.addElement(viewName);
	}

	/**
	 * Get the business logic of the specified dataset, filtered by the
	 * visible permission. Return null if the dataset is not based on business
	 * logic.
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @param dataSetName
	 *            dataset name
	 * @return the business logic, null if it is not based on business logic.
	 * @throws JRScheduleException
	 *             the error infomation
	 */
	@Override
	public JBusinessLogic getBusinessLogic(String rptSetId, String rptName,
			String engineKeyword,String dataSetName) throws JRScheduleException {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getBusinessLogic()..., rptSetId: "
					+ rptSetId + " rptName: " + rptName
					+ " engineKeyword: " + engineKeyword
					+ " dataSetName: " + dataSetName);

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

		JetRptDataSet dataSet = viewCenter.getReportViewEngine().getReportSetCenter()
				.getDataSetCenter(dataSetName).getDataSet();

		// A null or empty business logic name means the dataset is not based on business logic.
		// This gives null, not an error.
		if (dataSet.getBlName() == null|| dataSet.getBlName().length() == 0) {
			// it's not based on business logic
			JRLog.trace(6,"End of DesignService.getBusinessLogic(), not base on bl, return null");
			return null;
		}
	
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();

		JetUUniverse unv = viewCenter.getRptCenter().getRptSetCenter()
				.getRptSetEngine().getUniverse();
		JetUQueriable query = unv.getQueriableByResourceName(dataSourceName,
				queryName);
		// A missing query is reported as 220035. A query without business logic, or a failed
		// permission filter, is reported as 220036.
		if (query == null)
			throw new JRScheduleException(220035, new String[] {
					dataSetName, dataSourceName, queryName }, null);

		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
				
		if (bl == null)
			throw new JRScheduleException(220036, new String[] {
					dataSetName,dataSourceName, queryName }, null);

		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		AccessController ac = getAccessController(rptSetEngine);
		
		try {
			// Only the visible permission is applied. The returned logic is the filtered copy,
			// with denied children removed.
			bl = checkBLbyPermission(bl, ac, Permissions.P_VISIBLE);
		} catch (InvalidResource e) {
			JRLog.error(1, e.getMessage(), e);
			throw new JRScheduleException(220036, new String[] {
					dataSetName, dataSourceName, queryName }, e);
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.getBusinessLogic(), return " + bl);
		}
		
		return bl;
	}

	/**
	 * check JBusinessLogic by permissions
	 * 
	 * @param bl
	 *            the <code>JBusinessLogic</code>
	 * @param ac
	 *            the <code>AccessController<code>
	 * @param permission
	 *            the Permission
	 * @return the filtered copy of the JBusinessLogic
	 * @throws InvalidResource
	 *             the shared exception
	 */
	private JBusinessLogic checkBLbyPermission(JBusinessLogic bl,
			AccessController ac, Permission permission) throws InvalidResource {
		// Filtering removes children from retBL, the object returned by copy(), so the bl argument
		// itself is never handed to the filter.
		JBusinessLogic retBL = bl.copy();
		// retBL is the root of the walk, which filterCategoryByPermission is given to tell the root
		// apart. It stays local to this call, so calls on other threads keep their own root.
		checkCateByPermission(retBL, ac, permission);

		return retBL;
	}

	/**
	 * check Category by permission
	 * 
	 * @param cate
	 *            the <code>CategoryInfo</code>
	 * @param ac
	 *            the <code>AccessController<code>
	 * @param permission
	 *            the Permission
	 */
	private void checkCateByPermission(CategoryInfo cate, AccessController ac,
			Permission permission) throws InvalidResource {
		try {
			filterCategoryByPermission(cate, cate, ac, permission);
		} catch (InvalidResource e) {
			JRLog.error(1, e.getMessage(), e);
			// An InvalidResource goes to the caller, since a restart would meet it again.
			throw e;
		} catch (NoPermissionException e) {
			// Each NoPermissionException means exactly one child was removed, so the whole walk
			// restarts on the same category. Because removed children are gone, every restart does
			// one less removal, and the loop ends after one clean pass. An exception thrown deep
			// in a subcategory comes back up here, so the restart begins again at the top.
			checkCateByPermission(cate, ac, permission);
		}
	}

	/**
	 * filter Category by permission
	 * 
	 * @param cate
	 *            the <code>CategoryInfo</code>
	 * @param root
	 *            the root category of the walk
	 * @param ac
	 *            the <code>AccessController<code>
	 * @param permission
	 *            the Permission
	 * @throws InvalidResource
	 *             the shared exception
	 * @throws NoPermissionException
	 *             the shared exception
	 */
	private void filterCategoryByPermission(CategoryInfo cate, CategoryInfo root,
			AccessController ac, Permission permission)
			throws InvalidResource, NoPermissionException {

		// The root is found by identity against root, the top category of this walk. The root's own
		// permission is never checked. Any other category that fails the check is removed from its
		// parent and throws, which aborts this pass.
		if (cate != root) {
			if (!ac.hasPermission(cate.getBLQualifyName(), permission)) {
				cate.getBLParent().removeChildByName(cate.getName());
				throw new NoPermissionException(permission.toString());
			} else {
				checkBLChildren(cate, root, ac, permission);
			}
		} else
			checkBLChildren(cate, root, ac, permission);
	}

	/**
	 * check Business Logic children by permissions
	 * 
	 * @param cate
	 *            the <code>CategoryInfo</code>
	 * @param root
	 *            the root category of the walk
	 * @param ac
	 *            the <code>AccessController<code>
	 * @param permission
	 *            the Permission
	 * @throws InvalidResource
	 *             the shared exception
	 * @throws NoPermissionException
	 *             the shared exception
	 */
	private void checkBLChildren(CategoryInfo cate, CategoryInfo root, AccessController ac,
			Permission permission) throws InvalidResource,
			NoPermissionException {

		CategoryInfo[] categories = cate.getCategories();
		DimensionInfo[] dimensions = cate.getDimensions();
		DetailInformation[] details = cate.getDetailInfos();
		MeasureInfo[] measures = cate.getMeasures();

		// Every removal below throws at once. This stops the loops from going on over arrays read
		// before the removal, which would still hold the removed child; the caller then reads the
		// children fresh.
		for (int i = 0; i < details.length; i++) {
			DetailInformation detail = details[i];
			if (!ac.hasPermission(detail.getBLQualifyName(), permission)) {
				cate.removeChildByName(detail.getName());

				throw new NoPermissionException(permission.toString());
			}
		}

		for (int i = 0; i < dimensions.length; i++) {
			DimensionInfo dimension = dimensions[i];
			if (!ac.hasPermission(dimension.getBLQualifyName(), permission)) {
				cate.removeChildByName(dimension.getName());

				throw new NoPermissionException(permission.toString());
			} else {
				// For a dimension that is kept, its informations are checked too. Removing one of
				// them changes the dimension, not the category.
				details = dimension.getInformations();
				for (int j = 0; j < details.length; j++) {
					DetailInformation detail = details[j];
					if (!ac.hasPermission(detail.getBLQualifyName(), permission)) {
						dimension.removeChildByName(detail.getName());

						throw new NoPermissionException(permission.toString());
					}
				}
			}
		}

		for (int i = 0; i < measures.length; i++) {
			MeasureInfo measure = measures[i];
			if (!ac.hasPermission(measure.getBLQualifyName(), permission)) {
				cate.removeChildByName(measure.getName());
				throw new NoPermissionException(permission.toString());
			} else {
				details = measure.getInformations();
				for (int j = 0; j < details.length; j++) {
					DetailInformation detail = details[j];
					if (!ac.hasPermission(detail.getBLQualifyName(), permission)) {
						measure.removeChildByName(detail.getName());

						throw new NoPermissionException(permission.toString());
					}
				}
			}
		}

		// Subcategories are checked last, only after this category's details, dimensions and
		// measures have all passed. The nested call throws on the first removal anywhere below.
		for (int i = 0; i < categories.length; i++) {
			CategoryInfo cateInfo = categories[i];
			filterCategoryByPermission(cateInfo, root, ac, permission);
		}
	}

	/**
	 * check base on BL
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            report name
	 * @param engineKeyword
	 *            engine keyword
	 * @param compName
	 *            component name
	 * @return true, if it's based on business logic, else return false
	 */
	@Override
	public boolean isBaseOnBusinessLogic(String rptSetId, String rptName,
			String engineKeyword, String compName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignService.isBaseOnBusinessLogic()..., rptSetId: "
							+ rptSetId + " rptName: " + rptName
							+ " engineKeyword: " + engineKeyword
							+ " compName: " + compName);

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		JetRptDataContainer dc = (JetRptDataContainer) viewCenter
				.getReportViewEngine().getReport().nameToObject(compName);
		// An unknown component is an error (250003), not a false result.
		if (dc == null)
			throw new JRScheduleException(250003, new String[] { compName },
					null);

		// The result is true only when the container type is 2.
		boolean ret = ObjectLogicFactory.getDataContainerLogic().getDataContainerType(dc) == 2;

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.isBaseOnBusinessLogic(), return "
							+ ret);

		return ret;
	}

	/**
	 * get report status
	 * 
	 * @param rptSetId
	 *            rptSetId
	 * @param rptName
	 *            rptName
	 * @return always null
	 */
	@Override
	public ReportStatus getReportStatus(String rptSetId, String rptName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(
					6,
					"DesignService.getReportStatus()..., rptSetId: " + rptSetId
							+ " rptName: " + rptName);
		return null;
	}


    /*****************************************************************************************
     *
     * Dynamic Component Methods
     *
     *****************************************************************************************/

    /**
     * Convert data component to business component.
     *
     * @param rptSetId   Report set ID.
     * @param rptName    Report name.
     * @param compName   Component name.
     * @param engineKeyword engine keyword
     * @throws JRScheduleException
     */
    @Override
    public void toBusinessCubeComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException
    {
        // The guard keeps the message concatenation from running unless level 6 tracing is on.
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.toBusinessCubeComp()..., "
                        + "rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + compName + " engineKeyword: " + engineKeyword);

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        // The keyword-specific view center is resolved through the main one, so the main view
        // center must be found first.
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

        // Conversion starts on the original view, and a separate runtime view is handled
        // afterwards.
        JetRptReport oriView = viewCenter.getOriReportView();
        JetObject ocomp = oriView.nameToObject(compName);

        // The named component may not bind data itself, so the nearest self-binding container at
        // or above it is the one that gets converted.
        JetRptDataContainer dc = getSelfBindDataDataContainer((JetRptObject)ocomp);

        if (dc == null)
        {
            // Raised when the name does not resolve or when no self-binding container exists above
            // it.
            throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
        }

        DataContainerConvertor cv = DataContainerConvertor.getConvertInstant();

        //1. check if can be converted
        if (cv.isCanConvertDataContainer(dc))
        {
            //2. convert dc to business cube
            cv.doConvertDataContainer(dc);

            //3. get current view
            JetRptReport curView = viewCenter.getReportView();

            // Only reached after the original view's container has been converted, so the runtime
            // view is converted to match it or the call fails.
            if (curView != oriView)//4. if a runtime view has been created, it must be converted too
            {
                JetObject ccomp = curView.nameToObject(compName);

                JetRptDataContainer cdc = getSelfBindDataDataContainer((JetRptObject)ccomp);
                if (cdc == null)
                {
                    throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
                }

                //5. if cdc can be converted, then convert it. Otherwise throw.
                if (cv.isCanConvertDataContainer(cdc))
                {
                    cv.doConvertDataContainer(cdc);
                }
                else
                {
                    // The original view's container has already been converted by this point, and
                    // this exception does not undo that.
                    throw new JRScheduleException(250022, new String[]{compName}, null);
                }
            }

            //6. clear the drill path, go-to and sort info. of the view center, so it can be re-created.
            viewCenter.removeDrillPathInfo(compName);

            viewCenter.removeGoToInfo(compName);

            viewCenter.removeSortContainer(compName);

            // Drill path info is rebuilt only for drill-path components, because it was cleared
            // above.
            if (ReportTools.isDrillPathComponent(dc))
            {
                try
                {
                    viewCenter.generateDrillPathInfo(dc.getInstName(), -1, null);
                }
                catch (JRScheduleException e)
                {
                    // A failure here is only logged, and the conversion made above stays in place.
                    JRLog.error(2, e);
                }
            }

            Tools.logTrace(6, "End of DesignService.toBusinessCubeComp().");

            return;
        }

        // Reached only when the original container cannot be converted, and in that case nothing
        // has been changed.
        throw new JRScheduleException(250022, new String[]{compName}, null);
    }

    /**
     * get the data component bind selfly
     * @param o JetRptObject JetRptObject's child or JetRptObject
     * @return JetRptDataContainer JetRptDataContainer's child or JetRptDataContainer
     */
    private JetRptDataContainer getSelfBindDataDataContainer(JetRptObject o)
    {
        if (o == null)
        {
            return null;
        }

        JetRptDataContainer dc = ReportTools.getDataContainer(o, true);

        if (isSelfBindDataDataContainer(dc))
        {
            return dc;
        }

        // Not a self-binding type, so the search restarts from the container's parent and climbs
        // until it finds a self-binding container or runs out of parents.
        JetRptObject obj = (JetRptObject)dc.getParent();
        return getSelfBindDataDataContainer(obj);
    }

    /**
     * return true if JetRptDataContainer is instance of
     * JetRptSectionObject/JetRptNewTable/JetRptChartPlatform/JetRptParagraph/JetRptTabular/JetRptReportBody/JetRptCTCrossTab
     * @param o JetRptDataContainer children or JetRptDataContainer
     * @return boolean
     */
    private boolean isSelfBindDataDataContainer(JetRptDataContainer o)
    {
        // Only these seven types count as self-binding, and any other data container defers to its
        // parent.
        if ((o instanceof JetRptSectionObject)
                || (o instanceof JetRptNewTable)
                || (o instanceof JetRptChartPlatform)
                || (o instanceof JetRptParagraph)
                || (o instanceof JetRptTabular)
                || (o instanceof JetRptReportBody)
                || (o instanceof JetRptCTCrossTab))
        {
            return true;
        }

        return false;
    }

    /**
     * check if the report component can be converted to a business cube component.
     *
     * @param rptSetId   Report set ID.
     * @param rptName    Report name.
     * @param compName   Component name.
     * @param engineKeyword engine keyword
     * @return True if it can be converted, else false.
     * @throws JRScheduleException
     */
    @Override
    public boolean canConvertToRC(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException
    {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

        JetRptReport view = viewCenter.getReportView();
        JetObject comp = view.nameToObject(compName);

        // A name that does not resolve gives null, which also fails this check. Unlike
        // toBusinessCubeComp, this method looks at the current view and does not climb to a parent
        // container.
        if (!(comp instanceof JetRptDataContainer))
        {
            throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
        }

        DataContainerConvertor cv = DataContainerConvertor.getConvertInstant();

        return cv.isCanConvertDataContainer((JetRptDataContainer)comp);
    }

    /**
     * waiting for a report engine finished or stoped.
     *
     * @param viewEngine The report view engine.
     */
    private void waitEngineFinished(JReportEngine viewEngine)
    {
        // Blocks the caller until the engine has finished or stopped.
        viewEngine.waitFinished();
    }

    /**
     * waiting for a report set engine finished or stoped.
     *
     * @param rptSetEngine The report set engine.
     * @param rptNames     Report ID array.
     * @param vViewNames  The list of views that must be finished.
     */
    private void waitEngineFinished(JRptSetEngine rptSetEngine, String[] rptNames, Vector[] vViewNames)
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.waitEngineFinished()..., rptNames: " + Tools.toString(rptNames)
                                                 + " viewNames: " + Tools.toString(vViewNames));

        // Nothing is running, so there is nothing to wait for.
        if (!rptSetEngine.isRunning())
        {
            Tools.logTrace(6, "End of DesignServiceImpl.waitEngineFinished(), no any reports are running.");
            return;
        }

        // vViewNames runs parallel to rptNames: vViewNames[i] lists the views of rptNames[i] to
        // wait for, so it must be at least as long as rptNames.
        for (int i = 0; i < rptNames.length; i++)
        {
            for (int j = 0; j < vViewNames[i].size(); j++)
            {
                String viewName = (String)vViewNames[i].elementAt(j);
                JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptNames[i], viewName);

                if (JRLog.isTrace(6))
                    JRLog.trace(6, "wait finished, rptName: " + rptNames[i] + " viewName: " + viewName);

                waitEngineFinished(viewEngine);
            }
        }
        Tools.logTrace(6, "End of DesignServiceImpl.waitEngineFinished().");
    }


    @Override
    public ReportRst doAction(int op, Hashtable params)
    {
        Tools.logTrace(6, "DesignService.doAction()..., op: " + op + " params = " + params);
        long startTime = 0;
        // When view_name is missing, rpt_name defaults to the report set's current report and
        // view_name to that report's current view. Both are written back into params so that
        // ActionParameter and later calls see them.
        String viewName = (String)params.get("view_name");

        if (viewName == null)
        {
            String rptSetId = (String) params.get("rpt_set_id");
            String rptName = (String) params.get("rpt_name");
            // The report set ID must already be registered in htEngine.
            JetRptReportSet rptSet = htEngine.get(rptSetId).getReportSet();

            if (rptName == null)
            {
                rptName = rptSet.getCurReportId();
                params.put("rpt_name", rptName);
            }

            JetRptReport report = rptSet.getReport(rptName);
            viewName = report.getCurViewName();
            params.put("view_name", viewName);
        }

        ActionParameter actionParam = null;
        //1. new action parameter
        try
        {
            actionParam = new ActionParameter(op, params);
        }

        catch (InvalidParameterException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doAction(), error occurs when generate action parameter.");
            return new ReportRst((String)params.get("rpt_set_id"),
                                 (String)params.get("rpt_name"),
                                 (String)params.get("view_name"),
                                 -1, e, this);
        }

        startTime = System.currentTimeMillis();
        String rptSetId = actionParam.getRptSetId();
        JREngine jrEngine = htEngine.get(rptSetId);
        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        String mainRptName = actionParam.getRptName();
        String mainViewName = actionParam.getViewName();
        String engineKeyword = actionParam.getEngineKeyWord();
        ReportViewCenter mainViewCenter = null;
        ReportViewCenter viewCenter = null;

        try
        {
            mainViewCenter = getRptViewCenter(rptSetId, mainRptName);
            viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
        }
        catch (JRSInvalidParameterException e)
        {
            return new ReportRst(rptSetId, mainRptName, mainViewName, -1, e, null);
        }


        // The parser is built against the original report view, not the runtime one.
        ActionParser parser = new ActionParser(actionParam, mainRptSetEngine.getUniverse(), viewCenter.getOriReportView());

        ActionExecutor actionExecutor = null;

        try
        {
            actionExecutor = new ActionExecutor(actionParam, mainRptSetEngine.getReportSetCenter());
        }
        catch (JRSInvalidParameterException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doAction, throw JRScheduleException.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }

        try
        {
            // Validation failures are returned as a result with code -1 rather than thrown.
            actionExecutor.validateAction(op, actionParam, parser);
        }
        catch (ValidationException e)
        {
            JRLog.trace(5, "End of DesignService.doAction, failed to validate.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }
        catch (JRScheduleException e)
        {
            JRLog.trace(5, "End of DesignService.doAction, failed to validate.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }
        logElapse("ACTION_CHKVALIDITY", System.currentTimeMillis() - startTime);

        startTime = System.currentTimeMillis();
        // paramBuff holds parameter values that have already been supplied, and the check below
        // looks them up by upper-case name.
        Hashtable paramBuff = mainRptSetEngine.getParamsBuffer();
        JetUUniverse unv = mainRptSetEngine.getUniverse();

		InteractionParameterInfo paramIntInfo = null; 
		try {
			paramIntInfo = getInteractionParamNames(rptSetId, op, params);
		}catch (JRScheduleException exp) {			
			return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, exp, null);
		}
		Vector paramInteActive = paramIntInfo.getParamNames();

		Iterator itr = paramInteActive.iterator();
		while (itr.hasNext()) {
			String ParamName = (String) itr.next();
			// Names whose upper-case form is already buffered are removed, so only parameters
			// without a value stay in the interactive list.
			if (paramBuff.containsKey(ParamName.toUpperCase())) {
				itr.remove();
			}
		}

        if (paramInteActive == null)
        {
            logElapse("ACTION_CHKPARAMETER", System.currentTimeMillis() - startTime);
            return doActionWithOutParamCheck(op, params);
        }

        Vector vParam = new Vector();

        Iterator itr1 = paramInteActive.iterator();

        while (itr1.hasNext())
        {
            String paramName = (String) itr1.next();

            if (!paramBuff.contains(paramName))
            {
                vParam.add(paramName);
            }
        }

        Hashtable htCurParamDesc = new Hashtable();
        Hashtable htAllParam = new Hashtable();

        JRScheduleException exp = null;

        Hashtable<String, ParamDesc> initEnvParam = new Hashtable<String, ParamDesc>();

        // Some parameters still have no value, so instead of running the action the call returns
        // an interaction request. The pending action is kept as a breakpoint so it can be resumed
        // once the values are entered.
        if (vParam.size() > 0)
        {
            for (int i = 0; i < vParam.size(); i++)
            {
                // initEnvParam is keyed by the name as given, while htCurParamDesc and htAllParam
                // are keyed by the upper-case name.
                ParamDesc pd = UniverseTools.getParamDesc((String) vParam.elementAt(i), unv, mainRptSetEngine.isRsd());
                initEnvParam.put((String) vParam.get(i), pd);
                htCurParamDesc.put(vParam.elementAt(i).toString().toUpperCase(), pd);
                htAllParam.put(vParam.elementAt(i).toString().toUpperCase(), pd);
            }

            // The runtime environment is initialized for the missing parameters before their
            // choice values are computed.
            mainRptSetEngine.initParamRuntimeEnv(initEnvParam);

            // Buffered parameter entries are merged into htAllParam, so related-parameter handling
            // sees both the missing descriptors and the values already supplied.
            Enumeration enumAllParam = paramBuff.keys();

            while (enumAllParam.hasMoreElements())
            {
                Object key = enumAllParam.nextElement();
                if (!htAllParam.contains(key) && !htAllParam.contains(key.toString().toUpperCase()))
                {
                    htAllParam.put(key, paramBuff.get(key));
                }
            }

            RelatedParamManager objRelatedParamMgr = new RelatedParamManager(mainRptSetEngine, htAllParam, htCurParamDesc);

            ParamDesc[] arrParamDesc = null;
            try
            {
                // Computing the choice values can fail on JDBC access, on driver loading or on an
                // invalid parameter. Each of these is turned into a JRScheduleException and
                // returned in the result rather than thrown.
                arrParamDesc = objRelatedParamMgr.setChoiceValues(mainRptSetEngine.getJdbcDriversCfg());
            }
            catch (SQLException e)
            {
                exp = new JRScheduleException(220052, new String[]{e.getMessage()}, e);
            }
            catch (ClassNotFoundException e)
            {
                exp = new JRScheduleException(220014, e);
            }
            catch (InvalidParameterException e)
            {
                exp = new JRScheduleException(220014, e);
            }

            if (exp != null)
            {
                return new ReportRst(rptSetId, actionParam.getRptName(), actionParam.getViewName(), 3, exp, null);
            }

            JRInteractionException expInteractive = new JRInteractionException(1, arrParamDesc, objRelatedParamMgr);

            int sceneId = getSerialNo();

            expInteractive.setSceneId(sceneId);
            // keep the pending action so it can be resumed once the parameters are input
            BreakPoint bp = new BreakPoint(null, 0, null, null, null, null, true, params, op);
            bp.setRptSetId(rptSetId);

            // Stored under the string form of the scene ID, which is also set on the returned
            // interaction exception.
            htBreakPoint.put(String.valueOf(sceneId), bp);
            Tools.logTrace(6, "End of DesignService.doAction()  , need input parameter");
            // The interaction exception carries the parameter descriptors, the related-parameter
            // manager and the scene ID.
            return new ReportRst(rptSetId, actionParam.getRptName(), actionParam.getViewName(), 5, expInteractive, null);
        }

        logElapse("ACTION_CHKPARAMETER", System.currentTimeMillis() - startTime);

        ReportRst rst = doActionWithOutParamCheck(op, params);
        Tools.logTrace(6, "End of DesignService.doAction(), return: " + rst);

        return rst;
    }

	private void logElapse(String key, long elapse)
	{
    // Elapsed time is logged only when level 4 tracing is on.
    if (JRLog.isTrace(4))
        JRLog.trace(4, (key + ", [ELAPSED]: " + elapse + " [ms]"));
	}

    /**
     * Runs the action without prompting for parameters, and doAction falls through to this method
     * once all parameters have values.
     */
    public ReportRst doActionWithOutParamCheck(int op, Hashtable params)
    {
        Tools.logTrace(4, "DesignService.doActionWithOutParamCheck()..., op = " + op + " params = " + params);
        long startTime = 0;
        ReportRst reportRst = null;

        // The same defaulting of rpt_name and view_name as in doAction.
        String viewName = (String)params.get("view_name");

        if (viewName == null)
        {
            String rptSetId = (String)params.get("rpt_set_id");
            String rptName = (String)params.get("rpt_name");
            JetRptReportSet rptSet = htEngine.get(rptSetId).getReportSet();

            if (rptName == null)
            {
                rptName = rptSet.getCurReportId();
                params.put("rpt_name", rptName);
            }

            JetRptReport report = rptSet.getReport(rptName);
            viewName = report.getCurViewName();
            params.put("view_name", viewName);
        }

        startTime = System.currentTimeMillis();
        //1. new action parameter
        ActionParameter actionParam = null;

        try
        {
            actionParam = new ActionParameter(op, params);
        }
        catch (InvalidParameterException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), error occurs when generate action parameter.");
            return new ReportRst((String)params.get("rpt_set_id"),
                                 (String)params.get("rpt_name"),
                                 (String)params.get("view_name"),
                                 -1, e, this);
        }

        String rptSetId = actionParam.getRptSetId();
        JREngine jrEngine = htEngine.get(rptSetId);
        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();

        ReportSetCenter mainRptSetCenter = mainRptSetEngine.getReportSetCenter();

        ReportRst chgParamRst = null;

        switch (op)
        {
            // A parameter change is applied before anything else. A non-zero error code ends the
            // call at once. When the change succeeds and no sub-actions follow, the change result
            // is returned without running the report. When chgParamRst is null, this op continues
            // like any other.
            case 125:
                chgParamRst = doChangeParameterValues(rptSetId, params);

                if (chgParamRst != null)
                {
                    if (chgParamRst.getErrorCode() != 0)
                    {
                        Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck(), return: " + chgParamRst);

                        return chgParamRst;
                    }
                    else
                    {
                        // Read only after a successful parameter change, where an empty list means
                        // no other action was combined with it.
                        List list = (List)params.get("sub_action_params");

                        if (list.isEmpty())
                        {
                            Tools.logTrace(6, "combined actions only include change parameters.");
                            Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck(), return: " + chgParamRst);
                            return chgParamRst;
                        }
                        else
                        {
                            // Sub-actions remain to run on top of the changed parameter values, so
                            // undo and redo history is restarted.
                            actionParam.setRestartUndoRedo(true);
                        }
                    }
                }
                break;

            default:
                break;
       }

        String mainRptName = actionParam.getRptName();
        String mainViewName = actionParam.getViewName();
        String engineKeyword = actionParam.getEngineKeyWord();

        ReportViewCenter mainViewCenter = null;
        ReportViewCenter viewCenter = null;

        try
        {
            mainViewCenter = getRptViewCenter(rptSetId, mainRptName);
            viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
        }
        catch (JRSInvalidParameterException e2)
        {
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRSInvalidParameterException.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e2, null);
        }

        viewCenter.getRptCenter().getRptName();
        viewName = viewCenter.getViewName();

        HashMap hm = new HashMap();

        // in case of Undo/Redo
        if ((op == 0) || (op == 1))
        {
            if (op == 0)
            {
                viewCenter = (ReportViewCenter)mainViewCenter.getActionManager().getUndoActionRVC();
            }
            else if (op == 1)
            {
                viewCenter = (ReportViewCenter)mainViewCenter.getActionManager().getRedoActionRVC();
            }

            engineKeyword = viewCenter.getEngineKeyWord();

            if (engineKeyword == null)
            {
                params.remove("engine_keyword");
            }

            else
            {
                params.put("engine_keyword", engineKeyword);
            }
        }


        ActionExecutor actionExecutor = null;

        try
        {
            actionExecutor = new ActionExecutor(actionParam, mainRptSetCenter);
        }
        catch (JRSInvalidParameterException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRScheduleException.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }

        //2. execute action
        AbstractActionRst actRst = null;

        try
        {
            // Execution failures are logged, rollbackAction is called, and the failure is returned
            // as a result with code -1.
            actRst = actionExecutor.execute();
        }
        catch (ConditionException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw ConditionException.");
            rollbackAction(actionExecutor);
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }
        catch (JRScheduleException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRScheduleException.");
            rollbackAction(actionExecutor);
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }
        catch (ActionException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw ActionException.");
            rollbackAction(actionExecutor);
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }

        Tools.logTrace(6, "ActionExecutor.execute() return: " + Tools.toString(actRst));
        logElapse("ACTION_EXECUTE", System.currentTimeMillis() - startTime);

        startTime = System.currentTimeMillis();
        //3. collect the report set action result for the engine keyword
        ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();
        // Results are keyed by engine keyword, with a null or empty keyword mapped to "0".
        hm.put(getKeyOfEngineKeyword(engineKeyword), rptSetRst);

        // Sent before the report is run again with the new action result.
        ScheduleHelper.notifyRemoveDetailEngineClose(mainViewCenter.getReportViewEngine(), engineKeyword, viewCenter.getOriReportView());

        //start to run
        ScheduleHelper scheduleHelper = new ScheduleHelper(mainRptSetEngine);

        try
        {
            if (chgParamRst == null)
            {
                scheduleHelper.runReport(mainRptName, mainViewName, hm);
            }
            else
            {
                // After a parameter change, the run also receives the data level that the change
                // reported.
                scheduleHelper.runReport(mainRptName, mainViewName, hm, chgParamRst.getDataLevel());
            }

            logElapse("ACTION_RUNRPTVIEW", System.currentTimeMillis() - startTime);

            startTime = System.currentTimeMillis();

            reportRst = getReportRst(rptSetId, mainRptName, mainViewName);
        }
        catch (JRSInvalidParameterException e)
        {
            JRLog.trace(5, e);
            reportRst = new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }
        catch (Throwable e)
        {
            JRLog.trace(5, e);
            reportRst = new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }

        logElapse("ACTION_AFTERPROC", System.currentTimeMillis() - startTime);

        Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck().");

        return reportRst;
    }


    /** Takes back what the failed action did (e.g. a sort on an unknown column, refused once applied): the view stays as it was. */
    private void rollbackAction(ActionExecutor actionExecutor)
    {
        Vector done = AbstractActionExecutor.editService.getActionGroup();
        boolean undoable = actionExecutor.am != null && done != null && !done.isEmpty();
        for (int i = 0; undoable && i < done.size(); i++)
            undoable = ((jet.reportLogic.action.Action) done.get(i)).isUndoable();
        if (undoable)
            actionExecutor.am.undoActionForRstInfo();
    }


    @Override
    public boolean isBlankDataComponent(String rptSetId, String rptName, String compName, String engineKeyword)
            throws JRScheduleException
    {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

        JetRptReport view = viewCenter.getOriReportView();
        JetRptObject o = (JetRptObject)view.nameToObject(compName);


        if (o == null)
        {
            // A component name that does not resolve in the original view fails here.
            throw new JRSInvalidParameterException(2500010, new String[]{compName}, null);
        }

        // The check applies to the data container of the component, not to the component itself.
        return ObjectLogicFactory.getDataContainerLogic().isBlankDataContainer(ReportTools.getDataContainer(o, true));
    }

    /**
     * check whether the view center holds a browse filter for the given data component.
     *
     * @param viewCenter the corresponding viewCenter
     * @param dcName  name of data component
     * @return true if a browse filter exists for the data component, else false.
     */
    public boolean hasBrowseInfo(ReportViewCenter viewCenter, String dcName)
    {
        // A browse filter counts as browse info, and a null filter means there is none.
        return (viewCenter.getBrowseFilter(dcName) != null);
    }

    /**
     * private helper method for changing engine keyword to the corresponding engineMap key.
     *
     * @param keyword the engine keyword.
     * @return the engineMap key.
     */
    private String getKeyOfEngineKeyword(String keyword)
    {
        // For example, null and "" both map to "0", while "k1" stays "k1".
        return ((keyword == null) || (keyword.length() == 0)) ? String.valueOf(0) : keyword;
    }


	/**
	 * Builds display-name details for every field and formula of the named dataset in the view
	 * chosen by engineKeyword.
	 */
	public DisplayNameInformation getDisplayNameInfomationInDataSet(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getDisplayNameInfomationInDataSet()..., rptSetId: " + rptSetId + " rptName: " + rptName + " dataSetName: " 
					+ dataSetName + " engineKeyword: " + engineKeyword);
		}
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		DataSetCenter dataSetCenter = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		if (dataSetCenter == null) {
			throw new JRSInvalidParameterException(250009, new String[] {dataSetName}, null);
		}
		JetRptDataSet dataset = dataSetCenter.getDataSet();
		DisplayNameInformation info = new DisplayNameInformation();

		if (dataset.hasDisplayName()) {
			info.setActionLimitedByDisplayName(true);
		}
		else {
			info.setActionLimitedByDisplayName(false);
		}

		info.setAlphabeticOrder(dataset.isAlphabeticOrder.get());
		boolean fromBl = dataset.fromBl();

		Vector dbNames = null;
		Vector fmlNames = null;

		DataSetLogic datasetlogic = ObjectLogicFactory.getDataSetLogic();
		if (fromBl) {
			dbNames = datasetlogic.getBlColumnNamesForDbField(dataset);
			fmlNames = datasetlogic.getBlColumnNamesForFml(dataset);
		}
		else {
			dbNames = datasetlogic.getDbFieldNames(dataset);
			fmlNames = datasetlogic.getFormulaNames(dataset);
		}
		// Only the names filed under key 104 of the classified result are kept; every other group
		// of formula names is dropped from the list.
		fmlNames = (Vector)ResourceTool.classfyFmlNames(dataset.getCurrentUniverse(), dataset.getDataSourceName(), 
				dataset.getQueryName(), fromBl, fmlNames).get(new Integer(104));

		// Values for the objects that drive column display names are fetched once here and shared
		// by every name below.
		Vector colChangeByMappingNames = getColAttributeChangeBy(dataset);

		JRptSetEngine setEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		Hashtable fmlValuesMap = new Hashtable(0);
		try {
			fmlValuesMap = GetValueTools.getFormulaValueList(setEngine, dataset, (String[])colChangeByMappingNames.toArray(new String[0]), 0, 1);
		} catch (DSException e) {
			// Data engine failures are rethrown as schedule exceptions.
			throw new JRScheduleException(e);
		}

		if (dbNames != null) {
			for (int i = 0; i < dbNames.size(); i++) {
				info.addDisplayName(getDisplayNameInfo(dataset, null, (String)dbNames.elementAt(i), fromBl, viewCenter, DisplayName.NAME_TYPE_DBFIELD, fmlValuesMap));
			}
		}

		if (fmlNames != null) {
			for (int i = 0; i < fmlNames.size(); i++) {
				info.addDisplayName(getDisplayNameInfo(dataset, null, (String)fmlNames.elementAt(i), fromBl, viewCenter, DisplayName.NAME_TYPE_FORMULA, fmlValuesMap));
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getDisplayNameInfomationInDataSet(), return: " + info);
		}
		return info;
	}

	/**
	 * Returns null when no resource entity is found (logged), when a formula has no parse info or
	 * failed to parse, or when isSkipData rejects the entity.
	 */
	private DisplayName getDisplayNameInfo(DataSet dataset, JetRptDataContainer dc, String name, boolean fromBl, ReportViewCenter viewCenter, int nameType, Hashtable fmlValuesMap) throws JRScheduleException {
		DisplayName info = new DisplayName();
		setDatasetInfo(dataset, info);
		info.setFromBl(fromBl);

		String tempMappingName = "";
		BLNode element = null;
		JetUResourceEntity en = null;
		if (fromBl) {
			info.setBlColumnName(name);
			element = getRefDataElement(viewCenter.getReportView(), dataset, name);
			// A node that is not a DataElementInfo leaves the mapping name empty and the entity
			// null, so the lookup below fails.
			if (element != null && element instanceof DataElementInfo) {
				info.setBlDisplayName(((DataElementInfo)element).getDisplayName());
				tempMappingName = ((DataElementInfo)element).getRefMappingName();
				// Fly formulas and fly measures are matched before the element type, so they take
				// precedence over dimension, measure and detail types.
				if (element instanceof JetRptFlyFormula) {
					info.setNameType(DisplayName.NAME_TYPE_DYNAMIC_FORMULA);
				}
				else if (element instanceof JetRptFlyMeasure) {
					info.setNameType(DisplayName.NAME_TYPE_DYNAMIC_MEASURE);
				}
				else if (((DataElementInfo)element).getElementType() == 4) {
					info.setNameType(DisplayName.NAME_TYPE_DIMENSION);
				}
				else if (((DataElementInfo)element).getElementType() == 5) {
					info.setNameType(DisplayName.NAME_TYPE_MEASURE);
				}
				else if (((DataElementInfo)element).getElementType() == 7) {
					info.setNameType(DisplayName.NAME_TYPE_DETAILINFO);
				}
				en = getResourceEntity(viewCenter.getReportView(), dataset, (DataElementInfo)element);
			}
			info.setNode(element);
		}
		else {
			tempMappingName = name;
			en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(tempMappingName);
		}
		// Mapping names are kept in upper case, and later lookups such as the container's
		// referenced fields compare against this form.
		tempMappingName = tempMappingName.toUpperCase();
		info.setMappingName(tempMappingName);

		List format = ObjectLogicFactory.getDataSetLogic().getDataFormat(viewCenter.getReportView(), dataset.getCurrentUniverse(), dataset.getDataSourceName()
				, dataset.getQueryName() ,dataset.getBlName(), dataset.getDataResourceType(), name, fromBl);

		info.setDataFormat(format);

		setColAttributeInfo(dataset, dc, tempMappingName, info, viewCenter, format, fmlValuesMap);

		if (en == null) {
			JRLog.error(3, 3215003, new CannotFindEntity(tempMappingName));
			return null;
		}

		if (en instanceof JetUFormulaInterface) {
			JetUFormulaInterface fi = (JetUFormulaInterface)en;
			FormulaInfo fInfo = fi.getFormulaInfo();
			if (fInfo == null || !fInfo.parseOK) {
				return null;
			}
		}
		if (isSkipData(en)) {
			return null;
		}

		int sqlType = getDataSqlType(en);
		info.putResourceProperties(en.getProperties());
		info.setBaseSqlType(sqlType);
		// For a measure, the reported type follows the aggregate function's result type, while the
		// base type keeps the entity's own type.
		if (fromBl && element instanceof MeasureInfo) {
			sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType( ((MeasureInfo)element).getAggFunction(), sqlType);
		}
		info.setSqlType(sqlType);

		if (!fromBl) {
			if ( en instanceof JetUParameter ) {
				info.setNameType(DisplayName.NAME_TYPE_PARAMETER);
			}
			else if ( en instanceof JetUDBField ) {
				info.setNameType(DisplayName.NAME_TYPE_DBFIELD);
			}
			else if( en instanceof JetUSummary ) {
				info.setNameType(DisplayName.NAME_TYPE_SUMMARY);
			}
			else if (en instanceof JetUFormula) {
				info.setNameType(DisplayName.NAME_TYPE_FORMULA);
			}
		}
		return info;
	}

	/**
	 * A fly measure resolves to the entity of the field it is based on, following chained measures
	 * recursively. The based node must be a DataElementInfo or null; null ends the chain with
	 * null.
	 */
	private JetUResourceEntity getResourceEntity(JetRptReport view, DataSet dataset, DataElementInfo element) {
		if (element == null) {
			return null;
		}
		JetUResourceEntity en = null;
		if (element instanceof JetRptFlyFormula) {
			en = ((JetRptFlyFormula)element).getJetUFormula();
		}
		else if (element instanceof JetRptFlyMeasure) {
			String qulifiedDispName = ((JetRptFlyMeasure)element).getBasedFieldName();
			BLNode basedNode = getRefDataElementByQulifiedDispName(view, dataset, qulifiedDispName);
			en = getResourceEntity(view, dataset, (DataElementInfo)basedNode);
		}
		else {
			en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(element.getRefMappingName());
		}
		return en;
	}

	/**
	 * Same resolution as above, but based fields are found through the report scope and entities
	 * through the report's universe.
	 */
	private JetUResourceEntity getResourceEntity(JetRptReport report, Scope rptscope, DataElementInfo element) {
		if (element == null) {
			return null;
		}
		JetUResourceEntity en = null;
		if (element instanceof JetRptFlyFormula) {
			en = ((JetRptFlyFormula)element).getJetUFormula();
		}
		else if (element instanceof JetRptFlyMeasure) {
			String qulifiedDispName = ((JetRptFlyMeasure)element).getBasedFieldName();
			BLNode basedNode = rptscope.getBLNodeByQualifiedDisplayName(qulifiedDispName);
			en = getResourceEntity(report, rptscope, (DataElementInfo)basedNode);
		}
		else {
			en = report.getUniverse().getDatabase(rptscope.getDataSourceName()).getResourceByName(element.getRefMappingName());
		}
		return en;
	}

	/**
	 * A null dataset leaves the data source, query and business-logic names unset.
	 */
	private void setDatasetInfo(DataSet dataset, DisplayName info) {
		if (dataset == null) {
			return;
		}
		info.setDatasourceName(dataset.getDataSourceName());
		info.setQueryName(dataset.getQueryName());
		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataset);
		if (bl != null) {
			info.setBlName(bl.getName());
		}
	}

	/**
	 * Any other entity type gives -1.
	 */
	private int getDataSqlType(JetUResourceEntity en) {
		int sqlType = -1;
		if (en instanceof JetUDBField) {
			sqlType = ((JetUDBField) en).getSqlType();
		}
		else if (en instanceof JetUParameter) {
			sqlType = ((JetUParameter) en).getValue().getSqlType();
		}
		else if (en instanceof JetUFormula) {
			sqlType = ((JetUFormula) en).getSqlType();
		}
		return sqlType;
	}

	/**
	 * Column attributes come from the container when it has its own display names, otherwise from
	 * the dataset. The first attribute whose resource name matches, ignoring case, wins. Without a
	 * match, info keeps no display name and no action flags.
	 */
	private void setColAttributeInfo(DataSet dataset, JetRptDataContainer dc, String name, DisplayName info, ReportViewCenter viewCenter, List format, Hashtable fmlValueMap) throws JRScheduleException {
		Tools.logTrace(6, "DesignServiTools.logTraceolAttributeInfo()...");
		Vector attrs = null;
		if (dc != null && dataset.hasDisplayName(dc)) {
			attrs = dataset.getResourceAttrs(dc);
		}
		else {
			if (dataset.hasDisplayName()) {
				attrs = dataset.getResourceAttrs();
			}
		}
		JetRptColAttr attr = null;
		boolean found = false;
		for (int i = 0; attrs != null && i < attrs.size(); i++) {
			attr = (JetRptColAttr)attrs.elementAt(i);
			if (name.compareToIgnoreCase(attr.resourceName.get()) == 0) {
				found = true;
				break;
			}
		}

		String displayName = null;
		if (found) {
			if (attr.displayName.isChangeByOther()) {
				JRptSetEngine setEngine = viewCenter.getReportViewEngine().getRptSetEngine();

				Vector values = null;
				if (fmlValueMap != null) {
					// The lookup uses the upper-cased object name, so the value map must be keyed
					// in upper case for a match.
					values = (Vector) fmlValueMap.get(attr.displayName.getChangeByObjectName().toUpperCase());
				}
				if (values != null && values.size() > 0) {
					// The last value in the list is the one shown as the display name.
					DbValue v = (DbValue) values.get(values.size() - 1);
					DbValueFormat dbformat = null;
					Locale locale = setEngine.getLocale();
					Vector tempFormat = ReportFormat.getMoreFormat(DbValue.CHAR_DESC);
					// only character values (or unknown types) are formatted as a display name
					if (v.desc.getSqlType() == 1 || v.desc.getSqlType() == 12 || v.desc.getSqlType() == -1) {
						dbformat = ReportFormat.getOneFormat(v.desc.getSqlType(), (String) tempFormat.get(0), locale);
						displayName = dbformat.format(v);
					}
				}
			}
			else {
				displayName = attr.displayName.get();
			}
			info.setDisplayName(displayName);

			info.setCanSort(attr.sort.get());
			info.setCanSearch(attr.search.get());
			info.setCanFilter(attr.filter.get());
			// Goto is never allowed for datasets of type 3, whatever the drill setting.
			info.setCanGoto(attr.drill.get() && dataset.getDatasetType() != 3);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "displayName: " + displayName + " setCanGoto: " + attr.drill.get() + " && " + (dataset.getDatasetType() != 3) );
			}
		}
		Tools.logTrace(6, "End of DesignServiceImpl.setColAttributeInfo().");
	}
	
	
	public DisplayNameInformation getDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getDisplayNameInfomationInComponent()..., rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + compName + " engineKeyword: " + engineKeyword);
		}
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetObject obj = viewCenter.getReportView().nameToObject(compName);
		JetRptDataContainer dc =  ReportTools.getDataContainer((JetRptObject)obj, true);
		DataContainerInfo dcInfo = DataContainerInfoFactory.newInstance().createDataContainerInfo(dc, true, true);
		
		Vector dbNames = null;
		Vector fmlNames = null;
		DataSet dataset = ReportTools.getDataSet((JetRptObject) viewCenter.getReportView().nameToObject(compName));
		DisplayNameInformation info = new DisplayNameInformation();
		// Without a dataset, the returned info stays empty with default flags.
		if (dataset == null) {
			return info;
		}
		if (dataset.hasDisplayName()) {
			info.setActionLimitedByDisplayName(true);
		}
		else {
			info.setActionLimitedByDisplayName(false);
		}
		info.setAlphabeticOrder(dataset.isAlphabeticOrder());
		// Any resource type other than 0 is handled as business-logic data.
		boolean fromBl = dataset.getDataResourceType() != 0;
		// These values become the keys of the collected table: 0 for field names, 1 for formula
		// names.
		int[] rscType = new int[] {0, 1};
		Hashtable<Integer, Vector<String>> rscs = collectAvailableTemplateResources(
				viewCenter, dcInfo, rscType, fromBl);
		dbNames = rscs.get(0);
		fmlNames = rscs.get(1);

		JRptSetEngine setEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		Vector dispFmlMappingNames = getColAttributeChangeBy(dataset);
		Hashtable fmlValuesMap = null;
		try {
			fmlValuesMap = GetValueTools.getFormulaValueList(setEngine, dataset, (String[])dispFmlMappingNames.toArray(new String[0]), 0, 1);
		} catch (DSException e) {
			throw new JRScheduleException(e);
		}

		fmlNames = (Vector)ResourceTool.classfyFmlNames(dataset.getCurrentUniverse(), dataset.getDataSourceName(), 
				dataset.getQueryName(), fromBl, fmlNames).get(new Integer(104));
		
		List dcNames = dcInfo.getDataContainerReferencedMappingFlds(true);
		
		if (dbNames != null) {
			for (int i = 0; i < dbNames.size(); i++) {
				DisplayName disp = getDisplayNameInfo(dataset, dc, (String)dbNames.elementAt(i), fromBl, viewCenter, DisplayName.NAME_TYPE_DBFIELD, fmlValuesMap);
				if (disp != null) {
					info.addDisplayName(disp);
					// Names the container itself references stay marked as container resources;
					// all others are flagged as not belonging to it.
					if (!dcNames.contains(disp.getMappingName())) {
						disp.setIsDataContainerResource(false);
					}
				}
			}
		}
		if (fmlNames != null) {
			for (int i = 0; i < fmlNames.size(); i++) {
				DisplayName disp = getDisplayNameInfo(dataset, dc, (String)fmlNames.elementAt(i), fromBl, viewCenter, DisplayName.NAME_TYPE_FORMULA, fmlValuesMap);
				if (disp != null) {
					if (!dcNames.contains(disp.getMappingName())) {
						disp.setIsDataContainerResource(false);
					}
					info.addDisplayName(disp);
				}
			}
		}

		JetRptReport report = JetRptReport.getReport(dc);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Scope rptscope = new Scope(report, dataset);
		Vector fmlList = logic.getJetRptFlyFormulaList(rptscope);
		for (int i = 0; i < fmlList.size(); i++) {
			JetRptFlyFormula fml = (JetRptFlyFormula)fmlList.elementAt(i);
			// Only fly formulas found in the report body, and only those of formula type 104, are
			// added.
			if (isExist(viewCenter.getReportView().getRptBody(), fml.getBLQualifyName(), true)) {
				JetUFormula jetufml = fml.getJetUFormula();
				int fmlType = ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(), jetufml);
				if (fmlType == 104) {
					DisplayName disp = getDisplayNameInfo(dataset, dc, fml.getBLQualifyName(), fromBl, viewCenter, DisplayName.NAME_TYPE_DYNAMIC_FORMULA, fmlValuesMap);
					if (disp != null) {
						// The qualified display name replaces any display name taken from column
						// attributes.
						disp.setDisplayName(fml.getQualifiedDisplayName());
					}
					info.addDisplayName(disp);
				}
			}
		}

		// Summaries are offered only for group panels that are not report panels. They are
		// resolved with fromBl set to false, so the lookup goes straight to the data source.
		if ((obj instanceof JetRptGroupPanel) && !(obj instanceof JetRptReportPanel)) {
			Hashtable sumNames = getAllSummary((JetRptDataSet) dataset);
			String[] avlSum = getAvailableSumNamesForGroup((JetRptGroupPanel)obj, sumNames);
			for (int i=0; i<avlSum.length; i++) {
				info.addDisplayName(getDisplayNameInfo(dataset, dc, avlSum[i], false, viewCenter, DisplayName.NAME_TYPE_SUMMARY, fmlValuesMap));
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End ofDesignServiceImpl.getDisplayNameInfomationInComponent(), return: " + info);
		}
		return info;
	}

	/**
	 * Starts from the root container's required resources, then merges in those of every
	 * descendant container.
	 */
	private Hashtable<Integer, Vector<String>> collectAvailableTemplateResources(
			ReportViewCenter viewCenter, DataContainerInfo info, int[] rscType, boolean isBl) {
		Hashtable<Integer, Vector<String>> rscs = getRequiredRscs(
				viewCenter, info, rscType, isBl);
		collectAvailableTemplateResources(rscs, viewCenter, info, rscType, isBl);
		return rscs;
	}

	/**
	 * A container's own required resources are merged only when the view center does not already
	 * hold it by instance name. Children are always visited, even when their parent was skipped.
	 * Each entry of rscType must map to a vector in the fetched table, or the merge loop fails on
	 * null.
	 */
	private void collectAvailableTemplateResources(
			Hashtable<Integer, Vector<String>> rscs, ReportViewCenter viewCenter, 
			DataContainerInfo info, int[] rscType, boolean isBl) {
		if (!viewCenter.containDataContainer(
				info.getDataContainer().getInstName())) {
			Hashtable<Integer, Vector<String>> temp = getRequiredRscs(
					viewCenter, info, rscType, isBl);
			for (int i : rscType) {
				Vector<String> irscs = rscs.get(i);
				Vector<String> itemp = temp.get(i);
				// An empty or absent list is replaced by the fetched vector itself. Otherwise only
				// names not already present are appended, so order is kept and duplicates are
				// skipped.
				if (irscs == null || irscs.size() == 0) {
					rscs.put(i, itemp);
				} else {
					for (String s : itemp) {
						if (!irscs.contains(s)) {
							irscs.add(s);
						}
					}
				}
			}
		}
		Vector children = info.getChildren();
		for (int i = 0; i < children.size(); i++) {
			DataContainerInfo tInfo = (DataContainerInfo) children.elementAt(i);
			collectAvailableTemplateResources(rscs, viewCenter, tInfo, rscType, isBl);
		}
	}

	/*
	 * get component's resources that are used 
	 * @param isBl true means return the resource which is defined in Business Logic
	 * <Integer, Vector<String>>, 0 db fields, 1 formulas
	 */
	private Hashtable<Integer, Vector<String>> getRequiredRscs(ReportViewCenter viewCenter, DataContainerInfo info,
			int[] rscType, boolean isBl)
	{
		Hashtable<Integer, Vector<String>> ret = new Hashtable<Integer, Vector<String>>();
		// Maps each resource entity to the first bl column name that refers to it.
		Hashtable<JetUResourceEntity, String> refentities = new Hashtable<JetUResourceEntity, String>(); // resource entity <- bl column name
		if (isBl)
		{
			Vector blcolnames = info.getBlColumnNames(false);
			for (int i = 0; i < blcolnames.size(); i++)
			{
				BLNode node = getRefDataElement(viewCenter.getReportView(), info.getDataSet(), (String)blcolnames.elementAt(i));
				if (node != null && node instanceof DataElementInfo)
				{
					JetUResourceEntity en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
						info.getDataSet().getCurrentUniverse(),
						viewCenter.getReportView(), info.getDataSet().getDataSourceName(),
						info.getDataSet().getQueryName(), info.getDataSet().getBlName(),
						info.getDataSet().getDataResourceType(), (DataElementInfo)node);
					// The first bl column name that maps to an entity wins. Later columns
					// resolving to the same entity are dropped, so each entity is reported once.
					if (en != null && !refentities.containsKey(en))
					{
						refentities.put(en, (String)blcolnames.elementAt(i));
					}
				}
			}
		}

		if (checkIntValue(rscType, 0)) // get database fields
		{
			Vector<String> rscs = new Vector<String>();
			if (isBl)
			{
				// Hashtable key order is unspecified, so the returned names do not follow the bl
				// column order.
				Enumeration<JetUResourceEntity> entities = refentities.keys();
				while (entities.hasMoreElements())
				{
					JetUResourceEntity en = entities.nextElement();
					if (en instanceof JetUDBField)
						rscs.add(refentities.get(en));
				}
			}
			else
			{
				rscs = info.getDbFields(false);
				rscs.addAll(info.getDataSetDbFields(false));
			}
			// Key 0 holds db field names and key 1 holds formula names. Each key is present only
			// when its type is requested in rscType, so an empty rscType gives an empty table.
			ret.put(0, rscs);
		}
		if (checkIntValue(rscType, 1)) // get formulas
		{
			Vector<String> rscs = new Vector<String>();
			if (isBl)
			{
				Enumeration<JetUResourceEntity> entities = refentities.keys();
				while (entities.hasMoreElements())
				{
					JetUResourceEntity en = entities.nextElement();
					if (en instanceof JetUFormulaInterface)
						rscs.add(refentities.get(en));
				}
			}
			else
			{
				rscs = info.getFmlNames(false);
				rscs.addAll(info.getDataSetFmlNames(false));
			}
			ret.put(1, rscs);
		}
		return ret;
	}
	/**
	 * Linear membership test; an empty array always gives false.
	 */
	private boolean checkIntValue(int[] values, int v)
	{
		for (int i : values)
		{
			if (i == v)
				return true;
		}
		return false;
	}

	private Vector getColAttributeChangeBy(DataSet dataset)
	{
		Vector ret = new Vector(0);
		Vector attrs = dataset.getResourceAttrs();
		// A null attribute list gives an empty result. Formula names are kept once each, in
		// first-seen order.
		for (int i = 0; attrs != null && i < attrs.size(); i++)
		{
			JetRptColAttr attr = (JetRptColAttr)attrs.elementAt(i);
			if (attr.displayName.isChangeByOther())
			{
				String fmlName = attr.displayName.getChangeByObjectName();
				if (!ret.contains(fmlName))
					ret.add(fmlName);
			}
		}
		return ret;
	}

	private boolean isBusinessLogic(JetRptObject obj)
	{
		boolean fromBl = false;
		int DCType = ObjectLogicFactory.getDataContainerLogic().getDataContainerType(
				ReportTools.getDataContainer(obj, true));
		// Data container type 2 is treated as business logic, as in the table display-name lookup.
		if (DCType == 2)
			fromBl = true;
		return fromBl;
	}

	@Override
	public IntKeyHashtable getTableDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName,
			String engineKeyword) throws JRScheduleException
	{
		// returnValue
		IntKeyHashtable ret = new IntKeyHashtable();

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword); // 由于存在鉆取，因此先找viewCenter
		JetRptReport view = viewCenter.getReportView(); // 取得报表视图
		JetObject obj = view.nameToObject(compName);
		JetRptDataContainer dc = ReportTools.getDataContainer((JetRptObject) obj, true);
		// Only JetRptNewTable exposes cell column positions; other containers return nothing.
		if (!(dc instanceof JetRptNewTable))
			return ret;
		DataSet dataset = ReportTools.getDataSet((JetRptObject) view.nameToObject(compName));
		boolean fromBl = false;
		int DCType = ObjectLogicFactory.getDataContainerLogic().getDataContainerType(
				ReportTools.getDataContainer((JetRptObject) obj, true));
		if (DCType == 2)
			// if the parent data container is from business logic
			fromBl = true;

		Vector flds = ((JetRptNewTable) dc).getAllDbField();
		for (int i = 0; i < flds.size(); i++)
		{
			JetRptDBField fld = (JetRptDBField) flds.elementAt(i);
			JetRptTableCell cell = null;
			JetObject parent = (JetObject) fld.getParent();
			if (parent instanceof JetRptTableCell)
				cell = (JetRptTableCell) parent;
			else if (parent instanceof JetRptParaReplaceElement) {
				parent = (JetObject) ((JetObject) parent.getParent()).getParent();
				if (parent instanceof JetRptTableCell)
					cell = (JetRptTableCell) parent;
			}
			if (cell != null)
			{
				String mappingName = fld.columnName.get();
				String displayName = "";
				if (fromBl)
				{
					// When the element cannot be resolved to a DataElementInfo, the display name
					// stays "".
					BLNode element = getRefDataElement(view, dataset, fld.blColumnName.get());
					if (element != null && element instanceof DataElementInfo)
						displayName = ((DataElementInfo) element).getDisplayName();
				}
				else
					displayName = mappingName;
				// A field in a cell spanning several columns is listed under each spanned column.
				// For example, xIndex 2 with colNum 3 adds the name under keys 2, 3 and 4.
				for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++)
				{
					Vector dispNames = (Vector) ret.get(k);
					if (dispNames == null)
					{
						dispNames = new Vector();
						ret.put(k, dispNames);
					}
					dispNames.add(displayName);
				}
			}
		}

		return ret;
	}
	
	@Override
	public DrillPathInfo getDrillPathInfo(String rptSetId, String rptName, String engineKeyword, String dataContainerName) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getDrillPathInfo()..., rptSetId: " + rptSetId
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " dcName: " + dataContainerName);
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword); // 由于存在鉆取，因此先找viewCenter
		InnerDrillPathInfo innerInfo = viewCenter.getDrillPathInfo(dataContainerName);
		// Returns null when the view center has no drill path info for the container.
		DrillPathInfo info = innerInfo == null ? null : new DrillPathInfo(innerInfo);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.getDrillPathInfo(). return:\n" + info);
		return info;
	}
	
	/*
	 * 预先生成所有表的drill path info信息
	 */
	private void genAllDrillPathInfo(JRptSetEngine mainRptSetEngine, String[] rptNames, Vector[] vViewNames)
	{
		// rptNames and vViewNames are parallel arrays: vViewNames[i] lists the views of
		// rptNames[i] and must be at least as long.
		for (int i = 0; i < rptNames.length; i ++)
		{
			for (int j = 0; j < vViewNames[i].size(); j ++)
			{
				String viewName = (String)vViewNames[i].elementAt(j);
				JReportEngine mainViewEngine = mainRptSetEngine.getReportViewEngine(rptNames[i], viewName);
				JSubReportEngine[] vViewEngine = mainViewEngine.getReportViewCenter().getAllSubReportEngine();
				JReportEngine viewEngine = null;
				// k starts at -1 so the main view engine is handled first, before each sub-report
				// engine, all in one loop.
				for (int k = -1; k < vViewEngine.length; k ++)
				{
					if (k == -1)
						viewEngine = mainViewEngine;
					else
						viewEngine = vViewEngine[k];
					ReportViewCenter viewCenter = viewEngine.getReportViewCenter();
					String[] dcNames = viewCenter.getAllDataContainerNames();
					for (int l = 0; dcNames != null && l < dcNames.length; l ++)
					{
						// Drill components are looked up in the original report view, not the
						// current one.
						JetRptDataContainer dc = (JetRptDataContainer)viewCenter.getOriReportView().nameToObject(dcNames[l]);
						if (ReportTools.isDrillPathComponent(dc))
							try {
								viewCenter.generateDrillPathInfo(dcNames[l], -1, null);
							} catch (JRScheduleException e) {
								JRLog.error(2, e);
							}
					}
				}
			}
		}
	}

	@Override
	public boolean canReset(String rptSetId, String rptName, String compName, String engineKeyword)
			throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.canReset()..., rptSetId: " + rptSetId + " rptName: "
					+ rptName + " compName: " + compName);
		JREngine jrEngine = htEngine.get(rptSetId);
		// An unknown report set id is logged and thrown before any view lookup.
		if (jrEngine == null)
		{
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword); // 由于存在鉆取，因此先找viewCenter
		// Reset is possible only if an initial view exists and still holds the component.
		return viewCenter.getInitialView() != null && viewCenter.getInitialView().nameToObject(compName) != null;
	}

	@Override
	public ReportRst setLimitedRecords(String rptSetId, int recordNumber)
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.setLimitedRecords()..., rptSetId: " + rptSetId
					+ " recordNumber: " + recordNumber);
		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null)
		{
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			// Status 6 is returned for an unknown report set id, without a result owner.
			ReportRst rst = new ReportRst(rptSetId, null, null, 6, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords(), invalid rptSetId, return: " + rst);
			return rst;
		}
		JRptSetEngine setEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptset = setEngine.getReportSet();
		String mainRptName = rptset.getCurReportId();
		String mainViewName = rptset.getReport(mainRptName).getCurViewName();

		// 设置记录数
		HashMap hmActionRst = new ActionHelper(setEngine).setLimitedRecords(recordNumber);
		ReportRst rst = null;
		if (hmActionRst == null) // 行数相同，无需执行表
		{
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords(), same record number, return: " + rst);
			return rst;
		}
		ScheduleHelper scheduleHelper = new ScheduleHelper(setEngine);
		// 停止执行无效的报表
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);
		// 添加job到执行队列中
		try {
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			scheduleHelper.runReport(mainRptName, mainViewName, hmActionRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			// Status -1 marks a scheduling failure. The record limit set above has already been
			// applied.
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, -1, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.setLimitedRecords()..., return: " + rst);
			return rst;
		}
		rst = getReportRst(rptSetId, mainRptName, mainViewName);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.setLimitedRecords(), return: " + rst);
		return rst;
	}

	private ReportRst doChangeParameterValues(String rptSetId, Hashtable params)
	{
		List<IActionParameter> list = (List<IActionParameter>) params.get("sub_action_params");
		ArrayList<IActionParameter> changeParams = new ArrayList<IActionParameter>();
		// Walks backwards so that removing entry i never shifts an entry still to be visited.
		// Inserting at index 0 keeps the original order, so [A(123), B, C(123)] yields
		// changeParams [A, C] and leaves list as [B]. The caller's list is changed in place.
		for (int i = list.size(); i-- > 0;)
		{
			IActionParameter subParams = list.get(i);
			if (subParams.getOp() == 123)
			{
				list.remove(i);
				changeParams.add(0, subParams);
			}
		}
		if (changeParams.isEmpty())
			return null;
 
		// Maps are merged in list order, so if two parameter-change actions set the same name, the
		// later one wins.
		HashMap hm = new HashMap();
		for (int i = 0; i < changeParams.size(); i++)
			hm.putAll(changeParams.get(i).getParams());
		// The report runs now only when no other sub-actions remain. Otherwise only the data level
		// is prepared, so the remaining actions can run first.
		return changeParameterValues(rptSetId, hm, list.isEmpty());
	}

	@Override
	public ReportRst changeParameterValues(String rptSetId, Map mParamValue)
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.changeParameterValues()..., rptSetId: " + rptSetId
					+ " mParamValue: " + mParamValue);
		ReportRst rst = changeParameterValues(rptSetId, mParamValue, true);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.changeParameterValues()..., return: " + rst);
		return rst;
	}

	private ReportRst changeParameterValues(String rptSetId, Map<String, ParameterValueDesc> mParamValue, boolean runReport)
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.changeParameterValues()..., rptSetId: " + rptSetId
					+ " mParamValue: " + mParamValue + " runReport: " + runReport);
		JREngine jrEngine = this.htEngine.get(rptSetId);
		if (jrEngine == null)
		{
			JRScheduleException e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			JRLog.error(2, 86017, new String[] { rptSetId }, e);
			return new ReportRst(rptSetId, null, null, 6, e, null);
		}
		JRptSetEngine setEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptset = setEngine.getReportSet();
		String mainRptName = rptset.getCurReportId();
		String mainViewName = rptset.getReport(mainRptName).getCurViewName();

		HashMap hmCurrRst = null;
		ReportRst rst = null;
		try {
			// Status 3 is returned if the new values are rejected; nothing has been stopped or
			// rescheduled at that point.
			hmCurrRst = new ActionHelper(setEngine).changeParameterValues(mParamValue);
		} catch (JRScheduleException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 3, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterValues()..., return: " + rst);
			return rst;
		}

		// Null means no value actually changed, so nothing is stopped or rerun.
		if (hmCurrRst == null)
		{
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterValues()..., no parameter values are changed, return: " + rst);
			return rst;
		}

		ScheduleHelper scheduleHelper = new ScheduleHelper(setEngine);
		// 停止执行无效的报表
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);
		// 清空参数界面catch中的本参数
		Vector<String> vParamName = new Vector<String>(mParamValue.keySet());
		String[] rptNames = setEngine.getReportNames();
		for (int i = 0; i < rptNames.length; i++)
		{
			JRSReportEngine rptEngine = setEngine.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++)
			{
				JReportEngine viewEngine = rptEngine.getViewEngine(viewNames[j]);
				viewEngine.removeParamFormCatch(vParamName);
			}
		}
		// 添加job到执行队列中
		int dataLevel = 1;
		try {
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			if (runReport)
				scheduleHelper.runReport(mainRptName, mainViewName, hmCurrRst);
			else
				// prepare search view level
				dataLevel = scheduleHelper.prepareRunReport(setEngine, mainRptName, mainViewName, hmCurrRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, -1, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterValues()..., return: " + rst);
			return rst;
		}

		rst = getReportRst(rptSetId, mainRptName, mainViewName);
		rst.setDataLevel(dataLevel);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.changeParameterValues()..., return: " + rst);
		return rst;
	}

	@Override
	public ReportRst changeParameterFormValues(String rptSetId, String rptName, String engineKeyword, String compName)
	{
		if (JRLog.isTrace(6))
			JRLog.trace(
					6,
					"DesignService.changeParameterFormValues()..., rptSetId: " + rptSetId + " rptName: " + rptName
							+ " engineKeyword: " + engineKeyword + " compName: " + compName);
		ReportRst rst = null;

		ReportViewCenter mainViewCenter = null, viewCenter = null;
		try {
			mainViewCenter = getRptViewCenter(rptSetId, rptName);
			viewCenter = getRptViewCenter(mainViewCenter, engineKeyword); // 由于存在鉆取，因此先找viewCenter
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			// Here the main view name is not yet known, so it is reported as null.
			rst = new ReportRst(rptSetId, rptName, null, 3, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: "
						+ rst);
			return rst;
		}
		String mainRptName = mainViewCenter.getRptName();
		String mainViewName = mainViewCenter.getViewName();

		ParameterFormEnv env = null;
		try {
			env = viewCenter.getReportViewEngine().getParameterFormEnv(compName);
		} catch (JRScheduleException e) {
			JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 3, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
			return rst;
		}
		String[] paramNames = env.updateParams(); // 更新环境中的值

		// 环境中返回为空，则说明没有改变参数值
		if (paramNames == null || paramNames.length == 0)
		{
			// 说明不需要更新参数值
			JRLog.trace(6, "not change parameter values.");
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
			return rst;
		}

		JRptSetEngine mainRptSetEngine = mainViewCenter.getReportViewEngine().getRptSetEngine();
		// 选择action
		ArrayList<String> alParamName = new ArrayList<String>();
		// Parameter names are upper-cased before the action is chosen, so the match does not
		// depend on case.
		for (int i = 0; i < paramNames.length; i++)
			alParamName.add(paramNames[i].toUpperCase());

		HashMap hmCurrRst = null;
		try {
			hmCurrRst = new ActionHelper(mainRptSetEngine).afterChangeParamValues(alParamName);
		} catch (JRScheduleException e) {
			JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 3, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
			return rst;
		}

		if (hmCurrRst == null)
		{
			// 说明不需要更新参数值
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, 0, null, this);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., no parameter values are changed, return: " + rst);
			return rst;
		}
		ScheduleHelper scheduleHelper = new ScheduleHelper(mainRptSetEngine);
		// 停止执行无效的报表
		scheduleHelper.stopInvalidReports(mainRptName, mainViewName);
		// 添加job到执行队列中
		int dataLevel = 1;
		try {
			scheduleHelper.prepareRunInvalidSubReport(mainRptName, mainViewName);
			scheduleHelper.runReport(mainRptName, mainViewName, hmCurrRst);
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, e);
			rst = new ReportRst(rptSetId, mainRptName, mainViewName, -1, e, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
			return rst;
		}

		rst = getReportRst(rptSetId, mainRptName, mainViewName);
		rst.setDataLevel(dataLevel);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.changeParameterFormValues()..., return: " + rst);
		return rst;
	}

	@Override
	public boolean canConvertToChart( String rptSetId, String rptName, String compName, String engine_keyword )
			throws JRScheduleException
	{
		if ( JRLog.isTrace( 6 ) )
		{
			JRLog.trace( 6, "DesignService.canConvertToChart()..., rptSetId: "
					+ rptSetId
					+ " rptName: "
					+ rptName
					+ " compName: "
					+ compName );
		}
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engine_keyword );
		JetRptReport view = viewCenter.getReportView( );
		JetObject comp = view.nameToObject( compName );
		// A null lookup result also fails instanceof, so an unknown component name throws here
		// too.
		if ( !( comp instanceof JetRptCTCrossTab ) )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250010,
					new String[]{
						compName
					},
					null );
			JRLog.error( 2,
					86024,
					new String[]{
						compName
					},
					e );
			throw e;
		}
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab) comp;
		DataSet dataset = ReportTools.getDataSet( crosstab );
		// A crosstab with no dataset reports false rather than throwing.
		if ( dataset == null )
		{
			return false;
		}
		Vector children = crosstab.getChildren( );
		int dimNum = 0;
		boolean dimHasNumberType = false;
		boolean meaNotNumberType = false;
		int meaNum = 0;
		for ( int i = 0; i < children.size( ); i++ )
		{
			Object o = children.elementAt( i );
			if ( o instanceof JetRptCTHdDBField )
			{
				dimNum++;
				String refMappingName = ( (JetRptCTHdDBField) o ).columnName.get( );
				// When the container type is 2, the header is resolved by blColumnName instead of
				// columnName.
				if ( ObjectLogicFactory.getDataContainerLogic( )
						.getDataContainerType( crosstab ) == 2 )
				{
					refMappingName = ( (JetRptCTHdDBField) o ).blColumnName.get( );
				}
				JetUResourceEntity en = dataset.getResourceByName( refMappingName );
				int sqlType = getDataSqlType( en );
				if ( isNumberType( sqlType ) )
				{
					dimHasNumberType = true;
				}
			}
			if ( o instanceof JetRptCTAggInfo )
			{
				String blColName = ( (JetRptCTAggInfo) o ).blColumnName.get( );
				String colName = ( (JetRptCTAggInfo) o ).field.get( );
				// blColumnName takes precedence over field. An aggregate with both empty is
				// neither counted nor type-checked.
				if ( blColName != null && blColName.trim( ).length( ) != 0 )
				{
					BLNode element = getRefDataElement( view, dataset, blColName );
					int sqlType = getDataSqlType( getResourceEntity( view, dataset, (DataElementInfo) element ) );
					if(element instanceof MeasureInfo)
					{
						String funcStr = ( (MeasureInfo) element ).getAggFunction();
						// The aggregate function can change the result type, so the numeric test
						// uses the function's result type rather than the column's.
						sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(funcStr, sqlType);
					}
					if ( !isNumberType( sqlType ) )
					{
						meaNotNumberType = true;
					}
					meaNum++;
				}
				else if ( colName != null && colName.trim( ).length( ) != 0 )
				{
					int sqlType = ObjectLogicFactory.getDataSetLogic( )
							.getDataSqlType( dataset.getCurrentUniverse( ),
									dataset.getDataSourceName( ),
									dataset.getQueryName( ),
									false,
									colName );
					String funcStr = ((JetRptCTAggInfo)o).aggFunc.get( );
					sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(funcStr, sqlType);
					if ( !isNumberType( sqlType ) )
					{
						meaNotNumberType = true;
					}
					meaNum++;
				}
			}
		}
		// One measure whose aggregated result is not numeric blocks conversion, whatever the
		// dimension count.
		if ( meaNotNumberType )
		{
			return false;
		}
		// Needs at least one dimension and at least two fields in all. Examples: 1 dimension + 1
		// measure gives true; 2 dimensions + 0 measures gives true only if one dimension is
		// numeric; 0 dimensions + 3 measures gives false.
		if ( dimNum + meaNum > 1 && dimNum > 0 )
		{
			if ( meaNum == 0 )
			{
				if ( dimHasNumberType )
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean canConvertToCrosstab( String rptSetId, String rptName,
			String compName, String engine_keyword )
			throws JRScheduleException
	{
		if ( JRLog.isTrace( 6 ) )
		{
			JRLog.trace( 6, "DesignService.canConvertToCrosstab()..., rptSetId: "
					+ rptSetId
					+ " rptName: "
					+ rptName
					+ " compName: "
					+ compName );
		}
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engine_keyword );
		JetRptReport view = viewCenter.getReportView( );
		JetObject comp = view.nameToObject( compName );
		if ( !( comp instanceof JetRptChartPlatform ) )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250010,
					new String[]{
						compName
					},
					null );
			JRLog.error( 2,
					86024,
					new String[]{
						compName
					},
					e );
			throw e;
		}
		JetRptChartPlatform chart = (JetRptChartPlatform) comp;
		DataSet dataset = ReportTools.getDataSet( chart );
		if ( dataset == null )
		{
			return false;
		}
		ChartDefinition def = chart.getDefinition( );
		Vector names = getNamesOfChartDef( def );
		boolean blComp = ObjectLogicFactory.getDataContainerLogic( )
				.getDataContainerType( chart ) == 2;

		for ( int i = 0; i < names.size( ); i++ )
		{
			String name = (String) names.elementAt( i );
			// en stays null unless the container type is 2, so such names never reach the formula
			// check and are accepted.
			JetUResourceEntity en = null;
			if ( blComp )
			{
				BLNode element = getRefDataElement( view, dataset, name );
				en = getResourceEntity( view, dataset, (DataElementInfo) element );
			}
			if ( en instanceof JetUFormula )
			{
				int fType = ReportTools.getFormulaType( dataset.getCurrentUniverse( ),
						dataset.getDataSourceName( ),
						(JetUFormula) en );
				// Only formulas of type 104 are allowed. Any other formula type makes the chart
				// unconvertible, and non-formula names always pass.
				if ( fType != 104 )
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Only integer, decimal and floating JDBC types count. BIT, BOOLEAN, character and date types
	 * are not numeric.
	 */
	private boolean isNumberType( int baseSqlType )
	{
		switch ( baseSqlType )
		{
			case java.sql.Types.BIGINT :
			case java.sql.Types.TINYINT :
			case java.sql.Types.DECIMAL :
			case java.sql.Types.DOUBLE :
			case java.sql.Types.FLOAT :
			case java.sql.Types.INTEGER :
			case java.sql.Types.NUMERIC :
			case java.sql.Types.REAL :
			case java.sql.Types.SMALLINT :
				return true;
			default :
				return false;
		}
	}

	@Override
	public ReportRst stopLayout( String rptSetId, String rptName )
	{
		if ( JRLog.isTrace( 6 ) )
		{
			JRLog.trace( 6, "DesignService.stopLayout()..., rptSetId: "
					+ rptSetId );
		}
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			// Unlike the other methods, an unknown rptSetId is logged and null is returned instead
			// of throwing.
			return null;
		}
		JRptSetEngine setEngine = jrEngine.getRptSetEngine( );
		JetRptReportSet rptset = setEngine.getReportSet( );
		String mainRptName = rptName;
		String mainViewName = rptset.getReport( mainRptName ).getCurViewName( );
		ReportViewCenter mainViewCenter = setEngine.getReportSetCenter( )
				.getReportViewCenter( mainRptName, mainViewName );
		JReportEngine mainRptEngine = mainViewCenter.getReportViewEngine( );
		mainRptEngine.stopLayoutOnly( );
		JCommunicator comm = (JCommunicator) mainRptEngine.getCommunicator( );
		// Polls every 50 ms until the communicator reports the engine finished. wait releases this
		// monitor between polls, so other code synchronized on this service can still run.
		synchronized( this )
		{
			while ( !comm.isEngineFinished() )
				try
				{
					wait( 50 );
				}
				catch ( InterruptedException e )
				{

				}
		}
		return null;
	}

	@Override
	public boolean isMainBandedObject( String rptSetId, String rptName,
			String compName, String engine_keyword )
			throws JRScheduleException
	{
		if ( JRLog.isTrace( 6 ) )
		{
			JRLog.trace( 6, "DesignService.isMainBandedObject()..., rptSetId: "
					+ rptSetId
					+ " rptName: "
					+ rptName
					+ " compName: "
					+ compName );
		}
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engine_keyword );
		JetRptReport view = viewCenter.getReportView( );
		JetObject comp = view.nameToObject( compName );
		if ( !( comp instanceof JetRptSectionObject ) )
		{
			return false;
		}
		// A section object counts as main banded only when no page start or end is found on the
		// way up to the report body.
		return !hasPageAfterRemove( comp );
	}

	/**
	 * Walks up from obj to the report body, which ends the recursion with false. Under a page
	 * panel, any page start or end among its referenced objects gives true. Elsewhere, only a page
	 * start among the earlier siblings gives true.
	 */
	private boolean hasPageAfterRemove( JetObject obj )
	{
		if ( obj instanceof JetRptReportBody )
		{
			return false;
		}
		JetObject parent = (JetObject) obj.getParent( );
		if ( parent instanceof JetRptPagePanel )
		{
			Vector refObjs = ( (JetRptPagePanel) parent ).getRefObjects( );
			for ( int i = 0; refObjs != null
					&& i < refObjs.size( ); i++ )
			{
				Object o = refObjs.elementAt( i );
				if ( o instanceof JetRptPageStart
						|| o instanceof JetRptPageEnd )
				{
					return true;
				}
			}
		}
		else
		{
			Vector children = parent.getChildren( );
			// Only siblings before obj matter. If obj is not in the list, indexOf gives -1 and
			// none are checked.
			int objIndex = children.indexOf( obj );
			for ( int i = 0; i < objIndex; i++ )
			{
				Object o = children.elementAt( i );
				if ( o instanceof JetRptPageStart )
				{
					return true;
				}
			}
		}
		return hasPageAfterRemove( parent );
	}

	private BLNode getRefDataElement( JetRptReport view, DataSet dataset,
			String qualifyName )
	{
		// With no dataset, no business logic node can be resolved, so null is returned.
		if ( dataset == null )
		{
			return null;
		}
		Scope scope = new Scope( view, dataset );
		return scope.getBLNodeByBLQualifyName( qualifyName );
	}
	private BLNode getRefDataElementByQulifiedDispName( JetRptReport view, DataSet dataset,
			String qualifiedDispName )
	{
		if ( dataset == null )
		{
			return null;
		}
		Scope scope = new Scope( view, dataset );
		return scope.getBLNodeByQualifiedDisplayName( qualifiedDispName );
	}
	private BLNode getRefDataElement( JetUUniverse unv, String dsName,
			String queryName, String qualifyName )
	{
		JetUQueriable query = unv.getQueriableByResourceName( dsName, queryName );
		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic( )
				.getBusinessLogic( query );
		if(bl != null)
		{
			return bl.get( qualifyName );
		}
		return null;
	}

	private BLNode getRefDataElement( JetRptReport view, JetUUniverse unv,
			String dsName, String queryName, String qualifyName,
			int resourceType )
	{
		JBusinessLogic bl = getBL( unv, dsName, queryName, resourceType );
		if(bl != null)
		{
			Scope scope = new Scope( view, unv, dsName,
					queryName, bl.getName(), resourceType );
			return scope.getBLNodeByBLQualifyName( qualifyName );
		}
		return null;
	}

	@Override
	public BLNode getRefDataElement( String rptSetId, String rptName, String compName,
			String blColumnName, String engine_keyword )
			throws JRScheduleException
	{
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engine_keyword );
		JetRptReport view = viewCenter.getReportView( );
		JetRptObject comp = (JetRptObject) view.nameToObject( compName );
		DataSet dataset = ReportTools.getDataSet( comp );
		// Returns null when the component has no dataset.
		return this.getRefDataElement( view, dataset, blColumnName );
	}

	private class DataSourceInfo implements IDataSourceInfo
	{
		private int dataResourceType;
		private String dataSourceName;
		private String queryName;
		private String BLName;

		private void setDataResourceType( int dataResourceType )
		{
			this.dataResourceType = dataResourceType;
		}
		private void setDataSourceName( String dataSourceName )
		{
			this.dataSourceName = dataSourceName;
		}
		private void setQueryName( String queryName )
		{
			this.queryName = queryName;
		}
		private void setBLName( String bLName )
		{
			BLName = bLName;
		}

		public String getDataSourceName( )
		{
			return dataSourceName;
		}
		public String getQueryName( )
		{
			return queryName;
		}
		public String getBLName( )
		{
			return BLName;
		}
		public int getDataResourceType( )
		{
			return dataResourceType;
		}
		@Override
		public boolean equals( Object obj )
		{
			if(!( obj instanceof DataSourceInfo))
				return false;
			DataSourceInfo info = (DataSourceInfo)obj;
			// Equal only when the data source, query and business logic names and the resource
			// type all match.
			return this.getDataSourceName().equals(info.getDataSourceName())
					&& this.getQueryName().equals(info.getQueryName())
					&& this.getBLName().equals(info.getBLName())
					&& this.getDataResourceType() == info.getDataResourceType();
		}
		@Override
		public String toString( )
		{
			return "datasoucename:" + dataSourceName +", queryname:"+queryName+", blname:" + BLName +", dataresourcetype: " + dataResourceType;
		}
	}
	
	/**
	 * Resolves "dataSource.query.blName". Fewer than 3 parts gives null. Exactly 3 parts are taken
	 * as they stand, e.g. "ds.q.bl". More than 3 means some name holds a dot, so every query's
	 * qualified name is compared with the whole string. If none matches, the names stay null.
	 */
	private IDataSourceInfo getDataSourceInfo(JetUUniverse univ, String datasetBlName)
	{
		if(datasetBlName == null || datasetBlName.trim().length() == 0)
			return null;
		DataSourceInfo datasourceinfo = this.new DataSourceInfo();
		String[] paras = JStringToolKit.splitString(datasetBlName, ".");
		if(paras.length < 3)
		{
			return null;
		}
		else if(paras.length != 3)
		{
			Vector dbNames = univ.getAllDatabaseNames();
			JetUQueriable query;
			JBusinessLogic bl = null;
			boolean found = false;
			for( int j = 0; j < dbNames.size(); j++ ){
				String dsName = (String)dbNames.elementAt(j);
				Vector queries = univ.getQueriables(dsName);
				for ( int i = 0; i < queries.size(); i++ )
				{
					query = (JetUQueriable)queries.elementAt(i);
					bl = ObjectLogicFactory.getDataSetLogic( )
							.getBusinessLogic( query );
					if(bl != null)
					{
						String name = this.getQualifyBlName(dsName,
								ObjectLogicFactory.getDataSetLogic( )
								.getQueryName( query ), bl.getName( ) );
						if(name.equals(datasetBlName))
						{
							datasourceinfo.setDataSourceName(dsName);
							datasourceinfo.setQueryName(ObjectLogicFactory.getDataSetLogic( )
									.getQueryName( query ));
							datasourceinfo.setBLName(bl.getName());
							found = true;
							break;
						}
					}
					
				}
				if(found)
					break;
			}
		}
		else
		{
			datasourceinfo.setDataSourceName(paras[0]);
			datasourceinfo.setQueryName(paras[1]);
			datasourceinfo.setBLName(paras[2]);
		}
		// Resource type is always 1, whichever branch filled the names.
		int dataresourcetype = 1;
		datasourceinfo.setDataResourceType(dataresourcetype);
		return datasourceinfo;
	}

	/**
	 * op picks the props entries that supply field names. An unknown op, a missing component, no
	 * data container, a type-0 container with no data source info, or no dataset yields an empty
	 * result.
	 */
	private InteractionParameterInfo getInteractionParamNames(String rptSetId, int op, Hashtable props) throws JRScheduleException {
		InteractionParameterInfo paramInfo =  new InteractionParameterInfo();
		JREngine jrEngine = htEngine.get( rptSetId );
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet( );
		String rptName = rptSet.getCurReportId( );
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		String engineKeyword = ( String )props.get( "engine_keyword" );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engineKeyword);
		JetRptReport view = viewCenter.getReportView( );
		JetUUniverse unv = rptSetEngine.getUniverse();

		String compName = null;
		Object comp_name = props.get( "comp_name" );
		// comp_name may be a String or a String[]. Only the first array element is used.
		if ( comp_name instanceof String )
			compName = (String)comp_name;
		else if ( comp_name instanceof String[] )
			compName = ((String[])comp_name)[0];
		IDataSourceInfo datasourceinfo = (IDataSourceInfo)props.get("datasource_info");
		if(datasourceinfo == null)
		{
			// dhtml_view takes precedence over bl_name when no datasource_info is given.
			String datasetblname = (String)props.get("dhtml_view");
			if(datasetblname == null)
				datasetblname = (String)props.get("bl_name");
			datasourceinfo = getDataSourceInfo(unv, datasetblname);
		}
		boolean isBlData = true;
		boolean usedByGroupPanel = false;
		Vector  names = new Vector();
		switch ( op )
		{
			case 9 :
			case 47 :
			case 84 :
				names = getMappingNamesInBrowseFilter(view,props);
				isBlData = false;
				break;

			case 11 :
				names = getMappingNamesInProps(props);
				isBlData = false;
				break;

			case 24 :
				names = getNamesOfMeasure(props);
				break;

			case 25 :
				names = getNamesOfDimension(props);
				break;

			case 26 :
			case 27 :
				names = getNamesOfInsertGroup(props);
				usedByGroupPanel = true;
				break;

			case 31 :
				names = getNamesOfDrillTo(props);
				break;

			case 32 :
			case 33 :
				names = getNamesOfDrillTo(props);
				usedByGroupPanel = true;
				break;

			// Drill ops take the component from drill_source instead of comp_name.
			case 34 :
			case 37 :
				compName = (String)props.get( "drill_source" );
				names = getNamesOfDrillTo(props);
				break;

			case 35 :
			case 36 :
			case 38 :
			case 39 :
				compName = (String)props.get( "drill_source" );
				names = getNamesOfDrillTo(props);
				usedByGroupPanel = true;
				break;

			case 73 :
				names = getNamesOfInsertDbs(props);
				break;

			case 75 :
				names = getNamesOfInsertTCols(props);
				break;

			case 83 :
				names = getMappingNamesOfSortByOther(props);
				isBlData = false;
				break;

			// These ops collect no names but still go on to gather the query's own parameters.
			case 87 :
			case 103 :
				break;

			// These ops take the component from parent_container.
			case 92 :
				compName = (String) props.get("parent_container");
				names = getNamesOfTableInfo(props);
				break;

			case 94 :
				compName = (String) props.get("parent_container");
				names = getNamesOfCrosstabInfo(props);
				break;

			case 95 :
				compName = (String) props.get("parent_container");
				names = getNamesOfChartInfo(props);
				break;

			case 96 :
				compName = (String) props.get("parent_container");
				names = getNamesOfSectionObjInfo(props);
				break;

			case 97 :
				names = getNamesOfChartInfo(props);
				break;

			case 98 :
				names = getNamesOfBindTableData(props);
				break;

			default :
				return paramInfo;
		}
		if(compName == null)
			return paramInfo;
		JetRptObject comp = (JetRptObject) view.nameToObject( compName );
		JetRptDataContainer dc = ReportTools.getDataContainer( comp, true );
		if(dc == null)
			return paramInfo;
		int dcType = ObjectLogicFactory.getDataContainerLogic( )
				.getDataContainerType( dc );
		
		// Type-0 containers take data source and query from datasourceinfo. All other types take
		// them from the component's dataset.
		if(dcType != 0 && dcType != 2)
			isBlData = false;
		else if(dcType == 0 && datasourceinfo == null)
		{
			isBlData = false;
			return paramInfo;
		}
		String dsName = null;
		String queryName = null;
		int resourceType = 1;
		if ( dcType != 0 )
		{
			DataSet dataset = ReportTools.getDataSet( comp );
			if(dataset == null)
				return paramInfo;
			dsName = dataset.getDataSourceName( );
			queryName = dataset.getQueryName( );
		}
		else
		{
			dsName = datasourceinfo.getDataSourceName();
			queryName = datasourceinfo.getQueryName();
		}
		// Parameter names are merged without duplicates, keeping first-seen order: names from the
		// fields, then the query's own parameters, then those from the pre-expression list, with
		// the true flag first and then false.
		String[] queryParaNames = ResourceTool.getQueryParamNames( unv, dsName, queryName );
		Vector paraNames = ResourceTool.getParameterNames( unv, dsName, queryName, resourceType, names );
		if ( queryParaNames != null )
		{
			for ( int i = 0; i < queryParaNames.length; i++ )
			{
				if ( !paraNames.contains( queryParaNames[i] ) )
					paraNames.add( queryParaNames[i] );
			}
		}
		//add names in pre exp list.
		Vector namesInPreExp = getNamesInExpInfo(props);
		Vector paraNamesInPreExp = ResourceTool.getParameterNames( unv, dsName, queryName, true, namesInPreExp  );
		if ( paraNamesInPreExp != null )
		{
			for ( int i = 0; i < paraNamesInPreExp.size(); i++ )
			{
				if ( !paraNames.contains( paraNamesInPreExp.elementAt(i) ) )
					paraNames.add( paraNamesInPreExp.elementAt(i) );
			}
		}
		paraNamesInPreExp = ResourceTool.getParameterNames( unv, dsName, queryName, false, namesInPreExp  );
		if ( paraNamesInPreExp != null )
		{
			for ( int i = 0; i < paraNamesInPreExp.size(); i++ )
			{
				if ( !paraNames.contains( paraNamesInPreExp.elementAt(i) ) )
					paraNames.add( paraNamesInPreExp.elementAt(i) );
			}
		}

		paramInfo.setParamNames( paraNames );
		paramInfo.setGroupParameter( usedByGroupPanel );
		return paramInfo;
	}


	/***************************************************************************
	 * 
	 * Methods for getting resource list
	 * 
	 **************************************************************************/

	private Vector getMappingNamesInProps(Hashtable props) {
		// Takes the mapped name of each property whose mark is TRUE: plain marks first, then
		// render marks. Each key is looked up in its own properties table. Every mark value must
		// be a non-null Boolean. Duplicates are kept.
		Hashtable properties = (Hashtable) props.get("properties");
		Hashtable marks = (Hashtable) props.get("marks");
		Hashtable render_properties = (Hashtable) props.get("render_properties");
		Hashtable render_marks = (Hashtable) props.get("render_marks");
		Vector names = new Vector();
		if (marks != null) {
			Enumeration e = marks.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Boolean value = (Boolean) marks.get(key);
				if (value.booleanValue())
					names.addElement(properties.get(key));
			}
		}
		if (render_marks != null) {
			Enumeration e = render_marks.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Boolean value = (Boolean) render_marks.get(key);
				if (value.booleanValue())
					names.addElement(render_properties.get(key));
			}
		}
		return names;
	}

	private Vector getMappingNamesInBrowseFilter(JetRptReport view,
			Hashtable props) {
		// The component's dataset is passed to the resource lookup, so names resolve against that
		// dataset. A missing expression or one that fails conversion gives an empty list, not an
		// error.
		String compName = (String) props.get("comp_name");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		JetRptDataSet dataset = (JetRptDataSet) ReportTools.getDataSet(comp);
		IExpression exp = (IExpression) props.get("filter_expression");
		if (exp != null) {
			CvIExpression cv = new CvIExpression();
			JetFilterExpression jetExp = null;
			try {
				jetExp = cv.cvIExpresstion(exp);
			} catch (ConditionException e) {
				return new Vector();
			}
			List names = JetFilterExpressionToolKit.getFilterResourceList(
					dataset, jetExp);
			return new Vector(names);
		}
		return new Vector();
	}

	private Vector getNamesInExpInfo(Hashtable props) {
		// Empty is returned when there is no pre-expression info, it holds no expression, or
		// conversion fails. No dataset is passed to the lookup here.
		IExpressionInfo expInfo = (IExpressionInfo) props.get("pre_expression");
		if (expInfo == null) {
			return new Vector();
		}

		// change to jet expression
		IExpression exp = expInfo.getIExp();
		if (exp != null) {
			CvIExpression cv = new CvIExpression();
			JetFilterExpression jetExp = null;
			try {
				jetExp = cv.cvIExpresstion(exp);
			} catch (ConditionException e) {
				return new Vector();
			}
			List names = JetFilterExpressionToolKit.getFilterResourceList(
					null, jetExp);
			return new Vector(names);
		}
		return new Vector();
	}

	private Vector getNamesOfDrillTo(Hashtable props) {
		// Always one element, which is null when "drill_destination" is absent.
		String drillDestName = (String) props.get("drill_destination");
		Vector names = new Vector();
		names.add(drillDestName);
		return names;
	}

	private Vector getNamesOfInsertDbs(Hashtable props) {
		// Requires "field_names" to be set. getNamesOfInsertTCols is the form that accepts its
		// absence.
		String[] fieldNames = (String[]) props.get("field_names");
		Vector names = new Vector();
		for (int i = 0; i < fieldNames.length; i++) {
			names.add(fieldNames[i]);
		}
		return names;
	}

	private Vector getMappingNamesOfSortByOther(Hashtable props) {
		// The mapping name is returned only when "is_asc" is a valid boolean string. Otherwise the
		// result is empty.
		String mappingName = (String) props.get("mapping_name");

		String isAsc = (String) props.get("is_asc");

		Vector names = new Vector();

		if (Tools.isValidBooleanStr(isAsc))
			names.add(mappingName);
		return names;
	}

	private Vector getNamesOfBindTableData(Hashtable props) {
		String fieldName = (String) props.get("field_name");
		Vector names = new Vector();
		names.add(fieldName);
		return names;
	}

	private Vector getNamesOfInsertTCols(Hashtable props) {
		String[] fieldNames = (String[]) props.get("field_names");
		Vector names = new Vector();
		if (fieldNames == null)
			return names;
		for (int i = 0; i < fieldNames.length; i++) {
			names.add(fieldNames[i]);
		}
		return names;
	}

	private Vector getNamesOfMeasure(Hashtable props) {
		// Requires "measure_name" to be set.
		String[] measureName = (String[]) props.get("measure_name");
		Vector names = new Vector();
		for (int i = 0; i < measureName.length; i++) {
			names.add(measureName[i]);
		}
		return names;
	}

	private Vector getNamesOfDimension(Hashtable props) {
		// Requires "dimension_names" to be set.
		String[] dimensionNames = (String[]) props
				.get("dimension_names");
		Vector names = new Vector();
		for (int i = 0; i < dimensionNames.length; i++) {
			names.add(dimensionNames[i]);
		}
		return names;
	}

	private Vector getNamesOfInsertGroup(Hashtable props) {
		String groupByName = (String) props.get("group_name");
		Vector names = new Vector();
		names.add(groupByName);
		return names;
	}

	private Vector getNamesOfTableInfo(Hashtable props) {
		TableInfo tableInfo = (TableInfo) props.get("table_infomation");
		Vector fldInfos = getDisplayFldInfos(tableInfo);
		return getFldNames(fldInfos);
	}

	private Vector getFldNames(Vector disFldInfos) {
		// A non-blank business-logic name replaces the field name. The first occurrence is kept
		// and order is preserved. Example: ("Sales", bl " ") and ("Sales", bl "Revenue") give
		// ["Sales", "Revenue"].
		Vector names = new Vector();
		for (int i = 0; i < disFldInfos.size(); i++) {
			DisplayFieldInfo fldInfo = (DisplayFieldInfo) disFldInfos
					.elementAt(i);
			String name = fldInfo.getFieldName();
			String blName = fldInfo.getBLName();
			if (blName != null && blName.trim().length() > 0)
				name = blName;

			if (!names.contains(name))
				names.add(name);
		}
		return names;
	}

	private Vector getDisplayFldInfos(Object info) {
		// A TableInfo has a single header and footer, while a SectionObjectInfo has lists of them.
		// Order is headers, then footers, then children. Any other type, including null, gives an
		// empty Vector.
		TableInfo tInfo = null;
		SectionObjectInfo secInfo = null;
		Vector fldInfos = new Vector();
		Vector children = null;

		if (info instanceof TableInfo) {
			tInfo = (TableInfo) info;
			HeaderInfo hInfo = tInfo.getHeaderInfo();
			FooterInfo fInfo = tInfo.getFooterInfo();
			if (hInfo != null)
				fldInfos.addAll(hInfo.getDisplayInfos());
			if (fInfo != null)
				fldInfos.addAll(fInfo.getDisplayInfos());
			children = tInfo.getChildren();
		} else if (info instanceof SectionObjectInfo) {
			secInfo = (SectionObjectInfo) info;
			Vector hInfos = secInfo.getHeaderInfos();
			Vector fInfos = secInfo.getFooterInfos();
			if (hInfos != null) {
				for (int i = 0; i < hInfos.size(); i++) {
					HeaderInfo hInfo = (HeaderInfo) hInfos.elementAt(i);
					fldInfos.addAll(hInfo.getDisplayInfos());
				}
			}
			if (fInfos != null) {
				for (int i = 0; i < fInfos.size(); i++) {
					FooterInfo fInfo = (FooterInfo) fInfos.elementAt(i);
					fldInfos.addAll(fInfo.getDisplayInfos());
				}
			}
			children = secInfo.getChildren();
		}

		getDisplayFldInfosInChildren(children, fldInfos);
		return fldInfos;
	}

	private void getDisplayFldInfosInChildren(Vector children, Vector fldInfos) {
		// Recurses through nested groups, adding each group's field info before its children's.
		// Child types other than header, footer, detail and group are ignored.
		if (children == null)
			return;
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof HeaderInfo) {
				fldInfos.addAll(((HeaderInfo) o).getDisplayInfos());
			} else if (o instanceof FooterInfo) {
				fldInfos.addAll(((FooterInfo) o).getDisplayInfos());
			} else if (o instanceof DetailInfo) {
				fldInfos.addAll(((DetailInfo) o).getDisplayInfos());
			} else if (o instanceof jet.reportLogic.objectInfo.GroupInfo) {
				jet.reportLogic.objectInfo.GroupInfo gpInfo = (jet.reportLogic.objectInfo.GroupInfo) o;
				fldInfos.add(gpInfo.getGroupFieldInfo());
				getDisplayFldInfosInChildren(gpInfo.getChildren(), fldInfos);
			}
		}
	}

	private Vector getNamesOfSectionObjInfo(Hashtable props) {
		SectionObjectInfo secInfo = (SectionObjectInfo) props
				.get("sectionobject_infomation");
		Vector fldInfos = getDisplayFldInfos(secInfo);
		return getFldNames(fldInfos);
	}

	private Vector getNamesOfCrosstabInfo(Hashtable props) {
		// Names are taken from column headers, then row headers, then summaries, deduplicated
		// across all three. Summaries use their relative field. A non-blank business-logic column
		// name always wins.
		Vector names = new Vector();
		CrosstableInfo info = (CrosstableInfo) props.get("crosstab_infomation");
		Vector clmInfos = info.getColumnFldInfos();
		for (int i = 0; i < clmInfos.size(); i++) {
			CTHdFldInfo fld = (CTHdFldInfo) clmInfos.elementAt(i);
			String name = fld.get_fldname();
			String blClName = fld.get_blColumnName();
			if (blClName != null && blClName.trim().length() > 0)
				name = blClName;

			if (!names.contains(name))
				names.add(name);
		}

		Vector rowInfos = info.getRowFldInfos();
		for (int i = 0; i < rowInfos.size(); i++) {
			CTHdFldInfo fld = (CTHdFldInfo) rowInfos.elementAt(i);
			String name = fld.get_fldname();
			String blClName = fld.get_blColumnName();
			if (blClName != null && blClName.trim().length() > 0)
				name = blClName;

			if (!names.contains(name))
				names.add(name);
		}

		Vector sufFlds = info.getSummaryFldInfos();
		for (int i = 0; i < sufFlds.size(); i++) {
			CTSumFldInfo sumFld = (CTSumFldInfo) sufFlds.elementAt(i);
			String name = sumFld.get_relativeField();
			String blClName = sumFld.get_blColumnName();
			if (blClName != null && blClName.trim().length() > 0)
				name = blClName;

			if (!names.contains(name))
				names.add(name);
		}
		return names;
	}

	private Vector getNamesOfChartInfo(Hashtable props) {
		ChartDefinition def = (ChartDefinition) props.get("chart_infomation");
		return getNamesOfChartDef(def);
	}

	private Vector getNamesOfChartDef(ChartDefinition def) {
		// A null category or series is skipped, but the indexed value array must be non-null.
		// Unlike the table and crosstab collectors, this does not deduplicate.
		Vector names = new Vector();
		String category = def.getCategory();
		if (category != null)
			names.add(category);

		String series = def.getSeries();
		if (series != null)
			names.add(series);

		String[] values = def.getIndexedValueNames();
		for (int i = 0; i < values.length; i++)
			names.add(values[i]);

		return names;
	}

	/***************************************************************************
	 * 
	 * Methods for getting resource name info
	 * 
	 **************************************************************************/

	@Override
	public int getDataSqlType(String rptSetId, String rptName,
			String engineKeyword, String blName, BLNode node, JBusinessLogic bl)
			throws JRScheduleException {
		// Resolves the main view, then the engine-specific view. Dataset and query names come from
		// the business logic's query. Both lookups run before the node type is checked, and a node
		// that is not a DataElementInfo returns -1.
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);

		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter()
				.getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();

		JetObject tQuery = bl.getQuery();
		String dsName = ObjectLogicFactory.getDataSetLogic()
				.getDatabase((JetUQueriable) tQuery).name.get();
		String queryName = ObjectLogicFactory.getDataSetLogic().getQueryName(
				(JetUQueriable) tQuery);

		if (node instanceof DataElementInfo) {
			Scope scope = new Scope(viewCenter.getReportView(), univ, dsName,
					queryName, blName);
			return ObjectLogicFactory.getDataSetLogic().getDataSqlType(univ,
					scope, (DataElementInfo) node);
		}
		return -1;
	}

	/***************************************************************************
	 * 
	 * Check whether data container has record in details part
	 * 
	 **************************************************************************/
	@Override
	public boolean isNoRecordForDetailDataContainer(String rptSetId,
			String rptName) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"DesignServiceImpl.isNoRecordForDetailDataContainer()..., rptSetId: "
							+ rptSetId + " rptName: " + rptName);
		}
		JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
		if (rptSetEngine == null) {
			JRSInvalidParameterException e = new JRSInvalidParameterException(
					250001, new String[] { rptSetId }, null);
			throw e;
		}

		if (rptSetEngine.getType() != 2) {
			String msg = null;
			if (rptSetEngine.getType() == 0)
				msg = "normal";
			else if (rptSetEngine.getType() == 1)
				msg = "link";
			else
				msg = "unknown";
			new JRSInvalidParameterException(250029, new String[] { msg }, null);
		}

		ReportViewCenter viewCenter = getRptViewCenter(rptSetId, rptName);
		if (viewCenter == null)
			throw new JRSInvalidParameterException(250002,
					new String[] { rptName }, null);

		MasterDetailInfo info = viewCenter.getMasterDetailInfo();
		if (info == null) {
			Tools.logTrace(6, "no mster detail info, return true");
			return false;
		}

		String[] dcNames = getTargetComponentNames(info);
		if (dcNames == null || dcNames.length == 0) {
			Tools.logTrace(6, "no target component, return false");
			return false;
		}

		JReportEngine viewEngine = viewCenter.getReportViewEngine();

		// Group trees can only be read after the engine has produced data. An on-demand report
		// renders just page 1, while others wait for the whole run to finish.
		if (rptSetEngine.isOnDemandReport()) {
			JCommunicator comm = (JCommunicator) viewEngine.getCommunicator();
			try {
				comm.getOnDemandPage(1);
			} catch (JRStopEngineException e) {
				throw new JRScheduleException(e);
			}
		} else {
			viewEngine.waitFinished();
		}

		boolean hasGroup = false;
		// Returns false as soon as any group tree of any target container has a record. hasGroup
		// becomes true for a container with query ids even if all its trees are empty or fail.
		for (int i = 0; i < dcNames.length; i++) {
			JetRptDataContainer dc = (JetRptDataContainer) viewEngine
					.getReport().nameToObject(dcNames[i]);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "check data container " + dc);
			}
			List queryIds = viewEngine.getCurQueryIds(dc);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "query ids: " + queryIds);
			}

			if (queryIds == null || queryIds.isEmpty()) {
				continue;
			}
			hasGroup = true;
			for (int j = 0; j < queryIds.size(); j++) {
				Group g = null;
				try {
					// Trees are fetched by position in the query id list. A tree stopped by the
					// engine is logged and skipped, not counted as having records.
					g = viewEngine.getGroupTree(dc, j);
				} catch (JRStopEngineException e) {
					Tools.logTrace(5, e);
					continue;
				}
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "check group tree: " + g);
				}
				if (g != null && !g.isNoRecord()) {
					if (JRLog.isTrace(6)) {
						JRLog.trace(
								6,
								"End of DesignServiceImpl.isNoRecordForDetailDataContainer(), component "
										+ dcNames[i]
										+ " has record, return false.");
					}
					return false;
				}
			}
		}
		JCommunicator comm = (JCommunicator) viewEngine.getCommunicator();
		// A report that is not on-demand always returns true here. An on-demand report returns
		// true only once its engine has finished or some container had query ids. One with only
		// its first page generated and no group yet returns false.
		boolean ret = !rptSetEngine.isOnDemandReport()
				|| comm.isEngineFinished() || hasGroup;
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of DesignServiceImpl.isNoRecordForDetailDataContainer(), return "
							+ ret);
		}
		return ret;
	}

	/***************************************************************************
	 * 
	 * get prefilter IExpression of data container
	 * 
	 **************************************************************************/
	@Override
	public IExpressionInfo getPreFilter(String rptSetId, String rptName,
			String compName, String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		// Throws for a component that is not a data container. A container without a dataset
		// yields null.
		JetObject comp = view.nameToObject(compName);
		if (!(comp instanceof JetRptDataContainer))
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);

		DataSet dataset = ReportTools.getDataSet((JetRptObject) comp);
		if (dataset == null)
			return null;
		IExpressionInfo tExpInfo = null;
		try {
			tExpInfo = dataset.getPreIExpressionWithName(false);
		} catch (ConditionException e) {
			throw new JRScheduleException(e);
		}
		return tExpInfo;
	}

	private void setSpecialFieldNameInfo(ResourceListInfo info) {
		// Display name, name and mapping name are all the same literal.
		ResourceNameInfo nameInfo = new ResourceNameInfo(
				ResourceNameInfo.SPECIALFIELD);
		nameInfo.setDisplayName("username");
		String tName = "username";
		nameInfo.setName(tName);
		tName = "username";
		nameInfo.setMappingName(tName);
		info.addSpecialFiedls(nameInfo);
	}

	private ResourceNameInfo getParameterNameInfo(JetUParameter para) {
		// A parameter is identified by its column descriptor's column name and SQL type.
		ResourceNameInfo nameInfo = new ResourceNameInfo(
				ResourceNameInfo.PARAMETER);
		nameInfo.setSqlType(para.getColDesc().getSqlType());
		String tMappingName = para.getColDesc().getColName();
		nameInfo.setMappingName(tMappingName);

		return nameInfo;
	}

	private ResourceNameInfo getResourceNameInfo(JetUUniverse unv,
			String dsName, String queryName, DataElementInfo node,
			int resourceType) {
		// Returns null when the mapping name does not resolve in the universe for this dataset and
		// query.
		ResourceNameInfo nameInfo = new ResourceNameInfo(resourceType);
		nameInfo.setBlColumnName(node.getBLQualifyName());
		nameInfo.setBlDisplayName(node.getDisplayName());
		String tMappingName = node.getRefMappingName();
		nameInfo.setMappingName(tMappingName);
		nameInfo.setNode(node);
		JetUResourceEntity en = unv.getResourceByName(dsName, queryName,
				tMappingName);
		if (en == null)
			return null;
		if (en instanceof JetUFormula) {
			int type = ReportTools.getFormulaType(unv, dsName,
					(JetUFormula) en);
			// Only these two formula types are accepted. Any other formula yields null.
			if (type == 104 || type == 100) {
				nameInfo.setBasedOnFormula(true);
			} else
				return null;
		}
		// The base SQL type keeps the resource's own type. For a measure, the reported type
		// becomes the aggregate function's result type, and the function name also drives the
		// format lookup.
		int sqlType = getDataSqlType(en);
		String funcStr = null;
		nameInfo.setBaseSqlType(sqlType);
		if (node instanceof MeasureInfo) {
			sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(
					((MeasureInfo) node).getAggFunction(), sqlType);
			funcStr = ((MeasureInfo) node).getAggFunction();
		}

		nameInfo.setSqlType(sqlType);

		List format = ObjectLogicFactory.getDataSetLogic().getDataFormat(unv,
				dsName, queryName, funcStr, tMappingName);
		nameInfo.setDataFormat(format);

		return nameInfo;
	}

	@Override
	public boolean canDoPreFilter(String rptSetId, String rptName,
			String compName, String engineKeyword)
			throws JRScheduleException {
		// Checks only the component type. Unlike getPreFilter it does not look for a dataset, so
		// true does not guarantee a non-null prefilter.
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
				engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		JetObject comp = view.nameToObject(compName);
		if (!(comp instanceof JetRptDataContainer))
			return false;

		return true;
	}

    @Override
    public List<DbValue> getValueList(String rptSetId, String rptName,
            String engineKeyword, String compName, String blName,
            String blColumnName, boolean isDistinct) throws JRScheduleException {

        // An id with no registered engine raises error 250004 with the id as its argument.
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine == null) {
            JRSInvalidParameterException exp = new JRSInvalidParameterException(
                    250004, new String[] {rptSetId}, null);
            throw exp;
        }

        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetUUniverse univ = mainRptSetEngine.getUniverse();

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        // The component is resolved in the original report view. getDataSetName and
        // getLogicRootGroup resolve it in viewEngine.getReport() instead.
        JetRptDataContainer dc = ReportTools.getDataContainer(
                (JetRptObject) viewCenter.getOriReportView().nameToObject(
                        compName), true);
        if (dc == null)
            return null;

        DataSet dataSet = ReportTools.getDataSet(dc);
        String dataSetName = dataSet.getName();
        String dataSourceName = dataSet.getDataSourceName();
        String queryName = dataSet.getQueryName();

        //search BusinessLogicModel to extract the data element
        BLNode node = getRefDataElement(univ, dataSourceName, queryName,
                blColumnName);
        // Stays empty only on the paths that throw. Every path that loads values sets it from the
        // node first.
        String mappingName = "";
        if (node == null || !(node instanceof DataElementInfo)) {
            JRSInvalidParameterException exp = new JRSInvalidParameterException(
                    250004, new String[] {blColumnName},
                    null);
            throw exp;

        } else { //get the real database field
            int elementType = node.getElementType();
            // Only element types 4 and 7 pass. Any other data element gets the same
            // invalid-parameter error as an unknown column.
            if (elementType != 4
                    && elementType != 7
                    && elementType != 4
                    && elementType != 7) {
                JRSInvalidParameterException exp = new JRSInvalidParameterException(
                        250004, new String[] {blColumnName},
                        null);
                throw exp;
            }
            mappingName = ((DataElementInfo) node).getRefMappingName();

            DataHelper dh = new DataHelper(mainRptSetEngine);
            // This overload passes Integer.MAX_VALUE as the record count and false as the last
            // flag. The DisplayName overload passes the caller's recNumber and true.
            ValueListLoader loader = dh.getValueListLoader(viewEngine,
                    dataSetName, mappingName, isDistinct, Integer.MAX_VALUE,
                    false);
            DbBufferDataAdapterRelation buffer = loadValueList(loader);
            List<DbValue> values = null;
            if (buffer != null) {
                values = dh.getValueList(buffer, mappingName);
            }
            // An empty list is reported as null, the same value returned for a missing container
            // or a failed load.
            return (values == null || values.isEmpty()) ? null : values;
        }
    }

    /**
     * Variant driven by a DisplayName. A null resourceInfo raises 250004. Dynamic names, measures,
     * aggregate fields, non-database resources, a missing container, and empty or failed loads all
     * return null rather than throw.
     */
    @Override
    public List<DbValue> getValueList(String rptSetId, String rptName,
            String engineKeyword, String compName, DisplayName resourceInfo,
            boolean isDistinct, int recNumber) throws JRScheduleException {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5,
                    "DesignServiceImpl.getValueList()..., " + "rptSetId: " + rptSetId
                            + " rptName: " + rptName + " engineKeyword: " + engineKeyword
                            + " compName: " + compName + " resourceInfo: "
                            + resourceInfo + " isDistinct: " + isDistinct
                            + " recNumber: " + recNumber);
        }

        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine == null || resourceInfo == null) {

            JRSInvalidParameterException exp = new JRSInvalidParameterException(
                    250004, new Object[] {rptSetId,
                            resourceInfo}, null);
            throw exp;
        }

        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetUUniverse univ = mainRptSetEngine.getUniverse();

        String dsName = resourceInfo.getDatasourceName();
        String queryName = resourceInfo.getQueryName();
        // The data source named in resourceInfo must exist in the universe, because ds is
        // dereferenced right away.
        JetUDatabase ds = univ.getDatabase(dsName);
        ds.getConnection();
        ds.getQueriableByResourceName(queryName);

        String mappingName = "";
        BLNode node = null;
        // Business-logic names are resolved to their underlying mapping name. Other names use
        // resourceInfo's own mapping name after the aggregate check.
        if (resourceInfo.isFromBl()) {
            //get bl
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(
                    univ, dsName, queryName);
            if (bl == null) {
                JRSInvalidParameterException exp = new JRSInvalidParameterException(
                        250004, new String[] {dsName,
                                queryName}, null);
                throw exp;
            }
            // Dynamic formula and dynamic measure names get null, not an exception, and this
            // happens before any node lookup in the business logic.
            if (resourceInfo.getNameType() == DisplayName.NAME_TYPE_DYNAMIC_FORMULA
                    || resourceInfo.getNameType() == DisplayName.NAME_TYPE_DYNAMIC_MEASURE) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5,
                            "Can not get value list for the Dynamic resource  "
                                    + resourceInfo.getBlColumnName());
                    JRLog.trace(5,
                            "End of DesignServiceImpl.getValueList().");
                }
                return null;
            }
            node = bl.get(resourceInfo.getBlColumnName());
            // Kept ahead of the DataElementInfo test so a measure always ends in null, whatever
            // the checks below would decide for it.
            if (node != null && (node instanceof MeasureInfo)) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(
                            5,
                            "Can not get value list for Measure  "
                                    + resourceInfo.getBlColumnName());
                    JRLog.trace(5,
                            "End of DesignServiceImpl.getValueList().");
                }
                return null;
            }
            if (node == null || !(node instanceof DataElementInfo)) {
                JRSInvalidParameterException exp = new JRSInvalidParameterException(
                        250004, new String[] {resourceInfo.getBlColumnName()},
                        null);
                throw exp;

            } else { //get the real database field
                int elementType = node.getElementType();
                if (elementType != 4
                        && elementType != 7
                        && elementType != 4
                        && elementType != 7) {
                    JRSInvalidParameterException exp = new JRSInvalidParameterException(
                            250004,
                            new String[] {resourceInfo.getBlColumnName()}, null);
                    throw exp;
                }
                mappingName = ((DataElementInfo) node).getRefMappingName();
            }
        } else {
            //check agg field
            if (resourceInfo.getCFStr() != null && resourceInfo.getCFStr().trim().length() != 0) {
                String cfStr = resourceInfo.getCFStr();
                int bIndex = cfStr.lastIndexOf("[");
                int eIndex = cfStr.lastIndexOf("]");
                if (bIndex != -1 && eIndex != -1 && eIndex - bIndex > 1) {
                    //Agg field
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5,
                                "Can not get value list for agg field.  ");
                        JRLog.trace(5,
                                "End of DesignServiceImpl.getValueList().");
                    }
                    return null;
                }
            }

            mappingName = resourceInfo.getMappingName();
        }

        // Only a JetUDBField gets a value list. Any other resource kind, or no resource at all
        // (instanceof is false for null), returns null.
        JetUResourceEntity en = univ.getResourceByName(dsName, queryName, mappingName);
        if (!(en instanceof JetUDBField)) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5,
                        "Can not get value list for the non JetUDBField resource  "
                                + mappingName);
                JRLog.trace(5,
                        "End of DesignServiceImpl.getValueList().");
            }
            return null;
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JetRptDataContainer dc = ReportTools.getDataContainer(
                (JetRptObject) viewCenter.getOriReportView().nameToObject(
                        compName), true);
        // compName must name an object with a data container in the original view. Otherwise the
        // result is null.
        if (dc == null) {
            JRLog.trace(5, "End of DesignServiceImpl.getValueList()., dc is null.");
            return null;
        }

        DataSet dataSet = ReportTools.getDataSet(dc);
        String dataSetName = dataSet.getName();

        DataHelper dh = new DataHelper(mainRptSetEngine);

        ValueListLoader loader = dh.getValueListLoader(viewEngine, dataSetName,
                mappingName, isDistinct, recNumber, true);
        DbBufferDataAdapterRelation buffer = loadValueList(loader);
        List<DbValue> values = null;
        if (buffer != null) {
            values = dh.getValueList(buffer, mappingName);
        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "End of DesignServiceImpl.getValueList().");
        }
        return (values == null || values.isEmpty()) ? null : values;
    }

    /**
     * Turns every checked failure of loader.loadValueList() into a null result. Each failure is
     * wrapped and written to the level-5 trace, and nothing is rethrown, so callers cannot tell a
     * failed load from an empty one.
     */
    private DbBufferDataAdapterRelation loadValueList(ValueListLoader loader) {
        DbBufferDataAdapterRelation buffer = null;
        JRScheduleException exp = null;
        try {
            buffer = loader.loadValueList();
        } catch (DSException e) {
            exp = new JRScheduleException(e);
            JRLog.trace(5, exp);
        } catch (JRStopEngineException e) {
            exp = new JRScheduleException(e);
            JRLog.trace(5, exp);
        } catch (SQLException e) {
            exp = new JRScheduleException(e);
            JRLog.trace(5, exp);
        } catch (UDSDriverFormatException e) {
            exp = new JRScheduleException(e);
            JRLog.trace(5, exp);
        }
        return buffer;
    }

    /**
     * compName must name a JetRptDataContainer in the running view, or the cast fails. Returns
     * null when the container has no data set.
     */
    @Override
    public String getDataSetName(String rptSetId, String rptName,
            String engineKeyword, String compName) throws JRScheduleException {
        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JetRptReport view = viewEngine.getReport();
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(compName);

        DataSet dataSet = ReportTools.getDataSet(dc);
        return dataSet == null ? null : dataSet.getName();
    }

    /**
     * Gathers the business-logic qualified names for every mapping name in row 0 of the data set's
     * bind info. Returns null if the data set or its bind info is unknown.
     */
    @Override
    public String[] getAllAvailableBLColNamesForRsd(String rptSetId,
            String rptName, String engineKeyword, String dataSetName) throws JRScheduleException {

        if (JRLog.isTrace(6)) {
            JRLog.trace(
                    6,
                    "DesignServiceImpl.getAllAvailableBLColNamesForRsd()..., " + "rptSetId "
                            + rptSetId + " rptName: " + rptName + " engineKeyword: "
                            + engineKeyword + " dataSetName: " + dataSetName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JRptSetEngine rptSetEngine = viewEngine.getRptSetEngine();
        DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(
                dataSetName);
        if (dataSetCenter == null) {
            Tools.logTrace(6,
                    "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd(),"
                            + " dataSetCenter is null, return null.");
            return null;
        }
        String[][] bindInfo = dataSetCenter.getBindInfo();
        if (bindInfo == null) {
            Tools.logTrace(6,
                    "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd(),"
                            + " bindInfo is null, return null.");
            return null;
        }

        Vector ret = new Vector();
        JBusinessLogic bl = this.getBusinessLogic(rptSetId, rptName,
                engineKeyword, dataSetName);
        // Only row 0 of bindInfo is read, so it must hold at least one row. A mapping listed twice
        // there adds its names twice.
        for (int i = 0; i < bindInfo[0].length; i++) {
            ret.addAll(getAvailableBlColNames(dataSetCenter.getDataSet(), bl,
                    bindInfo[0][i]));
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd(),"
                            + " return: " + ret);
        }
        return (String[]) ret.toArray(new String[ret.size()]);
    }

    /**
     * Returns an empty Vector when mappingName is not among the available mapping names. Otherwise
     * returns every business-logic node that refers to it.
     */
    private Vector getAvailableBlColNames(DataSet dataset, JBusinessLogic avlBl,
            String mappingName) {
        Vector ret = new Vector();
        DataSetLogic dl = ObjectLogicFactory.getDataSetLogic();

        Vector allAvlMappingNames = getAvailableMappingName(dataset, avlBl, true);
        if (!allAvlMappingNames.contains(mappingName)) {
            return ret; //return empty list
        }
        Vector blNodes = dl.getAllBlNodes(avlBl);
        for (int i = 0; i < blNodes.size(); i++) {
            DataElementInfo node = (DataElementInfo) blNodes.elementAt(i);
            // This match ignores case, but the availability check above does not. A name must
            // match exactly to pass that check, and then picks up nodes whose references differ
            // only in case.
            if (node.getRefMappingName().equalsIgnoreCase(mappingName))
                ret.add(node.getBLQualifyName());
        }
        return ret;
    }

    /**
     * Available mapping names are listed as database fields, then parameters, then formulas from
     * group 104, in that order. blData selects whether the candidate names come from
     * business-logic references or from the data set's resources. Every business-logic node is
     * cast to DataElementInfo.
     */
    private Vector getAvailableMappingName(DataSet dataset, JBusinessLogic avlBl,
            boolean blData) {
        Vector avlMappingNames = new Vector();
        DataSetLogic dl = ObjectLogicFactory.getDataSetLogic();

        Vector mappingNames = new Vector();
        if (blData) {
            Vector blNodes = dl.getAllBlNodes(avlBl);
            for (int i = 0; i < blNodes.size(); i++) {
                DataElementInfo dElement = (DataElementInfo) blNodes.elementAt(i);
                String refMappingName = dElement.getRefMappingName();
                mappingNames.add(refMappingName);
            }
        } else {
            mappingNames = dl.getResourceNames((JetRptDataSet) dataset);
        }

        Hashtable resources = ResourceTool.classfyResourceNames(
                dataset.getCurrentUniverse(), dataset.getDataSourceName(),
                dataset.getQueryName(), false, mappingNames);
        Vector resMappingNames = (Vector) resources.get(ResourceTool.DBFIELD);
        for (int j = 0; resMappingNames != null && j < resMappingNames.size(); j++)
            avlMappingNames.add(resMappingNames.elementAt(j));
        resMappingNames = (Vector) resources.get(ResourceTool.PARAMETER);
        for (int j = 0; resMappingNames != null && j < resMappingNames.size(); j++)
            avlMappingNames.add(resMappingNames.elementAt(j));
        resMappingNames = (Vector) resources.get(ResourceTool.FORMULA);
        Hashtable fmls = ResourceTool.classfyFmlNames(dataset.getCurrentUniverse(),
                dataset.getDataSourceName(), dataset.getQueryName(), false,
                resMappingNames);
        // Only the formulas that classfyFmlNames files under key 104 count. The Integer key
        // matches by value, so a new instance finds the same entry.
        Vector pass1Fmls = (Vector) fmls.get(new Integer(104));
        for (int j = 0; pass1Fmls != null && j < pass1Fmls.size(); j++)
            avlMappingNames.add(pass1Fmls.elementAt(j));

        return avlMappingNames;
    }

    public jet.rptservice.api.design.BrowseInfo[] getPhysicalRootGroup(
            String reportId, String rptSheetName, String engineKeyword,
            String compName) {
        return null;
    }

    /**
     * Returns the root group of tree groupTreeIndex first, then its siblings in their stored
     * order. The group tree comes from the main view's communicator, while the container is
     * resolved in the sub-view's report.
     */
    @Override
    public BrowseInfo[] getLogicRootGroup(String rptSetId, String rptName,
            String engineKeyword, String compName, int groupTreeIndex) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.getLogicRootGroup()..., "
                    + "rptSetId: " + rptSetId + " rptName: " + rptName + " sectionName: "
                    + compName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter,
                engineKeyword);
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        JetRptReport view = viewEngine.getReport();
        JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(compName);
        Group root = null;
        Group group = null;
        Vector vInfo = new Vector();
        root = ((JCommunicator)mainViewCenter.getReportViewEngine().getCommunicator()).getGroup(dc, groupTreeIndex);
        group = root;
        // getGroup must return a group; the root is dereferenced without a check.
        vInfo.addElement(new BrowseInfo(group.getGroupModel().getGroupIndex(),
                group.getGroupByName(), group.getBranchIdx(),
                getGroupPath(group), group.getGroupValue()));
        Vector vSibling = group.getSiblings();
        if (vSibling != null) {
            for (int i = 0; i < vSibling.size(); i++) {
                Group g = (Group) vSibling.elementAt(i);
                vInfo.addElement(new BrowseInfo(g.getGroupModel().getGroupIndex(),
                        g.getGroupByName(), g.getBranchIdx(),
                        getGroupPath(g), g.getGroupValue()));
            }
        }
        BrowseInfo[] infos = (BrowseInfo[]) vInfo.toArray(new BrowseInfo[vInfo.size()]);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    "End of DesignService.getLogicRootGroup()..., " + "return: "
                            + Tools.toString(infos));
        }
        return infos;
    }

    /**
     * Walks up through the parents and inserts at the front, so the path reads from the top down.
     * Row 0 holds branch indexes and row 1 holds group numbers. Example: a group with branch 2 and
     * number 5 under a parent with branch 0 and number 1 gives {{0,2},{1,5}}.
     */
    private int[][] getGroupPath(Group group) {
        IntVector ivBranch = new IntVector();
        IntVector ivGroupNumber = new IntVector();
        Group g = group;
        while (g != null) {
            ivBranch.insertElementAt(g.getBranchIdx(), 0);
            ivGroupNumber.insertElementAt(g.groupNumber(), 0);
            g = g.getParent();
        }
        int groupPath[][] = new int[2][ivBranch.size()];
        for (int i = 0; i < ivBranch.size(); i++) {
            groupPath[0][i] = ivBranch.elementAt(i);
            groupPath[1][i] = ivGroupNumber.elementAt(i);
        }
        return groupPath;
    }

    @Override
    public void saveRSD(String rptSetId, boolean compress, String fileName)
            throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.saveRSD()..., " + "rptSetId: "
                    + rptSetId + " compress: " + compress + " fileName: " + fileName);
        }

        // An unknown id here raises 250001, not the 250004 used by the value-list methods.
        JREngine jrEngine = getJREngine(rptSetId);
        if (jrEngine == null) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6,
                        "End of DesignService.saveRSD(), " + "invalid report id: " + rptSetId);
            }
            throw new JRScheduleException(250001,
                    new String[] {rptSetId}, null);
        }
        Throwable before = jrEngine.getThreadError();
        jrEngine.saveRunnableResult(fileName, compress);
        // a failed save, noted to the engine's listener, reaches the caller: its page shows the error
        if (jrEngine.getThreadError() != before)
            throw new JRScheduleException(jrEngine.getThreadError());

        Tools.logTrace(6, "End of DesignService.saveRSD().");
    }
    private AccessController getAccessController(
            JRptSetEngine mainRptSetEngine) {
        return mainRptSetEngine.getAccessController();
    }
    /**
     * The four navigation methods differ only in the action code handed to goToAction: 4 for
     * detail, 1 for goTo, 2 for goUp, 3 for goDown.
     */
    @Override
    public ReportRst goToDetail(String rptSetId, String rptName,
            String engineKeyword, String compName, int groupTreeIndex,
            int[] groupIndexes, DbValue[] values, Properties props,
            EngineErrorListener[] engineErrListeners) {
        return goToAction(4, rptSetId, rptName,
                engineKeyword, compName, groupTreeIndex, groupIndexes, values,
                props, engineErrListeners);
    }

    @Override
    public ReportRst goTo(String rptSetId, String rptName,
            String engineKeyword, String compName, int groupTreeIndex,
            int[] groupIndexes, DbValue[] values, Properties props,
            EngineErrorListener[] engineErrListeners) {
        return goToAction(1, rptSetId, rptName,
                engineKeyword, compName, groupTreeIndex, groupIndexes, values,
                props, engineErrListeners);
    }

    @Override
    public ReportRst goUp(String rptSetId, String rptName, String engineKeyword,
            String compName, int groupTreeIndex, int[] groupIndexes,
            DbValue[] values, Properties props,
            EngineErrorListener[] engineErrListeners) {
        return goToAction(2, rptSetId, rptName,
                engineKeyword, compName, groupTreeIndex, groupIndexes, values,
                props, engineErrListeners);

    }

    @Override
    public ReportRst goDown(String rptSetId, String rptName,
            String engineKeyword, String compName, int groupTreeIndex,
            int[] groupIndexes, DbValue[] values, Properties props,
            EngineErrorListener[] engineErrListeners) {
        return goToAction(3, rptSetId, rptName,
                engineKeyword, compName, groupTreeIndex, groupIndexes, values,
                props, engineErrListeners);
    }
		/* a vector of report set ids */

	/**
	 * Internal method that does actual goTo/goUp/goDown/goToDetail action.
	 * @param actionType
	 * 		<p>Specifies the action type: 1 (go to), 2 (go up), 3 (go down) or 4 (go to detail).</p>
	 * @param rptSetId
	 * 		<p>The report set ID.</p>
	 * @param rptName
	 * 		<p>The report name.</p> 
	 * @param engineKeyword
	 * 		<p>The dynamic report set name like:speed.nav01.sub1.sub3</p>
	 * @param compName
	 * 		<p>The component name.</p>
	 * @param groupTreeIndex
	 * 		<p>The group tree level index.</p> 
	 * @param groupIndexes
	 * 		<p>An integer array, from the root level of the group instance
	 * 		to detail level of the group instance on the group tree.</p> 
	 * @param values
	 * 		<p>A db-value array, should be in the above groupIndexes sequence</p>
	 * @param props
	 * 		<p>The URL parameters, only traced</p>
	 * @param engineErrListeners
	 * 		<p>The engine error listeners.</p>
	 * @return
	 * 		<p>The report running result.</p>
	 */
	private ReportRst goToAction(
		int actionType,
		String rptSetId,
		String rptName,
		String engineKeyword,
		String compName,
		int groupTreeIndex,
		int[] groupIndexes,
		DbValue[] values,
		Properties props,
		EngineErrorListener[] engineErrListeners
	)
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.goToAction()..." 
			+ ", actionType: " + actionType
			+ " rptSetId: " + rptSetId 
			+ " rptName: " + rptName
			+ " engineKeyword: " + engineKeyword + " compName: " + compName + " groupTreeIndex: " + groupTreeIndex
			+ " groupIndexes: " + Tools.toString(groupIndexes) + " values: " + Tools.toString(values) 
			+ " props: " + props + " engineErrListeners: " + Tools.toString(engineErrListeners)
			);
		}

		ReportRst rst = null;

		if (!(rptSetId != null && vRptSetId.contains(rptSetId)))
		{
			rst =
				new ReportRst(
					rptSetId,
					rptName,
					null,
					3,
					new JRScheduleException(250001, new String[]{rptSetId}, null),
					null);

			if (JRLog.isTrace(6))
			{
				JRLog.trace(6, "invalid report set id: " + rptSetId);
				JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
			}

			return rst;
		}

		ReportViewCenter viewCenter = null, mainViewCenter = null;
		try
		{
			mainViewCenter = getRptViewCenter(rptSetId, rptName);
			viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		} catch (JRSInvalidParameterException e)
		{
			JRSInvalidParameterException exp = new JRSInvalidParameterException(250004,
					new String[]{rptSetId + "," + rptName +"," + engineKeyword}, null);
			rst = new ReportRst(rptSetId, rptName, null, 3, exp, this);

			if(JRLog.isTrace(6))
				JRLog.trace(6,"End of DesignService.goToAction(), return: " + rst);
			return rst;
		}

		JREngine srcJREngine = getJREngine(rptSetId);
		JRptSetEngine srcMainRptSetEngine = srcJREngine.getRptSetEngine();
		JetRptReportSet mainRptSet = srcMainRptSetEngine.getReportSet(),
		srcRptSet = null;

		JRptSetEngine srcRptSetEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		srcRptSet = srcRptSetEngine.getReportSet();
		JetRptObject comp = (JetRptObject)viewCenter.getReportView().nameToObject(compName);
		JetRptDataContainer dc = ReportTools.getDataContainer(comp, true);
		String[] childDcNames = viewCenter.getChildrenDataContainerNames(dc.getInstName());
		JetRptReportSet destRptSet = ReportTools.createReportSet(srcMainRptSetEngine.getUniverse(), srcRptSet, viewCenter.getReportView(), dc.getInstName(), childDcNames);
		if(System.getProperty("saveTemplate") != null && System.getProperty("saveTemplate").equals("true"))				
			saveTemplate(destRptSet, "reportset_before_gotoaction_"+ actionType + "_");

		JetRptObject toGroup = null;
		if (actionType != 1 && actionType != 2 && actionType != 3)
		{
			toGroup = (JetRptObject)viewCenter.getOriReportView().nameToObject(compName);
		} else
		{
			try
			{
				toGroup = getGroupPanelFromGroupTree(viewCenter, dc, groupTreeIndex, groupIndexes[groupIndexes.length - 1]);
			} catch (JRScheduleException e)
			{
				rst = new ReportRst(rptSetId, rptName, null, 3, e, this);

				if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);

				return rst;
			}
		}

		boolean locateSingleValue = false;
		
		switch (actionType)
		{
			case 1:
				ReportTools.doGoTo(destRptSet.getCurReport(), toGroup.getInstName());
				locateSingleValue = false;
				break;
			case 2:
				ReportTools.doGoUp(destRptSet.getCurReport(), toGroup.getInstName());
				locateSingleValue = true;
				break;
			case 3:
				ReportTools.doGoDown(destRptSet.getCurReport(), toGroup.getInstName());
				locateSingleValue = true;
				break;
			case 4 :
				ReportTools.doGoToDetail(destRptSet.getCurReport(), toGroup.getInstName());
				locateSingleValue = true;
				break;
			default :
				JRScheduleException e = new JRScheduleException(250033);
				rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

				if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);

				return rst;
		}

		/* prepare JREngine */
		EngineProperties engineProps = srcJREngine.getEngineProperties();

		ResultSet resultSet = null;
		try
		{
			resultSet =
				new DataHelper(srcRptSetEngine).getGoToActionResultSet(
					viewCenter.getRptCenter().getRptName(),
					viewCenter.getViewName(),
					dc.getInstName(),
					groupTreeIndex,
					groupIndexes,
					values,
					locateSingleValue);
		} catch (DSException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		} catch (JRScheduleException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		} catch (JRStopEngineException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		}

		JREngine destJREngine = new JREngine(engineProps);
		try
		{
			prepareGoToActionEngineInfo(
				destJREngine,
				srcMainRptSetEngine,
				destRptSet,
				rptName,
				mainViewCenter.getViewName(),
				resultSet,
				engineErrListeners,
				viewCenter.getReportViewEngine(),
				dc.getInstName(),
				groupTreeIndex);
		} catch (DSException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		} catch (JRScheduleException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		} catch (JRStopEngineException e)
		{
			rst = new ReportRst(rptSetId, rptName, null, -1, e, null);

			return rst;
		}

		destJREngine.runReport(false);

		Throwable ex = destJREngine.getThreadError();

		if (ex != null)
		{
			Tools.logTrace(5, "run report failed.");

			Tools.logTrace(5, ex);

			return new ReportRst(rptSetId, null, null, -1, ex, null);
		}

		String newRptSetId = getReportId();
		htEngine.put(newRptSetId, destJREngine);

		String[] names = ReportTools.getCurrentReportName(destRptSet);

		String curRptName = names[0];
		String curViewName = names[1];

		String[] rptNames = {curRptName};
		Vector[] vViewNames = {new Vector()};
		vViewNames[0].addElement(curViewName);

		JRptSetEngine destRptSetEngine = destJREngine.getRptSetEngine();

		rst = getReportRst(newRptSetId, curRptName, curViewName);

		genAllDrillPathInfo(destRptSetEngine, rptNames, vViewNames);

		if (!destRptSetEngine.isDhtmlPipeline() && !destRptSetEngine.isOnDemandReport())
			waitEngineFinished(destRptSetEngine, rptNames, vViewNames);

		if (JRLog.isTrace(6))
		JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
		
		if(System.getProperty("saveTemplate") != null && System.getProperty("saveTemplate").equals("true")){
			try {		
				String tmpFileName = Env.temporaryPath+ "reportset_gotoaction_"+ actionType + ".rpt";			
				ReportTools.saveToXml(destRptSet,tmpFileName);
			} catch (Exception e) {
				JRLog.error(2, e.getMessage(), e);
			}
			
			int iNum = 10;
			if(System.getProperty("templateNum") != null){							
				String num = System.getProperty("templateNum");
				try{
					iNum = Integer.parseInt(num);	
				}catch(Exception e){
					
				}
				
			}	
		}

		return rst;
	}

	private JetRptGroupPanel getGroupPanelFromGroupTree(ReportViewCenter viewCenter, JetRptDataContainer comp, int groupTreeIndex, int groupIndex)
	throws JRScheduleException
	{
		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		Group root = null;
		GroupModel model = null;
		try
		{
			root = viewEngine.getGroupTree(comp, groupTreeIndex);
		} catch (JRScheduleException e)
		{
			throw new JRSInvalidParameterException(250004, new String[]{"0"}, e);
		} catch (JRStopEngineException e)
		{
			throw new JRScheduleException(250004, new String[]{"0"}, e);
		}
		model = root.getGroupModel();
		if (model == null)
			throw new JRSInvalidParameterException(250004, new String[]{"0"}, null);

		while (model != null && model.getGroupIndex() != groupIndex)
		{
			model = model.nextToMe();
		}
		if (model == null)
			throw new JRSInvalidParameterException(250004, new String[]{String.valueOf(groupIndex)}, null);

		JetRptGroupPanel groupPanel = (JetRptGroupPanel)model.getModelCreater();
		groupPanel = (JetRptGroupPanel)viewCenter.getOriReportView().nameToObject(groupPanel.getInstName());

		if (groupPanel == null)
		{
			throw new JRSInvalidParameterException(250004, new String[]{String.valueOf(groupIndex)}, null);
		}

		return groupPanel;
	}

	private void prepareGoToActionEngineInfo(
		JREngine dest,
		JRptSetEngine mainRptSetEngine,
		JetRptReportSet rptSet,
		String mainRptName,
		String mainViewName,
		ResultSet resultSet,
		EngineErrorListener[] engineErrListener,
		JReportEngine srcViewEngine,
		String dcName,
		int groupTreeIndex
	)
	throws DSException, JRScheduleException, JRStopEngineException
	{
		dest.setCatalogBean(null);
		dest.setUniverse(mainRptSetEngine.getUniverse());
		dest.setReportSet(rptSet);
		dest.setAllowFFP(mainRptSetEngine.isAllowFFP());
		dest.setLimitedRecNum(mainRptSetEngine.getLimitedRecNum());

		dest.setSecurityContext(mainRptSetEngine.getSecurityContext());
		dest.setPriority(mainRptSetEngine.getPriority());
		dest.setSingleThread(mainRptSetEngine.isSingleThread());
		dest.setLocale(mainRptSetEngine.getLocale());
		dest.setEncoding(mainRptSetEngine.getEncoding());
		dest.setConvertEncoding(mainRptSetEngine.getFromEncoding(), mainRptSetEngine.getToEncoding());
		dest.setTimeZone(mainRptSetEngine.getTimeZone());
		dest.setClientName(mainRptSetEngine.getClientName());
		dest.setServerInfo(mainRptSetEngine.getServerInfo());

		for (int i = 0; engineErrListener != null && i < engineErrListener.length; ++i)
		{
			dest.addEngineListener(engineErrListener[i]);
		}

		/* set runtime information */
		RuntimeInfo oriRuntimeInfo = mainRptSetEngine.getRuntimeInfo(mainRptName, mainViewName);

		if (oriRuntimeInfo != null)
		{
			RuntimeInfo runtimeInfo = EngineRuntimeInfo.createDefaultRuntimeInfo();
			runtimeInfo.setHighPrecision(oriRuntimeInfo.isHighPrecision());
			dest.setRuntimeInfo(runtimeInfo);
		}

		dest.setDHTML(true);
		dest.setIsDHtmlPipe(mainRptSetEngine.isDhtmlPipeline());
		dest.setDhtmlInteract(true);
		dest.setOnDemandReport(mainRptSetEngine.isOnDemandReport());

		dest.setUserName(mainRptSetEngine.getUserName());
		dest.setUserResultSet(resultSet);

		dest.setEngineType(3);
		dest.setSortMemorySize(mainRptSetEngine.getSortMemorySize());
		Map mParamValues = mainRptSetEngine.getValidParamValues();
		HashMap<String, ParameterValueDesc> hm = new HashMap<String, ParameterValueDesc>();
		if(mParamValues != null)
			hm.putAll(mParamValues);

		mParamValues = getGoToParamValues(srcViewEngine, dcName, groupTreeIndex);
		if(mParamValues != null)
			hm.putAll(mParamValues);
		
		if(!hm.isEmpty())
			dest.setParamValueDescs(hm);
	}

	public Map<String,ParameterValueDesc> getGoToParamValues(JReportEngine srcViewEngine, String dcName, int groupTreeIndex) throws
	DSException, JRScheduleException, JRStopEngineException
	{
		JetRptDataContainer dc = (JetRptDataContainer)srcViewEngine.getReport().nameToObject(dcName);
		JGroupQuery query = srcViewEngine.getGroupQuery(dc, groupTreeIndex);
		HashMap<String, ParameterValueDesc> mParamValues = null;
		if(query != null)
		{
			ParameterValueList pvl = query.getParameterValues();
			ParamDesc[] pds = null;
			if(pvl != null)
				pds = pvl.getParameterDescriptions();
			String[] values = null;
			if(pds != null && pds.length > 0)
			{
				mParamValues = new HashMap<String, ParameterValueDesc>();
				Locale loc = srcViewEngine.getRptSetEngine().getLocale();
				ParameterValueDescImpl pvd = null;
				for(int i = 0; i < pds.length; i++)
				{
					values = null;
					DbValue pv = pds[i].getValue();
					if(!pds[i].isMultipleValue())
					{
						String v = pds[i].getDisplayValue(pv, loc);
						if(!"".equals(v))
							values = new String[]{v};
					}
					else if(pds[i].isAllSelected())
					{
						values = new String[]{"\u0007"};
					}
					else if(pv != null)
					{
						values = pds[i].getMultiDisplayValue((fArray)pv, loc);
					}
					if(values != null && values.length > 0)
					{
						pvd = new ParameterValueDescImpl(values);
						mParamValues.put(pds[i].getName().toUpperCase(), pvd);
					}
				}
			}
		}
		return mParamValues == null || mParamValues.isEmpty() ? null : mParamValues;
	}

	/**
	 * Sets the sort memory size for the specified report
	 * */
	@Override
	public void setSortMemorySize(String rptSetId, int size) throws JRSInvalidParameterException
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6,"DesignServiceImpl.setSortMemorySize()..., rptSetId: " + rptSetId
			+ " size: " + size);

		JREngine jrEngine = htEngine.get(rptSetId);
		if (jrEngine == null)
		{
			JRSInvalidParameterException e =
				new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			throw e;
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		rptSetEngine.setSortMemorySize(size);

		Tools.logTrace(6, "End of DesignServiceImpl.setSortMemorySize().");
	}
/**
		Returns query category for the specified query of the specified datasource in the specified report.

		@param rptSetId The report set id.
		@param dataSourceName The data source name.
		@param queryName The query name.
		@throws JRScheduleException If the report set id is not valid.
		@return The query category result object
	*/
	@Override
	public QueryCategory getQueryCategory(String rptSetId, String dataSourceName, String queryName) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(
				6,
				"DesignServiceImpl.getQueryCategory()..., rptSetId: "
				+ rptSetId
				+ " dataSourceName: "
				+ dataSourceName
				+ " queryName: "
				+ queryName);
		}
		JREngine jrEngine = htEngine.get(rptSetId);

		if (jrEngine == null)
		{
			JRSInvalidParameterException e =
				new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			throw e;
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		if (rptSetEngine == null)
		{
			JRSInvalidParameterException e =
				new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			throw e;
		}
        QueryCategory qc = new QueryCategory(rptSetEngine.getUniverse(), dataSourceName, queryName);
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "End of DesignServiceImpl.getQueryCategory(), return: " + qc);
		}

		return qc;
	}

    @Override
    public String[] getAllDataContainerNames(String rptSetId, String rptName, String engineKeyword)
    throws JRScheduleException
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getAllDataContainerNames()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);				
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

		String[] dcNames = viewCenter.getAllDataContainerNames();
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getAllDataContainerNames()..., return: " + dcNames);
		
		return dcNames;
	}
    
    @Override
    public Vector getConditionalFormatInfos(String reportId, String rptName, String engineKeyword, String fieldName)
    throws JRScheduleException
    {
    	if(JRLog.isTrace(6))
    		JRLog.trace(6, "DesignServiceImpl.getConditionalFormatInfos()..., rptSetId: " + reportId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
    	ReportViewCenter mainViewCenter = getRptViewCenter(reportId, rptName);				
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		JetRptField field = (JetRptField)view.nameToObject(fieldName);
		Vector infos = new Vector();
		try
		{
			infos = ObjectLogicFactory.getConditionalFormattingLogic().getConditionalFormatting(field);
		} catch (ConditionException e)
		{
			throw new JRScheduleException(e);
		}
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getConditionalFormatInfos()..., return: " + infos);
		
		return infos;
    }


	@Override
	public DisplayName[] getColNamesForConditionFormat(String reportId, String rptName, String engineKeyword, String fieldName)
	throws JRScheduleException {
		// The trace message is built only when level 6 tracing is on.
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getColNamesForConditionFormat()..., rptSetId: "
								   +reportId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetRptReport view = viewCenter.getReportView();
		// Throws ClassCastException if fieldName names a report object that is not a field.
		JetRptField field = (JetRptField)view.nameToObject(fieldName);
		DataContainerLogic dl = ObjectLogicFactory.getDataContainerLogic();
		JetRptDataContainer dc = dl.getBindDataContainer(field);
		// Raised when the field is not bound to any data container.
		if(dc == null)
			throw new JRSInvalidParameterException(250004, new String[]{fieldName}, null);
		// The dataset is read through the generic data container logic before dl is swapped for
		// the table, crosstab or section logic below.
		DataSet dataset = dl.getUsedDataSet(dc);
		if(dc instanceof JetRptNewTable)
			dl = ObjectLogicFactory.getTableLogic();
		else if(dc instanceof JetRptCTCrossTab)
			dl = ObjectLogicFactory.getCrosstabLogic();
		else if(dc instanceof JetRptSectionObject)
			dl = ObjectLogicFactory.getSectionObjectLogic();
		boolean fromBl = false;
		// The container type is asked of the subtype-specific logic chosen above, so that choice
		// must come first.
		if(dl.getDataContainerType(dc) == 2)
			fromBl = true;
        List rscNames = dl.getAvailableRscListForConditionFM(field, fromBl);
		Vector dispNames = new Vector();
		DisplayName dispName = null;
		if (dc instanceof JetRptCTCrossTab) {
			// crosstab entries come in pairs: resource name, then condition format string
			for (int i = 0; i < rscNames.size(); i=i+2) {
				// Entries are read two at a time: the entry at i is the resource name and i+1 is
				// its condition format string. An odd-length list makes get(i+1) throw
				// IndexOutOfBoundsException.
				dispName = getDisplaynameInfoForCrosstabConditionFM(viewCenter, dataset, dc, (String)rscNames.get(i+1), (String)rscNames.get(i), fromBl);
				if(dispName != null)
					dispNames.add(dispName);
				}
		} else {
	        for(int i=0;i < rscNames.size(); i++){
			    dispName = getDisplayNameInfo(dataset, dc, (String)rscNames.get(i), fromBl, viewCenter, -1, null);
			    if(dispName != null)
				    dispNames.add(dispName);
		    }
			// Both system field entries are always appended after the resource names, even when no
			// resources are found. Their dataset info is set on the same object before or after
			// add, so the order makes no difference.
			dispName = getDisplaynameInfoForSpecialField(1);
			setDatasetInfo(dataset, dispName);
			dispNames.add(dispName);
			dispName = getDisplaynameInfoForSpecialField(12);
			dispNames.add(dispName);
			setDatasetInfo(dataset, dispName);
		}
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getColNamesForConditionFormat()..., return: " + dispNames);
		return (DisplayName[])dispNames.toArray(new DisplayName[0]);
	}
	
	/**
	 * Resolves the display name for a crosstab resource and attaches its condition format string.
	 * Returns null when the resource yields no display name.
	 */
	private DisplayName getDisplaynameInfoForCrosstabConditionFM(ReportViewCenter viewCenter, DataSet dataset, JetRptDataContainer dc, String str, String rscStr, boolean fromBl)
	throws JRScheduleException {
		DisplayName info = getDisplayNameInfo(dataset ,dc, rscStr, fromBl, viewCenter, -1, null);
		if(info != null)
			info.setCFStr(str);
		return info;
	}
	
	/**
	 * Builds an entry whose display, mapping and business-logic column names all come from
	 * SYSTEM_FIELD_TYPE at the given index. An unsupported type leaves the SQL type unset instead
	 * of failing.
	 */
	private DisplayName getDisplaynameInfoForSpecialField(int systemFieldType) {
		DisplayName name = new DisplayName();
		name.setDisplayName(EnumerationConstant.SYSTEM_FIELD_TYPE[systemFieldType]);
		name.setMappingName(EnumerationConstant.SYSTEM_FIELD_TYPE[systemFieldType]);
		name.setBlColumnName(EnumerationConstant.SYSTEM_FIELD_TYPE[systemFieldType]);
		name.setNameType(DisplayName.NAME_TYPE_SPECIALFIELD);
		name.setSpecialFieldType(systemFieldType);
		DbColDesc desc = null;
		try {
			desc = JetRptSystemField.getColDescForType(systemFieldType);
		} catch (JRUnSupportedSpecialTypeException e) {
			desc = null;
		}
		if (desc != null)
			name.setSqlType(desc.getSqlType());
		return name;		
	}

	@Override
	public DisplayName[] getFlyFormulaDisplayNames(String reportId, FlyResourceScope scope)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getFlyFormulaDisplayNames()..., rptSetId: "
								   + reportId + " scope: " + scope);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getReportView();
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		String[] paras = getDataPara(scope);
		// paras[3] must hold a decimal integer, otherwise Integer.parseInt throws
		// NumberFormatException.
		Scope rptscope = new Scope(view, view.getUniverse(), paras[0], paras[1], paras[2], Integer.parseInt(paras[3]));
		Vector fmlList = logic.getJetRptFlyFormulaList(rptscope);
		DisplayName[] nameInfos = new DisplayName[fmlList.size()];
		for(int i = 0; i< fmlList.size(); i++) {
			JetRptFlyFormula fml = (JetRptFlyFormula)fmlList.get(i);
			nameInfos[i] = getFlyFormulaDispName(fml, rptscope);
		}
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.getFlyFormulaDisplayNames()..., return: " + nameInfos);
		return nameInfos;
	}
	
	@Override
	public DisplayName[] getFlyFormulaDisplayNames(String reportId, FlyResourceScope scope, String objName, String propName)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getFlyFormulaDisplayNames()..., rptSetId: "
								   + reportId + " scope: " + scope + " objName: " + objName + "propName: " + propName);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getOriReportView();
		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		JetRptObject o = (JetRptObject)view.nameToObject(objName);
		JetProperty p = o.nameToProperty(propName);
		int ctrlType = ObjectLogicFactory.getDataContainerLogic().getDataControlType(o, propName);
		DataSet dataSet = ReportTools.getDataSet(o);
		String[] paras = getDataPara(scope);
		// A control type of 0 takes data source, query and business logic from the parent's
		// dataset. paras[2] keeps its scope value when the dataset has no business logic.
		if(ctrlType == 0) {
			// take the data source, query and business logic from the parent's dataset
			dataSet = ReportTools.getDataSet((JetRptObject)o.getParent());
				if(dataSet != null) {
					paras[0] = dataSet.getDataSourceName();
					paras[1] = dataSet.getQueryName();
					JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataSet);
					if(bl != null)
						paras[2] = bl.getName();
				}
		}
		// With no dataset, an empty array is returned rather than null.
		if(dataSet == null)
			return new DisplayName[0];
		int[] matchTypes = p.getMatchingSqlType();
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		// paras[3] is parsed as in the scope-only overload and throws NumberFormatException if it
		// is not an integer.
		Scope rptscope = new Scope(view, unv, paras[0], paras[1], paras[2], Integer.parseInt(paras[3]));
		Vector fmlList = logic.getJetRptFlyFormulaList(rptscope);
		Vector nameInfos = new Vector(0);
		for(int i=0;i<fmlList.size();i++){
			JetRptFlyFormula fml = (JetRptFlyFormula)fmlList.get(i);
			JetUFormula uFml = fml.getJetUFormula();
			if(isFormulaMatchTemplate(viewEngine, o, view.getUniverse(), paras[0], paras[1], uFml)) {
				int sqltype = uFml.getColDesc().getSqlType();
				boolean matchType = false;
				// A formula is kept only if its SQL type is one the property accepts. An empty
				// match list therefore yields no formulas.
				for (int j=0; j< matchTypes.length; j++) {
					if (matchTypes[j] == sqltype) {
						matchType = true;
						break;
					}
				}
				if(matchType)
					nameInfos.add(getFlyFormulaDispName(fml, rptscope));
			}
		}
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.getFlyFormulaDisplayNames()..., return: " + nameInfos);
		return (DisplayName[])nameInfos.toArray(new DisplayName[0]);
	}

	/**
	 * Returns null for a null formula; otherwise a new entry marked as a business-logic dynamic
	 * formula.
	 */
	private DisplayName getFlyFormulaDispName(JetRptFlyFormula fml, Scope scope) {
		if(fml == null)
			return null;
		DisplayName name = new DisplayName();	
		fillFlyFormulaDispName(fml, name, scope);
		return name;
	}
	
	private void fillFlyFormulaDispName(JetRptFlyFormula fml, DisplayName name, Scope scope) {
		if(fml == null)
			return;
		name.setBlColumnName(fml.getBLQualifyName());
		name.setBlDisplayName(fml.getDisplayName());
		name.setBlQualifiedDispName(fml.getQualifiedDisplayName());
		name.setFmlExp(fml.getFormulaExpression());
		name.setNameType(DisplayName.NAME_TYPE_DYNAMIC_FORMULA);
		name.setFromBl(true);
		name.setSqlType(fml.getJetUFormula().getSqlType());
		// Whether the formula may feed a dynamic measure is decided by the scope, not by the
		// formula.
		name.setCanBeUsedInDynamicMeasure(scope.isReferenceDynamicResource(fml));
		name.setMappingName(fml.getRefMappingName());
	}	
	
	/**
	 * Returns null for a null measure. Callers that dereference the result rely on the logic never
	 * listing null measures.
	 */
	private DisplayName getFlyMeasureDispName(JetRptFlyMeasure measure) {
		if(measure == null)
			return null;
		DisplayName name = new DisplayName();	
		fillFlyMeasureDispName(measure, name);
		return name;
	}
	
	private void fillFlyMeasureDispName(JetRptFlyMeasure measure, DisplayName name) {
		if(measure == null)
			return;
		name.setBlColumnName(measure.getBLQualifyName());
		name.setBlDisplayName(measure.getDisplayName());
		name.setBlQualifiedDispName(measure.getQualifiedDisplayName());
		name.setBasedQualifiedDispName(measure.getBasedFieldName());
		name.setAggFunc(measure.getAggFunction());
		name.setNameType(DisplayName.NAME_TYPE_DYNAMIC_MEASURE);
		name.setFromBl(true);
		name.setMappingName(measure.getRefMappingName());
	}
	
	@Override
	public DisplayName[] getFlyMeasureDisplayNames(String reportId, FlyResourceScope scope) 
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.getFlyMeasureDisplayNames()..., rptSetId: "
								   + reportId + " scope: " +scope);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Vector rscList = logic.getJetRptFlyMeasureList(rptscope);
		DisplayName[] nameInfos = new DisplayName[rscList.size()];
		for(int i = 0; i<rscList.size();i++){
			JetRptFlyMeasure mea = (JetRptFlyMeasure)rscList.get(i);
			nameInfos[i] = getFlyMeasureDispName(mea);
			// The base SQL type must be set before the measure's SQL type, which is derived from
			// the aggregate function applied to that base type.
			JetUResourceEntity en = getResourceEntity(view, rptscope, mea);
			nameInfos[i].setBaseSqlType(en.getColDesc().getSqlType());
			nameInfos[i].setSqlType(ObjectLogicFactory.getDataSetLogic().getFuncSqlType(mea.getAggFunction(), nameInfos[i].getBaseSqlType()));
		}
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.getFlyMeasureDisplayNames()..., return: " + nameInfos);
		return nameInfos;
	}

	/** 
	 * @throws JRSInvalidParameterException if the resource does not exist.
	 */
	@Override
    public BLNode removeFlyResource(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.removeFlyResource()..., rptSetId: "
								   + reportId + " scope: " + scope + "resource: " 
								   + rscQulifiedDisplayName);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
		if(rsc == null)
			throw new JRSInvalidParameterException(250004, new String[]{rscQulifiedDisplayName}, null);
	    // Removal is refused when the report body binds the resource by its business-logic
	    // qualified name, or when another on-the-fly resource depends on it.
	    if(isExist(view.getRptBody(), rsc.getBLQualifyName(), true) || isUsed(rptscope, rsc))
	    	throw new JRScheduleException(250034, new String[]{rsc.getName()}, null);
		if(rsc instanceof JetRptFlyFormula) 
			logic.delOnTheFlyFormula(rptscope, rscQulifiedDisplayName);
		else 
			logic.delOnTheFlyMeasure(rptscope, rscQulifiedDisplayName);
		// The undo/redo stack is cleared only after a successful delete. A missing or in-use
		// resource throws first and leaves the stack as it was.
		clearUndoRedoStack(reportId, scope.getReportName());	
		return rsc;
	}

	@Override
	public boolean isUsedFlyResource(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.isUsedFlyResource()..., rptSetId: "
								   + reportId + " scope: " + scope + "resource: " 
								   + rscQulifiedDisplayName);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
		if(rsc == null)
			throw new JRSInvalidParameterException(250004, new String[]{rscQulifiedDisplayName}, null);
	    // Uses the same in-use test as removeFlyResource, so a true here means removal would be
	    // refused.
	    if(isExist(view.getRptBody(), rsc.getBLQualifyName(), true) || isUsed(rptscope, rsc))
	    	return true;
	    return false;
	}
	
	/**
	 * Checks whether rscName appears among the container's business-logic column names (isBl true)
	 * or its mapping names (isBl false). Vector.contains compares with equals, so the match is
	 * exact and case-sensitive.
	 */
	private boolean isExist(JetRptObject object, String rscName, boolean isBl) {
		DataContainerInfo dataInfo = DataContainerInfoFactory.newInstance().createDataContainerInfo(object, true, false);
		if(isBl){
			Vector blNames = dataInfo.getBlColumnNames(true);
			if(blNames.contains(rscName))
				return true;
		} else {
			Vector mappingnames = dataInfo.getMappingNames(true);
			if(mappingnames.contains(rscName))
				return true;
		}
		return false;
	}

	/**
	 * Only on-the-fly formulas can count as used here; for a measure this always returns false. A
	 * formula is used when another formula's refFormula list holds its upper-cased mapping name,
	 * or when a measure's reference mapping name matches it ignoring case.
	 */
	private boolean isUsed(Scope scope, BLNode rsc) {
		String mappingName = "";
		if(rsc instanceof JetRptFlyFormula) {
			mappingName = ((JetRptFlyFormula)rsc).getMappingName();
			OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		    Vector flyFmls = logic.getJetRptFlyFormulaList(scope);
		    Vector flyMeas = logic.getJetRptFlyMeasureList(scope);
		    for(int i = 0; i < flyFmls.size(); i++) {
			    JetRptFlyFormula fml = (JetRptFlyFormula)flyFmls.elementAt(i);
			    // Skips the resource itself, so a formula's own entry never marks it as used.
			    if(!fml.equals(rsc)){
				    JetUFormula jetufml = fml.getJetUFormula();
				    Vector refFmls = jetufml.formulainfo.refFormula;
				    if(refFmls.contains(mappingName.toUpperCase()))
					    return true;
			    }
		    }
		    for(int i = 0; i < flyMeas.size(); i++) {
		    	JetRptFlyMeasure fmr = (JetRptFlyMeasure)flyMeas.elementAt(i);
		    	if(fmr.getRefMappingName().equalsIgnoreCase(mappingName))
		    		return true;
		    }
	    }
		return false;
	}
	    
	@Override
	public DisplayName addFlyFormula(String reportId, FlyResourceScope scope, FlyFormulaInfo fmlInfo)
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.addFlyFormula()..., rptSetId: "
								   + reportId + " scope: " + scope + "info: " +fmlInfo);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getOriReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		JetRptFlyFormula fml = null;
	    try {
	    	// Both parse failures and duplicate display names surface as JRScheduleException
	    	// wrapping the cause.
	    	fml = logic.addOnTheFlyFormula(rptscope, fmlInfo.getDisplayName(),fmlInfo.getExpression());
	    } catch (ParseFormulaFailedException e) {
	    	throw new JRScheduleException(e);
	    } catch (DisplayNameAlreadyExistsException e) {
	    	throw new JRScheduleException(e);
	    }
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.addFlyFormula()..., return: " + fml);
	    return getFlyFormulaDispName(fml, rptscope);
	}
	
	@Override
	public DisplayName addFlyMeasure(String reportId, FlyResourceScope scope, FlyMeasureInfo measureInfo) 
	throws JRScheduleException {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "DesignServiceImpl.addFlyMeasure()..., rptSetId: "
								   + reportId + " scope: " + scope + "info: " +measureInfo);
		ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, scope.getKeyword());
		JetRptReport view = viewCenter.getOriReportView();
		JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
		Scope rptscope = generateScope(view, unv, scope);
		OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		JetRptFlyMeasure mea = null;
	    try {
	    	// A duplicate display name surfaces as JRScheduleException wrapping the cause.
	    	mea = logic.addOnTheFlyMeasure(rptscope, measureInfo.getDisplayName(), measureInfo.getBasedResource(), measureInfo.getFunction());
	    } catch (DisplayNameAlreadyExistsException e) {
	    	throw new JRScheduleException(e);
	    }
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "End of DesignServiceImpl.addFlyMeasure()..., return: " + mea);
	    return getFlyMeasureDispName(mea);
	}


    /**
     * Changes an on-the-fly formula in the scope's view, then fills in its display-name details.
     * It re-parses and re-runs the report only when some data container's data set uses the
     * formula. Parse failures and name clashes are rethrown as JRScheduleException.
     */
    public ReportRst modifyFlyFormula(String reportId, FlyResourceScope scope, String oriQulifiedDisplayName, FlyFormulaInfo fmlInfo, DisplayName displayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.modifyFlyFormula()..., rptSetId: " + reportId + " scope: " + scope + "info: " + fmlInfo);
        }
        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        Scope rptscope = generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        JetRptFlyFormula fml = null;
        try {
            fml = logic.modifyOnTheFlyFormula(rptscope, oriQulifiedDisplayName, fmlInfo.getDisplayName(), fmlInfo.getExpression());
        } catch (ParseFormulaFailedException e) {
            throw new JRScheduleException(e);
        } catch (DisplayNameAlreadyExistsException e) {
            throw new JRScheduleException(e);
        }
        fillFlyFormulaDispName(fml, displayName, rptscope);
        // true asks for the business-logic lookup, since a fly formula is a business-logic node
        // named by its qualified BL name.
        JetRptDataContainer[] dcs = getDataContainerUseResource(view, fml.getBLQualifyName(), true);
        DataSet[] dataSets = getDataSets(dcs);
        // getDataSets always returns an array, so only the length test picks the branch.
        if (dataSets != null && dataSets.length != 0) {
            // The view is re-parsed before the data set centers are backed up and rebuilt, so they
            // are refreshed against the changed formula.
            parseReport(viewCenter);
            ReportSetCenter rptSetCenter = viewCenter.getRptCenter().getRptSetCenter();
            // The backup has to come before clearDataSets, because refreshDataSetCenters restores
            // the query and refresh flags from these snapshots. The snapshots are matched to
            // dataSets by index, so all three calls must get the same array in the same order.
            BackupDataSetInfo[] dataSetInfos = backupDataSets(dataSets, rptSetCenter);
            clearDataSets(dataSets, rptSetCenter);
            refreshDataSetCenters(dataSets, dataSetInfos, rptSetCenter);
            DataSetActionResult[] dsRst = new DataSetActionResult[dataSets.length];
            for (int i = 0; i < dataSets.length; i++) {
                dsRst[i] = new DataSetActionResult(dataSets[i].getName(), 3, 3);
            }

            ActionRst actRst = new ActionRst(scope.getReportName(), viewCenter.getViewName(), null, dsRst, rptSetCenter.getRptSetEngine().getInfoCenterProvider());
            ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();
            HashMap hm = new HashMap();
            // The action result is keyed by the engine key derived from the scope keyword, so
            // runReport applies it to that engine.
            hm.put(getKeyOfEngineKeyword(scope.getKeyword()), rptSetRst);
            JetRptReport oriView = viewCenter.getOriReportView();
            // The report set engine is told to drop the old detail engine for this keyword before
            // runReport starts from the rebuilt data set centers.
            ScheduleHelper.notifyRemoveDetailEngineClose(mainViewCenter.getReportViewEngine(), scope.getKeyword(), oriView);
            new ScheduleHelper(mainViewCenter.getReportViewEngine().getRptSetEngine()).runReport(scope.getReportName(), viewCenter.getViewName(), hm);
            ReportRst rst = new ReportRst(reportId, scope.getReportName(), viewCenter.getViewName(), 0, null, this);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyFormula()..., return: " + rst);
            }
            return rst;
        } else {
            // When no data set uses the changed formula, nothing is re-run. The result then names
            // the main view center's report and view, not the view picked by the scope keyword.
            ReportRst rst = new ReportRst(reportId, mainViewCenter.getRptCenter().getRptName(), mainViewCenter.getViewName(), 0, null, this);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyFormula()..., no related data set, return: " + rst);
            }
            return rst;
        }
    }

    /**
     * preinitEngine runs with browse filters and sorts removed, and initRun follows only when
     * preinit succeeds.
     */
    private void parseReport(ReportViewCenter viewCenter) throws JRScheduleException {
        JReportEngine viewEngine = viewCenter.getReportViewEngine();
        // browse filters and sorts are taken off while the engine is re-initialized, then restored
        HashMap hmFilter = viewCenter.getBrowseFilters();
        HashMap hmSort = viewCenter.getRptSortContainers();
        viewCenter.setBrowseFiters(null);
        viewCenter.setRptSortContainers(null);
        try {
            viewEngine.preinitEngine();
        } catch (EngingPreinitException e) {
            // Filters and sorts are put back before rethrowing, so a failed preinit leaves the
            // view center as it was.
            viewCenter.setBrowseFiters(hmFilter);
            viewCenter.setRptSortContainers(hmSort);
            throw new JRScheduleException(e);
        }
        viewEngine.initRun();
        viewCenter.setBrowseFiters(hmFilter);
        viewCenter.setRptSortContainers(hmSort);
    }

    /**
     * Returns every descendant data container of report that uses rscName, in traversal order; the
     * result is empty, never null, when none match. With isBl, a container matches if rscName
     * resolves in its data set's scope to an on-the-fly formula or measure that isUsed reports as
     * used. It also matches if its business-logic column names contain rscName. Without isBl, only
     * the container's used mapping names are checked.
     */
    private JetRptDataContainer[] getDataContainerUseResource(JetRptReport report, String rscName, boolean isBl) {
        Vector dcs = new Vector();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, JetRptDataContainer.class, dcs);
        Vector rst = new Vector();

        for (int i = 0; i < dcs.size(); ++i) {
            JetRptDataContainer dc = (JetRptDataContainer) dcs.elementAt(i);
            DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dc);
            DataContainerInfo dataInfo = DataContainerInfoFactory.newInstance().createDataContainerInfo((JetRptObject) dcs.elementAt(i), true, false);
            if (isBl) {
                BLNode rsc = null;
                Scope rptscope = null;
                if (dataset != null) {
                    ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataset);
                    rptscope = new Scope(report, dataset);
                    OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
                    rsc = logic.getBLNodeByBLQualifyName(rptscope, rscName);
                }

                // rsc and rptscope stay null when the container has no data set, so only the
                // column-name test can match it.
                if (rsc != null && rptscope != null && (rsc instanceof JetRptFlyFormula || rsc instanceof JetRptFlyMeasure) && this.isUsed(rptscope, rsc)) {
                    rst.add(dcs.elementAt(i));
                } else if (dataInfo.getBlColumnNames(true).contains(rscName)) {
                    rst.add(dcs.elementAt(i));
                }
            } else if (ObjectLogicFactory.getDataContainerLogic().getUsedMappingNames(dc, true, true).contains(rscName)) {
                rst.add(dcs.elementAt(i));
            }
        }

        return (JetRptDataContainer[]) rst.toArray(new JetRptDataContainer[0]);
    }

    /**
     * Collects the distinct data sets behind the given containers, keeping first-seen order. Null
     * data sets are skipped, and duplicates are found with equals. Containers that share one data
     * set yield it once, so it is cleared and refreshed only once.
     */
    private DataSet[] getDataSets(JetRptDataContainer[] dcs) {
        Vector dsets = new Vector();

        for (int i = 0; i < dcs.length; ++i) {
            DataSet dataset = ReportTools.getDataSet(dcs[i]);
            if (!dsets.contains(dataset) && dataset != null) {
                dsets.add(dataset);
            }
        }

        return (DataSet[]) dsets.toArray(new DataSet[0]);
    }

    /**
     * Same flow as modifyFlyFormula, but for a measure built from a based resource and an
     * aggregate function. Only a display-name clash is caught and rethrown here.
     */
    public ReportRst modifyFlyMeasure(String reportId, FlyResourceScope scope, String oriQulifiedDisplayName, FlyMeasureInfo measureInfo, DisplayName displayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.modifyFlyMeasure()..., rptSetId: " + reportId + " scope: " + scope + "info: " + measureInfo);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        Scope rptscope = generateScope(view, unv, scope);
        JetRptFlyMeasure mea = null;
        try {
            mea = logic.modifyOnTheFlyMeasure(rptscope, oriQulifiedDisplayName, measureInfo.getDisplayName(), measureInfo.getBasedResource(), measureInfo.getFunction());
        } catch (DisplayNameAlreadyExistsException e) {
            throw new JRScheduleException(e);
        }

        fillFlyMeasureDispName(mea, displayName);
        JetRptDataContainer[] dcs = getDataContainerUseResource(view, mea.getBLQualifyName(), true);
        DataSet[] dataSets = getDataSets(dcs);
        if (dataSets != null && dataSets.length != 0) {
            parseReport(viewCenter);
            ReportSetCenter rptSetCenter = viewCenter.getRptCenter().getRptSetCenter();
            BackupDataSetInfo[] dataSetInfos = backupDataSets(dataSets, rptSetCenter);
            clearDataSets(dataSets, rptSetCenter);
            refreshDataSetCenters(dataSets, dataSetInfos, rptSetCenter);
            DataSetActionResult[] dsRst = new DataSetActionResult[dataSets.length];

            for (int i = 0; i < dataSets.length; ++i) {
                dsRst[i] = new DataSetActionResult(dataSets[i].getName(), 3, 3);
            }

            ActionRst actRst = new ActionRst(scope.getReportName(), viewCenter.getViewName(), null, dsRst, viewCenter.getReportViewEngine().getRptSetEngine().getInfoCenterProvider());
            ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();
            HashMap hm = new HashMap();
            hm.put(getKeyOfEngineKeyword(scope.getKeyword()), rptSetRst);
            JetRptReport oriView = viewCenter.getOriReportView();
            ScheduleHelper.notifyRemoveDetailEngineClose(mainViewCenter.getReportViewEngine(), scope.getKeyword(), oriView);
            (new ScheduleHelper(mainViewCenter.getReportViewEngine().getRptSetEngine())).runReport(scope.getReportName(), viewCenter.getViewName(), hm);
            ReportRst reportRst = new ReportRst(reportId, scope.getReportName(), viewCenter.getViewName(), 0, null, this);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyMeasure()...,  return: " + reportRst);
            }

            return reportRst;
        } else {
            ReportRst rst = new ReportRst(reportId, mainViewCenter.getRptCenter().getRptName(), mainViewCenter.getViewName(), 0, null, this);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyMeasure()..., no related data set, return: " + rst);
            }

            return rst;
        }
    }

    /**
     * Fails with JRSInvalidParameterException 250004 when the name resolves to nothing or to a
     * node that is not a fly formula. The instanceof test is false for null.
     */
    public FlyFormulaInfo getFlyFormulaInfo(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getFlyFormulaInfo()..., rptSetId: " + reportId + " scope: " + scope + " resource: " + rscQulifiedDisplayName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        Scope rptscope = generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
        if (!(rsc instanceof JetRptFlyFormula)) {
            throw new JRSInvalidParameterException(250004, new String[]{rscQulifiedDisplayName}, null);
        } else {
            JetRptFlyFormula fml = (JetRptFlyFormula) rsc;
            FlyFormulaInfo info = new FlyFormulaInfo(fml.getQualifiedDisplayName(), fml.getFormulaExpression());
            info.setFlyFmlNameInfomation(getFlyFormulaDispName(fml, rptscope));
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.getFlyFormulaInfo()...,  return : " + info);
            }

            return info;
        }
    }

    /**
     * Fails with JRSInvalidParameterException 250004 when the name resolves to nothing or to a
     * node that is not a fly measure.
     */
    public FlyMeasureInfo getFlyMeasureInfo(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getFlyMeasureInfo()..., rptSetId: " + reportId + " scope: " + scope + " resource: " + rscQulifiedDisplayName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        Scope rptscope = generateScope(view, unv, scope);
        BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
        if (!(rsc instanceof JetRptFlyMeasure)) {
            throw new JRSInvalidParameterException(250004, new String[]{rscQulifiedDisplayName}, null);
        } else {
            JetRptFlyMeasure mea = (JetRptFlyMeasure) rsc;
            FlyMeasureInfo info = new FlyMeasureInfo(mea.getBasedFieldName(), mea.getQualifiedDisplayName(), mea.getAggFunction());
            info.setFlyMeasureNameInfomation(getFlyMeasureDispName(mea));
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.getFlyMeasureInfo()...,  return : " + info);
            }

            return info;
        }
    }

    /**
     * Returns true when displayName is still free in the scope, which is the inverse of the
     * existence check.
     */
    public boolean checkFlyResourceName(String reportId, FlyResourceScope scope, String displayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.checkFlyResourceName()..., rptSetId: " + reportId + " scope: " + scope + " resource: " + displayName);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        Scope rptscope = generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        boolean ret = logic.checkOnTheFlyFormulaMeasureDisplayNameExists(rptscope, displayName);
        if (JRLog.isTrace(6)) {
            // This logs the existence result, which is the opposite of the value returned.
            JRLog.trace(6, "End of DesignServiceImpl.checkFlyResourceName()...,  return: " + ret);
        }

        return !ret;
    }

    /**
     * Never returns false. A formula that fails the grammar check surfaces as a
     * JRScheduleException wrapping the parse failure.
     */
    public boolean checkFlyFormulaSyntax(String reportId, FlyResourceScope scope, String expression, String qualifyDisplayName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.checkFlyFormulaSyntax()..., rptSetId: " + reportId + " scope: " + scope + " expression: " + expression);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(reportId, scope.getReportName());
        ReportViewCenter viewCenter = this.getRptViewCenter(mainViewCenter, scope.getKeyword());
        JetRptReport view = viewCenter.getReportView();
        JetUUniverse unv = viewCenter.getReportViewEngine().getUniverse();
        Scope rptscope = generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();

        try {
            logic.checkOnTheFlyFormulaGrammar(rptscope, expression, qualifyDisplayName);
        } catch (ParseFormulaFailedException e) {
            throw new JRScheduleException(e);
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.checkFlyFormulaSyntax()...,   return:  true. ");
        }

        return true;
    }

    private String[] getDataPara(FlyResourceScope scope) throws JRScheduleException {
        return ReportTools.getDataPara(scope);
    }

    private Scope generateScope(JetRptReport rpt, JetUUniverse unv, FlyResourceScope scope) throws JRScheduleException {
        return ReportTools.generateScope(rpt, unv, scope);
    }

    /**
     * Throws JRSInvalidParameterException 250001, after logging it, when rptSetId names no report
     * set engine. Returns null when the engine has no buffered parameters. Otherwise the
     * listener's choice values are loaded through the engine's JDBC driver configuration.
     */
    public ExtParameterChangedListener getParamValueChangeListener(String rptSetId) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.getParamValueChangeListener()..., rptSetId = " + rptSetId);
        }

        JRptSetEngine rptSetEngine = this.getRptSetEngine(rptSetId);
        if (rptSetEngine == null) {
            JRScheduleException e = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
            JRLog.error(2, 86017, new String[]{rptSetId}, e);
            throw e;
        } else {
            RelatedParamManager listener = null;
            Hashtable htParamBuf = rptSetEngine.getParamsBuffer();
            if (htParamBuf != null && !htParamBuf.isEmpty()) {
                listener = new RelatedParamManager(rptSetEngine);

                try {
                    listener.setChoiceValues(rptSetEngine.getJdbcDriversCfg());
                } catch (SQLException e) {
                    // The SQL error message is passed on as the exception's argument; driver-class
                    // and parameter failures share code 220014.
                    throw new JRScheduleException(220052, new String[]{e.getMessage()}, e);
                } catch (ClassNotFoundException e) {
                    throw new JRScheduleException(220014, e);
                } catch (InvalidParameterException e) {
                    throw new JRScheduleException(220014, e);
                }
            }

            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignService.getParamValueChangeListener(), return = " + listener);
            }

            return listener;
        }
    }

    /**
     * Snapshots the state of each data set's center, one entry per data set at the same index. A
     * null dataSets gives null.
     */
    private BackupDataSetInfo[] backupDataSets(DataSet[] dataSets, ReportSetCenter rptSetCenter) {
        BackupDataSetInfo[] infos = null;
        if (dataSets != null) {
            infos = new BackupDataSetInfo[dataSets.length];

            for (int i = 0; i < dataSets.length; ++i) {
                infos[i] = new BackupDataSetInfo(rptSetCenter.getDataSetCenter(dataSets[i].getName()));
            }
        }

        return infos;
    }

    /**
     * Does nothing for a null or empty array. Every named data set must have a center in
     * rptSetCenter.
     */
    private void clearDataSets(DataSet[] dataSets, ReportSetCenter rptSetCenter) {
        if (dataSets != null && dataSets.length > 0) {
            for (int i = 0; i < dataSets.length; ++i) {
                DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSets[i].getName());
                dataSetCenter.clear();
            }
        }

    }

    /**
     * Refreshes each data set center against the report set's universe and then against the view
     * center of every report view engine. After that it restores the four flags saved by
     * backupDataSets. infos must be as long as dataSets and in the same order; a null or shorter
     * infos fails when the flags are read.
     */
    private void refreshDataSetCenters(DataSet[] dataSets, BackupDataSetInfo[] infos, ReportSetCenter rptSetCenter) {
        if (dataSets != null && dataSets.length > 0) {
            JRptSetEngine rptSetEngine = rptSetCenter.getRptSetEngine();

            for (int i = 0; i < dataSets.length; ++i) {
                DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSets[i].getName());
                dataSetCenter.refresh(rptSetEngine.getUniverse());
                Vector vViewEngine = rptSetEngine.getAllReportViewEngines();

                for (int j = 0; j < vViewEngine.size(); ++j) {
                    JReportEngine viewEngine = (JReportEngine) vViewEngine.get(j);
                    dataSetCenter.refresh(viewEngine.getReportViewCenter());
                }

                // restore the flags saved before the data set centers were cleared
                dataSetCenter.setNeedInitQuery(infos[i].needInitRawQuery());
                dataSetCenter.setNeedRefresh(infos[i].needRefresh());
                dataSetCenter.setNeedInitCubeQuery(infos[i].needInitCubeQuery());
                dataSetCenter.setNeedRefreshCube(infos[i].needRefreshCube());
            }
        }
    }

	@Override
	public void setCurrentValues(String rptSetId, String rptName,
			String engineKeyword, String compName, List values) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.setCurrentValues()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " compName: " + compName + " values: " + values);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		viewCenter.setCurrValue(compName, values);
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.setCurrentValues().");
	}

	@Override
	public DrillFilterInfo getDrillFilterInfo(String rptSetId, String rptName,
			String engineKeyword, String dcName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getDrillFilterInfo()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " compName: " + dcName + " values: " + dcName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		// The universe comes from the main view's engine, while the report set comes from the
		// engine picked by engineKeyword.
		JRptSetEngine mainRptSetEngine = mainViewCenter.getReportViewEngine().getRptSetEngine();
		JRptSetEngine rptSetEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		
		JetUUniverse unv= mainRptSetEngine.getUniverse();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		
		DrillFilterInfo info = null;
		try {
			info = ReportTools.getDrillFilterInfo(unv, rptSet, rptName, dcName);
		} catch (ConditionException e) {
			// The condition failure is logged at level 5, then rethrown as JRScheduleException so
			// callers see one checked exception type.
			JRLog.trace(5, e);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignServiceImpl.getDrillFilterInfo().");
			
			throw new JRScheduleException(e);		
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getDrillFilterInfo(), return: \n" + info);
		
		return info;	
	}

	@Override
	public ParameterFormEnv getParameterFormEnv(String rptSetId, String rptName,
			String engineKeyword, String compName) throws JRScheduleException {
    	if (JRLog.isTrace(6))
    		JRLog.trace(6, "DesignServiceImpl.getParameterFormEnv()..., rptSetId: " + rptSetId 
    				+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " compName: " + compName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		JReportEngine viewEngine = viewCenter.getReportViewEngine();
		ParameterFormEnv pfe = viewEngine.getParameterFormEnv(compName);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getParameterFormEnv()..., return: " + pfe);
		
		return pfe;
	}

	@Override
	public String[] getDataContainerNames(String rptSetId, String rptName,
			String engineKeyword, String dataSourceName, String queryName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getDataContainerNames()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " dataSourceName: " + dataSourceName
					+ " queryName: " + queryName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		ArrayList<String> al = new ArrayList<String>();
		
		String[] dcNames = viewCenter.getAllDataContainerNames();
		if (dcNames != null && dcNames.length > 0) {
			JetRptReport view = viewCenter.getOriReportView();
	
			KeyDataSourceQuery key = new KeyDataSourceQuery(dataSourceName, queryName);
			
			JetRptDataContainer dc;
			DataSet dataSet;
			
			// Only containers whose data set has the same data source name and query name as the
			// request are kept; containers with no data set are skipped.
			for (int i = 0; i < dcNames.length; i++) {
				dc = (JetRptDataContainer) view.nameToObject(dcNames[i]);
				dataSet = ReportTools.getDataSet(dc);
				if (dataSet != null) {
					KeyDataSourceQuery key1 = new KeyDataSourceQuery(dataSet.getDataSourceName(), dataSet.getQueryName());
					if (key.equals(key1))					
						al.add(dcNames[i]);
				}			
			}		
		}
		
		// An empty match gives null rather than an empty array, so callers must check for null.
		String[] ret = al.isEmpty() ? null : al.toArray(new String[0]);
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getDataContainerNames()..., return: " + Tools.toString(ret));
		
		return ret;
	}

	@Override
	public void continueRunForFilterControl(String rptSetId, String rptName,
			String engineKeyword, String filterControlInstName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.continueRunForFilterControl()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " filterControlInstName: " + filterControlInstName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		try {
			viewCenter.getReportViewEngine().continueRunForFilterControl(filterControlInstName);
		} catch (JRStopEngineException e) {
			// An engine stop is logged, then wrapped so it reaches the caller as
			// JRScheduleException.
			JRLog.trace(5, e);
			throw new JRScheduleException(e);
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.continueRunForFilterControl().");
	}

	@Override
	public String[] getFilterCtrlCurrValues(String rptSetId, String rptName,
			String engineKeyword, String filterControlInstName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getFilterCtrlCurrValues()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " filterControlInstName: " + filterControlInstName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		JetRptFilterControl fc = (JetRptFilterControl) viewCenter.getOriReportView().nameToObject(filterControlInstName);

		// A name that resolves to no filter control leaves the list null, and the result is then
		// null.
		List<String> list = null;
		if (fc != null)
			list = viewCenter.getFilterCtrlValue(fc);
		
		// Both a null list and an empty list are returned as null.
		String[] values = ((list == null || list.isEmpty()) ? null : list.toArray(new String[0]));

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getFilterCtrlCurrValues(), return: " + Tools.toString(values));
		
		return values;
	}

	
	@Override
	public boolean canForward(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.canForward()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		NavigatorInfo info = viewCenter.getNavigatorInfo();
		
		// Forward is possible only below the last index: with size 3, index 1 gives true and index
		// 2 gives false. A missing navigator gives false.
		boolean ret = (info == null) ? false : info.getCurrentIndex() < (info.size() - 1);
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.canForward()..., return: " + ret);
		
		return ret;
	}

	@Override
	public boolean canBack(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.canBack()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		NavigatorInfo info = viewCenter.getNavigatorInfo();
		
		// Any index of 0 or more counts as able to go back, so only a negative index (or no
		// navigator) gives false.
		boolean ret = (info == null) ? false : info.getCurrentIndex() >= 0;
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.canBack()..., return: " + ret);
		
		return ret;
	}

	@Override
	public List<String> getDirectUsedBlNames(String rptSetId, String rptName, String engineKeyword, String dcName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getDirectUsedBlNames()..., rptSetId: " + rptSetId 
					+ " rptName: " + rptName + " engineKeyword: " + engineKeyword + " dcName: " + dcName);
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		List<String> list = viewCenter.getReportViewEngine().getDirectlyUsedBlNames(dcName);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.getDirectUsedBlNames()..., return: " + list);
		
		return list;
	}

	@Override
	public ReportRst relayout(String reportId, String rptName) {
		return null;
	}
    /**
     * Keeps one shared key instance for each (rptSetId, rptName, viewName). Equal requests get the
     * stored instance back. It is synchronized so two threads cannot both add the same key.
     * Entries stay in the list, and lookup is a linear indexOf.
     */
    private synchronized _KeyReportView getKeyReportView(String rptSetId, String rptName, String viewName) {
    	_KeyReportView key = new _KeyReportView(rptSetId, rptName, viewName);
    	
    	int indx = alKeyReportView.indexOf(key);
    	if (indx < 0)
    		alKeyReportView.add(key);
    	else
    		key = alKeyReportView.get(indx);
    	
    	return key;
    }
    /**
     * Key made of the report set id plus a KeyReportView of report name and view name. Equality
     * and hash are null-safe on both parts.
     */
    private class _KeyReportView {
    	private String rptSetId = null;
    	private KeyReportView krv = null;
    		
    	private _KeyReportView(String rptSetId, String rptName, String viewName){
    		this.rptSetId = rptSetId;
        	this.krv = new KeyReportView(rptName, viewName);
    	}
    	@Override
    	public boolean equals(Object o) {
    		if (o == this) return true;
    		if (!(o instanceof _KeyReportView)) return false;
    		_KeyReportView key1 = (_KeyReportView) o;
    		
    		boolean sameRptSetId = (rptSetId == null) ? key1.rptSetId == null : rptSetId.equals(key1.rptSetId);
    		return sameRptSetId && ((krv == null) ? key1.krv == null : krv.equals(key1.krv));
    	}
    	@Override
    	public int hashCode() {
    		int hashCode = (rptSetId == null) ? 0 : rptSetId.hashCode();
    		// The hash mixes the same two fields that equals compares, so equal keys hash alike.
    		return (31*hashCode) + ((krv == null) ? 0 : krv.hashCode());			
    	}
    	@Override
    	public String toString() {
    		return new StringBuffer()
    			.append("rptSetId: [").append(rptSetId).append("] ")
    			.append("reportName: [").append((krv == null) ? "null" : krv.getRptName()).append("] ")    
    			.append("viewName: [").append((krv == null) ? "null" : krv.getViewName()).append("] ")
    			.toString();
    	}

    }

    /**
	 * Uses the universe to resolve the SQL type of the data element.
	 */
	@Override
	public int getDataSqlType(String rptSetId, String rptName, String blName,
			int resourceType, BLNode node, String engineKeyword) throws JRScheduleException {
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
				
		// Reaches the universe through the report set center's engine, not the view engine.
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();
		IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
		String dsName = datasourceinfo.getDataSourceName();
		String queryName = datasourceinfo.getQueryName();
		
		// Only a DataElementInfo node is resolved; any other node type, or null, returns -1.
		if(node instanceof DataElementInfo){
			Scope scope = new Scope(viewCenter.getReportView(), univ, dsName, queryName, blName);
			return ObjectLogicFactory.getDataSetLogic().getDataSqlType(univ, scope, (DataElementInfo)node);
		}			
		
		return -1;
		
	}

	/**
	 * Uses the universe to resolve the default style properties.
	 * @param blColName the unique business logic column's name
	 */
	@Override
	public Hashtable getResouceDefaultProps(String rptSetId, String rptName, String blName,
			int resourceType, String blColName, String engineKeyword) throws JRScheduleException {
		// A null column name returns null before any view or data source lookup is made.
		if(blColName==null) return null;
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();
		IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
		String dsName = datasourceinfo.getDataSourceName();
		String queryName = datasourceinfo.getQueryName();
		
		JetRptReport view = viewCenter.getReportView();
		
		Scope rptscope = new Scope(view, univ,
				datasourceinfo.getDataSourceName(),
				datasourceinfo.getQueryName(),
				datasourceinfo.getBLName(),
				resourceType);
			
		// Starts from the field's own style properties; the defaults below only add to or override
		// these.
		Hashtable props = ObjectLogicFactory.getDataSetLogic().getFieldStyleProps(
				                   univ, dsName, queryName, blColName, true, null, true);
		BLNode node = rptscope.getBLNodeByBLQualifyName(blColName);
		
		// A column the scope cannot resolve keeps its field properties as they are, with no
		// defaults filled in.
		if(node==null) return props;
		
		// This SQL type selects the default format and alignments below.
		int dataSqlType  =  ObjectLogicFactory.getDataSetLogic().getDataSqlType(univ, dsName, queryName, true, blColName);
		// A measure always has its format, horizontal and vertical alignment overwritten, with the
		// format picked by its aggregation function. Other columns only get defaults for keys the
		// field properties lack.
		if (node instanceof MeasureInfo) {//For measure we need select default format according AggFunction
			 	JetUResourceEntity en= getResourceEntity(view, rptscope, (MeasureInfo)node);
			 	String dFormat = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(en, ((MeasureInfo)node).getAggFunction());
			 	// format
			 	props.put(
	                 PropertyNameConstant.getNameByID(800), 
	                 dFormat);
			 	//for HAlignment and set the default value
			 	props.put(
		                 PropertyNameConstant.getNameByID(979), 
		                 EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(dataSqlType)]);
			 	// VAlignment
			 	props.put(
		                 PropertyNameConstant.getNameByID(1760), 
		                 EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(dataSqlType)]);

		}else{//set the default format according datatype
			//use the fieldprops's default values
			if(props.get(PropertyNameConstant.getNameByID(800)) == null){
			props.put(
	                 PropertyNameConstant.getNameByID(800), 
	                 DataTypeUtils.getDefaultFormat(dataSqlType));
			}
		 	if(props.get(PropertyNameConstant.getNameByID(979)) == null){
		 	props.put(
	                 PropertyNameConstant.getNameByID(979), 
	                 EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(dataSqlType)]);
		 	}
		 	if(props.get(PropertyNameConstant.getNameByID(1760)) == null){
		 	props.put(
	                 PropertyNameConstant.getNameByID(1760), 
	                 EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(dataSqlType)]);
		 	}
		}
		
		return props;
	}

	/**
	 * Uses the universe to find the referenced data element within the report scope.
	 * @param blColName the unique business logic column's name
	 */
    @Override
    public BLNode getRefDataElementWithScope(String rptSetId, String rptName, String blName,
            int resourceType, String blColName, String engineKeyword)
            throws JRScheduleException
    {
    	
    	ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetRptReport view = viewCenter.getReportView();
    	
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();
    	IDataSourceInfo dataourceinfo = getDataSourceInfo(univ, blName); 
        String dsName = dataourceinfo.getDataSourceName();
        String queryName = dataourceinfo.getQueryName();
        
        // Unlike getResouceDefaultProps, the view and data source lookups run before this null
        // check, so they still happen for a null column name.
        if(blColName==null) return null;
        BLNode node = getRefDataElement(view, univ, dsName, queryName, blColName, resourceType);
        return node;
    }
    
    /**
     * Resource type 1 reads the business logic and 2 the business view; any other value returns
     * null.
     */
    private JBusinessLogic getBL(JetUUniverse unv, String dataSourceName, String queryName, int resourceType)
    {
    	JBusinessLogic bl = null;
		DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
		unv.getQueriableByResourceName(dataSourceName,
				queryName);
		
        switch (resourceType)
        {
            case 1 : // business logic
                bl = dsLogic.getBusinessLogic(unv, dataSourceName, queryName);
                break;
            case 2 : // business view
                bl = dsLogic.getBusinessView(unv, dataSourceName, queryName);
                break;
            default :
                break;
        }
        
        return bl;
    }
    
    private JBusinessLogic getBL(JetUUniverse univ, IDataSourceInfo datasourceinfo)
    {
    	JBusinessLogic bl = null;
		DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
        switch (datasourceinfo.getDataResourceType())
        {
            case 1 : // business logic
                bl = dsLogic.getBusinessLogic(univ, datasourceinfo.getDataSourceName(), datasourceinfo.getQueryName());
                break;
            case 2 : // business view
                bl = dsLogic.getBusinessView(univ, datasourceinfo.getDataSourceName(), datasourceinfo.getQueryName());
                break;
            default :
                break;
        }
        
        // A business logic or view found under the data source and query is returned only if its
        // name matches the requested BL name; otherwise the result is null.
        if (bl == null || !bl.getName().equals(datasourceinfo.getBLName())) {
            return null;
        }
        return bl;
    }

	/**
	 * Uses the universe to find the referenced data element.
	 */
	@Override
	public BLNode getRefDataElementFromUnv(String rptSetId, String rptName,
			String blName, int resourceType, String blColName, String engineKeyword)
			throws JRScheduleException {
		
		if(blColName==null) return null;
		
		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse univ = setengine.getUniverse();
		IDataSourceInfo dataresourceinfo = getDataSourceInfo(univ, blName);
		String dsName = dataresourceinfo.getDataSourceName();
		String queryName = dataresourceinfo.getQueryName();
		
		BLNode node = getRefDataElement(univ, dsName, queryName, blColName);   

		return node;
	}
	
	/**
	 * For example ("ds", "q", "bl") gives "ds.q.bl"; null parts are appended as "null".
	 */
	private String getQualifyBlName(String dsName, String queryName, String blName) {
		return dsName + "." + queryName + "." + blName;
	}

    private JBusinessLogic getBusinessLogicFromName(String rptSetId, IDataSourceInfo datasourceinfo) throws JRScheduleException
    {
   	 // Uses only engines held in htEngine; an unknown report set id is reported as an invalid
   	 // parameter, not returned as null.
   	 JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine == null) {
            // invalid report set id
            JRSInvalidParameterException exp =
                new JRSInvalidParameterException(
                    250004,
                    new String[]{rptSetId},
                    null);
            throw exp;
        }

      JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
      JetUQueriable query = univ.getQueriableByResourceName(datasourceinfo.getDataSourceName(),
						datasourceinfo.getQueryName());
      
		// A data source and query that name no queriable give null rather than an error.
		if (query != null) {
			JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic()
					.getBusinessLogic(query);

			// Same name check as getBL: a business logic under a different name is treated as not
			// found.
			if (bl != null && bl.getName().equals(datasourceinfo.getBLName())) {
				return bl;
			}
		}
      
      return null;
   }
    
	/**
	 * @see DesignService#getAllPreFilterInfo(String,String)
	 */
	@Override
	public IExpressionInfo[] getAllPreFilterInfo(String rptSetId, String blName) throws JRScheduleException {
        // An unknown rptSetId throws JRSInvalidParameterException with the id as its argument.
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        IDataSourceInfo dataSourceInfo = getDataSourceInfo(univ, blName);
        JBusinessLogic bl = getBusinessLogicFromName(rptSetId, dataSourceInfo);

        FilterInfo[] finfos = bl.getPrefilterInfo();
        // A null prefilter array gives null, not an empty array. An empty prefilter array gives an
        // empty result.
        if(finfos != null) {
            IExpressionInfo[] infos = new IExpressionInfo[finfos.length];
            IExpressionInfo info = null;
            for(int i=0; i<finfos.length; i++) {
                // The qualify name serves as both the key and the name of the expression info.
                info = new IExpressionInfo(finfos[i].getBLQualifyName());
                info.setDisplayName(finfos[i].getTitle());
                info.setName(finfos[i].getBLQualifyName());
                info.setDescription(finfos[i].getComment());
                // A filter whose condition cannot be parsed still gets an entry that carries the
                // ConditionException. One bad filter therefore does not fail the whole list, and
                // infos stays index-aligned with finfos.
                try {
                    info.setIExp(finfos[i].getFilter());
                } catch (ConditionException e) {
                    info.setException(e);
                }
                infos[i] = info;
            }
            return infos;
        }
        return null;
    }

    
    /**
	 * @see DesignService#getAvailableRscNames(String,String,String)
	 */
	@Override
	public ResourceListInfo getAvailableRscNames(String rptSetId, String blName, String blColumnName) throws JRScheduleException {
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        // A missing data source for blName is rejected here, before any column lookup.
        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        if (datasourceinfo == null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blName},null);
        	throw exp;
        }
        String dsName = datasourceinfo.getDataSourceName();
        String queryName = datasourceinfo.getQueryName();
        
        
        //get the reference type, then remove the resourceNameInfo which is not type of reference type
        BLNode node = getRefDataElement(univ, dsName, queryName, blColumnName);
        // tInfo is used only for its SQL type, as the reference the entries below are compared
        // against.
        ResourceNameInfo tInfo = getResourceNameInfo(univ, dsName, queryName, (DataElementInfo)node, -1 );
        // The full list comes from the two-argument overload, so visibility filtering and special
        // fields are already applied. The loops below only narrow it to entries whose SQL type
        // equals that of the referenced column.
        ResourceListInfo ret = this.getAvailableRscNames(rptSetId, blName);
        Vector measures = ret.getMeasures();
        // Walks from the last index down. Removing an entry from the vector being walked then
        // cannot shift an unvisited entry into a slot already passed.
        for(int i=measures.size()-1; i>=0; i--) {
          ResourceNameInfo info = (ResourceNameInfo)measures.elementAt(i);
          if (info.getSqlType()!=tInfo.getSqlType()) {
             ret.removeMeasures(info);
          }
        }
        Vector dims = ret.getDimensions();
        for(int i=dims.size()-1; i>=0; i--) {
          ResourceNameInfo info = (ResourceNameInfo)dims.elementAt(i);
          if (info.getSqlType()!=tInfo.getSqlType()) {
             ret.removeDimensions(info);
          }
        }
        Vector details = ret.getDetailInfos();
        for(int i=details.size()-1; i>=0; i--) {
          ResourceNameInfo info = (ResourceNameInfo)details.elementAt(i);
          if (info.getSqlType()!=tInfo.getSqlType()) {
             ret.removeDetailInfo(info);
          }
        }
        Vector paras = ret.getParameters();
        for(int i=paras.size()-1; i>=0; i--) {
          ResourceNameInfo info = (ResourceNameInfo)paras.elementAt(i);
          if (info.getSqlType()!=tInfo.getSqlType()) {
             ret.removeParameters(info);
          }
        }
        return ret;        
	}


	/** 
	 * @see DesignService#getAvailableRscNames(String,String)
	 */
	@Override
	public ResourceListInfo getAvailableRscNames(String rptSetId, String blName) throws JRScheduleException {
        ResourceListInfo ret = new ResourceListInfo();
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
        JRptSetEngine setengine = jrEngine.getRptSetEngine();
        JetUUniverse univ = setengine.getUniverse();
        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        JBusinessLogic bl = getBusinessLogicFromName(rptSetId, datasourceinfo);
        if (bl == null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blName},null);
        	throw exp;
        }
        String dsName = datasourceinfo.getDataSourceName();
        String queryName = datasourceinfo.getQueryName();
        TreeIterater iterater = new TreeIterater(bl, false);
        Object o;
        AccessController ac = getAccessController(setengine);
        while((o=iterater.next())!=null) {
            if(!(o instanceof BLNode)) {continue;}
            BLNode obj = (BLNode)o;
            try {
                // A node without P_VISIBLE is dropped together with its whole subtree, so nothing
                // under a hidden node is listed.
                if (!ac.hasPermission(obj.getBLQualifyName(), Permissions.P_VISIBLE)) {
                    iterater.skipBranch();
                    continue;
                }
            } catch (InvalidResource e) {
                JRLog.error(1, e.getMessage(), e);
                continue;
            }
            // 4: dimension, 7: detail; other element types are skipped
            if (obj.getElementType() == 4) {
                ResourceNameInfo nameInfo = getResourceNameInfo(univ, dsName, queryName, (DataElementInfo)obj, ResourceNameInfo.DIMENSION);
                // Elements for which no name info can be built are left out.
                if(nameInfo != null){
                    ret.addDimensions(nameInfo);
                }
            } else if(obj.getElementType() == 7) {
                ResourceNameInfo nameInfo = getResourceNameInfo(univ, dsName, queryName, (DataElementInfo)obj, ResourceNameInfo.DETAILINFO);
                if(nameInfo != null){
                    ret.addDetailInfo(nameInfo);
                }
            }
        }
        // Parameters come from the data source's database, not from the business logic. They are
        // added without the visibility check and without a null check.
        JetUDatabase db = univ.getDatabase(dsName);
        if(db != null){
            Vector params = db.getParameters();
            for(int i=0; i<params.size(); i++){
                ResourceNameInfo nameInfo = getParameterNameInfo((JetUParameter)params.elementAt(i));
                ret.addParameters(nameInfo);
            }
        }
        // Special fields are appended after all dimensions, details and parameters.
        setSpecialFieldNameInfo(ret);
        return ret;
	}


	/**
	 * @see DesignService#getBlDisplayName(String,String)
	 */
	@Override
	public String getBlDisplayName(String rptSetId, String blName) throws JRScheduleException {
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
		JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetUUniverse univ = mainRptSetEngine.getUniverse();
        IDataSourceInfo dataSourceInfo = getDataSourceInfo(univ, blName);
        JBusinessLogic bl = getBusinessLogicFromName(rptSetId, dataSourceInfo);
        // Unlike the sibling lookups, a missing business logic gives null here instead of an
        // exception.
        if (bl == null) {
        	return null;
        }
        return bl.getDisplayName();
	}


	/**
	 * @see DesignService#getValueList(String,String,String,boolean)
	 */
	@Override
	public List<DbValue> getValueList(String rptSetId, String blName, String blColumnName, boolean isDistinct) throws JRScheduleException {
        JREngine jrEngine = htEngine.get(rptSetId);
        if (jrEngine==null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{rptSetId},null);
        	throw exp;
        }
		JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetUUniverse univ = mainRptSetEngine.getUniverse();
        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        if (datasourceinfo == null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blName},null);
        	throw exp;
        }
        String dsName = datasourceinfo.getDataSourceName();
        String queryName = datasourceinfo.getQueryName();
        BLNode node = getRefDataElement(univ, dsName, queryName, blColumnName);
        String mappingName = "";
        // Only a DataElementInfo of dimension or detail type has a value list. Any other node,
        // including null, ends in JRSInvalidParameterException naming the column.
        if (node!=null && node instanceof DataElementInfo) {
        	int elementType = node.getElementType();
          if(!(elementType == 4
                  || elementType == 7
                  || elementType == 4
                  || elementType == 7
                  )) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blColumnName},null);
        	throw exp;
        }
		mappingName=((DataElementInfo)node).getRefMappingName();

		// Values are loaded through the engine of the report set's current report and that
		// report's current view.
		JetRptReportSet rptSet=mainRptSetEngine.getReportSet();
		String rptName=rptSet.getCurReportId();
		JetRptReport report=rptSet.getReport(rptName);
		String viewName=report.getCurViewName();
		JReportEngine viewEngine=mainRptSetEngine.getReportViewEngine(rptName,viewName);
		DataHelper dh=new DataHelper(mainRptSetEngine);
        ValueListLoader loader = dh.getValueListLoader(viewEngine, dsName, queryName, mappingName, isDistinct, Integer.MAX_VALUE);
        DbBufferDataAdapterRelation buffer = loadValueList(loader);
        List<DbValue> values=null;
        if(buffer != null) {
			values=dh.getValueList(buffer,mappingName);
        }
        // An empty list is turned into null, so callers need to check only for null.
        if(values!=null&&!values.isEmpty()){
        	return values;
		} else {
			return null;
		}

	  } else {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blColumnName},null);
        	throw exp;
	  }
	}



      
	/**
	 * @see DesignService#getIExpFactory(String,String)
	 */
	@Override
	public IExpressionFactory getIExpFactory(String rptSetId, String blName) throws JRScheduleException {
        JREngine jrEngine = htEngine.get(rptSetId);
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();

        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        JBusinessLogic bl = getBusinessLogicFromName(rptSetId, datasourceinfo);
        if (bl == null) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{blName},null);
        	// The factory is built from the data source name of the resolved business logic.
        	throw exp;
        }
        String tname = datasourceinfo.getDataSourceName();
        return ExpressionFactoryCreator.getIExpressionFactory(univ, tname, bl);
	}


	/**
	 * @see DesignService#getReportUsedRCName(String,String,String)
	 */
	@Override
	public Vector getReportUsedRCName(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getReportUsedRCName()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
        }

		ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

        JREngine jrEngine = htEngine.get(rptSetId);
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        Vector datasets = getUsedDataSet(rptSetId,rptName,engineKeyword);
        Vector<IDataSourceInfo> datasourceinfos = new Vector<IDataSourceInfo>();
        for (int i=0; i<datasets.size(); i++) {
            DataSet dataset = viewCenter.getDataSet((String)datasets.elementAt(i));

			Vector usedDcs = ObjectLogicFactory.getDataSetLogic().getDataContainers((JetRptDataSet)dataset);
			boolean usedBlData = false;
			// A dataset counts only if at least one of its data containers is bound to business
			// logic. Datasets used only by other containers are skipped.
			for(int j=0; j<usedDcs.size(); j++){
			    JetRptDataContainer dc = (JetRptDataContainer)usedDcs.elementAt(j);
			    // 2: data container bound to business logic
			    if(ObjectLogicFactory.getDataContainerLogic().getDataContainerType(dc) == 2){
			        usedBlData = true;
			        break;
                }
            }
			if(!usedBlData) {
                continue;
            }
            
            String blname="";
            String dataSourceName = dataset.getDataSourceName();
            String queryName = dataset.getQueryName();
            JetUQueriable query = univ.getQueriableByResourceName(dataSourceName, queryName);
            // A dataset whose query is not in the universe is an error. A query without business
            // logic, by contrast, is skipped below.
            if(query == null){
                throw new JRScheduleException(220035, new String[]{dataset.getName(), dataSourceName, queryName}, null);
            }
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
            if(bl != null) {
                DataSourceInfo info = new DataSourceInfo();
                info.setDataSourceName(dataSourceName);
                info.setQueryName(queryName);
                info.setBLName(bl.getName());
                info.setDataResourceType(1);
                
                // This relies on DataSourceInfo equality. Several datasets on the same data
                // source, query and business logic give one entry, and first-seen order is kept.
                if(!datasourceinfos.contains(info)) {
                    datasourceinfos.add(info);
                }
            }
            
        }
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getReportUsedRCName()..., return: " + datasourceinfos);
        }

        Vector rcNames = new Vector();

        for(int i=0; i<datasourceinfos.size(); i++){
            IDataSourceInfo info = datasourceinfos.get(i);
            // Names keep the order of the de-duplicated list.
            rcNames.add(getQualifyBlName(info.getDataSourceName(), info.getQueryName(), info.getBLName()));
        }

                
        return rcNames;
	}


	/**
	 * @see DesignService#getAllBLNames(String,Map)
	 */
	@Override
	public List getAllBLNames(String rptSetId, Map mBlName) throws JRScheduleException {
	    
	    JREngine jrEngine = htEngine.get(rptSetId);
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        
        Vector dbNames = univ.getAllDatabaseNames();
        // The returned list is a copy of the database names. It is filled whether or not mBlName
        // is given.
        List al = new ArrayList(dbNames);
        
        // mBlName is an optional out-parameter. Each data source name maps to a Vector of
        // qualified business logic names, and a data source without any business logic gets no
        // key.
        if(mBlName != null){
            for(int j=0; j<dbNames.size(); j++){
                Vector blnames = new Vector();
                String dsName = (String)dbNames.elementAt(j);
                
                Vector queries = univ.getQueriables(dsName);
                for(int i=0; i<queries.size(); i++){
                    JetUQueriable query = (JetUQueriable)queries.elementAt(i);
                    JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
                    if(bl != null){
                        blnames.add(getQualifyBlName(dsName, ObjectLogicFactory.getDataSetLogic().getQueryName(query), bl.getName()));
                    }
                }
                
                if(blnames.size() > 0){
                    mBlName.put(dsName, blnames);
                }
            }
        }


        return al;
	    
	}


	/**
	 * get RC Used in Report's countable component.measure or dimension
	 * @param String rptSetId
	 * @param String rptName
	 * @param engineKeyword
	 * @return null, if comp doesn't support dimension
	 * @throws JRScheduleException
	 */
	@Override
	public String getRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getRCNameForComp()..., rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + compName + " engineKeyword: " + engineKeyword);
        }

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
        JetRptReport view = viewCenter.getReportView();
        JetObject comp = view.nameToObject(compName);
        // This check also fails when nameToObject gives null, since instanceof is false for null.
        if(!(comp instanceof JetRptDataContainer)) {
        	JRSInvalidParameterException exp=new JRSInvalidParameterException(250004, new String[]{compName},null);
        	throw exp;
        }

        DataSet dataset = ReportTools.getDataSet((JetRptObject)comp);
        if(dataset == null) {
            return null;
        }
        // Datasets whose mapping list source is 3 give null, the same as datasets without business
        // logic.
        if(dataset.getMappingListSrc() == 3) {
            return null;
        }
            
        String dataSourceName = dataset.getDataSourceName();
        String queryName = dataset.getQueryName();
        // The universe is reached through the view center's chain rather than through the htEngine
        // entry.
        JetUUniverse unv=viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
        JetUQueriable query = unv.getQueriableByResourceName(dataSourceName, queryName);
        if(query == null){
            throw new JRScheduleException(220035, new String[]{dataset.getName(), dataSourceName, queryName}, null);
        }
        JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
        DataSourceInfo info = null;
        if(bl != null) {
            info = new DataSourceInfo();
            info.setDataSourceName(dataSourceName);
            info.setQueryName(queryName);
            info.setBLName(bl.getName());
            info.setDataResourceType(1);
        }
        
        
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getRCNameForComp()..., return: " + info);
        }
        // null is returned when the query has no business logic, after the result has been traced.
        if(info == null) {
            return null;
        }

        String blname = getQualifyBlName(info.getDataSourceName(), info.getQueryName(), info.getBLName());
      	                
        return blname;
	}


	/**
	 * get RC Used in Report's countable component.measure or dimension
	 * @param String rptSetId
	 * @param String rptName
	 * @param engineKeyword
	 * @return null, if comp doesn't support dimension
	 * @throws JRScheduleException
	 */
	@Override
	public String getUsableRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getUsableRCNameForComp()..., rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + compName + " engineKeyword: " + engineKeyword);
        }
        // Returns exactly what getRCNameForComp returns, including its exceptions, and only adds
        // trace output.
        String blName = getRCNameForComp(rptSetId, rptName, compName, engineKeyword);

        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getUsableRCNameForComp()..., return: " + blName);
        }

        return blName;
	}


	/**
	 * 
	 * @param String rptSetId
	 * @param String rptName
	 * @param engineKeyword
	 * @return Vector which contains the qualified business logic names
	 * @throws JRScheduleException
	 */
	@Override
	public Vector getRCNameForUsedDataSet(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getRCNameForUsedDataSet()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
        }
        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		Vector datasets = getUsedDataSet(rptSetId,rptName,engineKeyword);
        JREngine jrEngine = htEngine.get(rptSetId);
        JetUUniverse univ = jrEngine.getRptSetEngine().getUniverse();
        Vector<IDataSourceInfo> infos = new Vector<IDataSourceInfo>();
		// Unlike getReportUsedRCName, there is no data container check here. Every used dataset
		// whose query has business logic is listed.
		for (int i=0; i<datasets.size(); i++) {
            DataSet dataset = viewCenter.getDataSet((String)datasets.elementAt(i));
            String blname="";
            String dataSourceName = dataset.getDataSourceName();
            String queryName = dataset.getQueryName();
            JetUQueriable query = univ.getQueriableByResourceName(dataSourceName, queryName);
            if(query == null){
                throw new JRScheduleException(220035, new String[]{dataset.getName(), dataSourceName, queryName}, null);
            }
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
            if(bl != null) {
                DataSourceInfo info = new DataSourceInfo();
                info.setDataSourceName(dataSourceName);
                info.setQueryName(queryName);
                info.setBLName(bl.getName());
                info.setDataResourceType(1);
                
                if(!infos.contains(info)) {
                    infos.add(info);
                }
            }
        }
        
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getRCNameForUsedDataSet()..., return: " + infos);
        }

        Vector rcNames = new Vector();

        for(int i=0; i<infos.size(); i++) {
            IDataSourceInfo info = infos.get(i);
            rcNames.add(getQualifyBlName(info.getDataSourceName(), info.getQueryName(), info.getBLName()));
        }
                
        return rcNames;
	}

	
	/**
	 * get business logic from rcName(blName)
	 * @param String rptSetId
	 * @param String rptName
	 * @param blName
	 * @param engineKeyword
	 * @return bl
	 * @throws JRScheduleException
	 */
	@Override
	public JBusinessLogic getBusinessLogicFromName(String rptSetId, String rptName, String blName, String engineKeyword) throws JRScheduleException {
        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JRptSetEngine setengine = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
        JetUUniverse univ = setengine.getUniverse();
        IDataSourceInfo datasourceinfo = getDataSourceInfo(univ, blName);
        JetUQueriable query = univ.getQueriableByResourceName(datasourceinfo.getDataSourceName(), datasourceinfo.getQueryName());
        JBusinessLogic bl = null;
        // An unknown query gives a null result rather than an exception.
        if (query != null) {
        	bl =ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
        }
        if(bl != null){
          // Permissions come from the engine registered under rptSetId, not from the view center's
          // engine used above.
          JRptSetEngine rptSetEngine = getRptSetEngine(rptSetId);
          AccessController ac = getAccessController(rptSetEngine);
          try {
            // bl is replaced by the permission-checked result. If the check throws
            // InvalidResource, the error is logged and bl keeps its value from before the check.
            bl=checkBLbyPermission(bl, ac, Permissions.P_VISIBLE);
          } catch (InvalidResource ex2) {
            JRLog.error(1,ex2.getMessage(),ex2);
          }

        }
        return bl;		
	}

} // class DesignServiceImpl
