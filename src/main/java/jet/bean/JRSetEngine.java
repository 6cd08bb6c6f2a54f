/*
 * Builds, reuses and drives one JRptSetEngine for a report set on behalf of the owning JREngine.
 * Connection, parameter, locale, security and stream settings are gathered from jrEngine and from
 * the setters here, then copied onto the set engine each time it is created or reused. A run
 * checks that no engine is running or stopping, calls createRptSetEngine (load catalog, load set,
 * build an EngineEnvImpl and the engine), then beforeRun, then initRptSetEngine (level 0 for
 * parameters, level 1 for a run), then hands names, views, level and mParams to the set engine.
 * Scheduled runs call initReportSetEngine or initBurstingReportSetEngine first, then work through
 * ReportEngineAPIImpl handles from getReportEngineAPI, then the save methods, then free. The
 * shared state is rptSet, rptSetEngine, dynamicQueryInfoContainer, level and hasParameter, with
 * threadLock guarding the thread priority and the scheduled init, save-preparation and free
 * sections.
 */
package jet.bean;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.controls.JetStringList;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DataBlock;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.exception.EngingPreinitException;
import jet.exception.JREngineErrorException;
import jet.exception.JRExitFunctionException;
import jet.formula.ParamDesc;
import jet.ie.CLSInfo;
import jet.ie.ConvertToJCommunicator;
import jet.ie.IndexInfos;
import jet.ie.PRSDSaveControler;
import jet.ie.RSDSaveControler;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.VersionException;
import jet.log.JRLoggingUtil;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptView;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.DashboardEnv;
import jet.rptservice.api.ParameterEnvAdapter;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.BreakPoint;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.impl.EngineEnvImpl;
import jet.rptservice.impl.ParameterEnvAdapterImpl;
import jet.rptservice.impl.ParameterEnvInfo;
import jet.rptservice.impl.ParameterValueDescImpl;
import jet.rptservice.impl.ReportSetParameterEnvInfo;
import jet.rptservice.impl.RuntimeEnvImpl;
import jet.rptservice.pub.DynamicQueryInfoContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.ParameterAdapter;
import jet.rptservice.pub.RSDBurstingInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.DataTools;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.Tools;
import jet.security.PageACL;
import jet.security.PageFilter;
import jet.server.api.RptServerException;
import jet.server.api.SecurityContext;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.udo.UDOManager;
import jet.universe.JetUConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLException;
import jet.universe.psql.RptPsqlQuery;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.NLSResourceBundle;
import jet.util.NLSResourceBundleManager;
import jet.util.ParameterValueDesc;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

import toolkit.db.gui.ConnectionsBroker;

/**
 * This class provides methods on entire report set.
 */
public class JRSetEngine implements ReportSetEngineAPI {
    /**
     * Values for engineType. ignoreToken exempts LINK and DETAIL from the token registration done
     * at engine creation, and every run passes the current value to the set engine through
     * setType.
     */
    static final int ENGINE_TYPE_NORMAL = 0;
    static final int ENGINE_TYPE_LINK = 1;  // run report by create object "LinkInfo"
    static final int ENGINE_TYPE_DETAIL = 2; // run report by create object "MasterDetailInfo", master/detail report
    static final int ENGINE_TYPE_GOTODETAIL = 3;

    /**
     * Owning engine. It supplies the catalog, report name, parameters, locale, listeners and CPU
     * token, and it receives every error through setThreadError or setErrorToListener.
     */
    private JREngine jrEngine;

    /**
     * Report set being worked on. It is null until setReportSet or loadReportSet fills it, and the
     * RSD and PLS paths replace it with the first set their input carries.
     */
    private JetRptReportSet rptSet = null;
    /**
     * Created by the createRptSetEngine overloads and kept while it still serves the very same
     * rptSet object. clearMem and free drop it, so the next run builds a new one.
     */
    private JRptSetEngine rptSetEngine = null;

    /**
     * Changed only by setEngineType or by the link and detail creators. It decides token handling
     * (ignoreToken) and is forwarded with setType before every init.
     */
    private int engineType = ENGINE_TYPE_NORMAL;
    /**
     * Handed to every EngineEnvImpl and RuntimeEnvImpl built here, and set again on the engine
     * environment by prepareEngineInfo.
     */
    private SecurityContext secCxt = null;
    /**
     * Static, so one value is shared by every instance in the JVM. setSecurityData therefore
     * changes the page filtering and environments of all of them.
     */
    private static SecurityData secData = null;
    /**
     * Copied onto the set engine by prepareEngineInfo. getCommunicator reads the engine's own flag
     * back to decide whether it waits for the run to finish.
     */
    private boolean onDemandReport = false;
    /**
     * The set passed in from outside through setReportSet. clearMem frees rptSet only when it is a
     * different object, so a set owned by the caller is never freed here.
     */
    private JetRptReportSet outerSet = null;

    /**
     * Becomes true once a getParameters call finds at least one parameter. From then on
     * needReparse always answers true for this object.
     */
    private boolean hasParameter = false;
    /**
     * Run level, 2 by default. needReparse returns true at level 2 and may raise the level to 2
     * itself, and every run passes the level to the set engine along with mParams.
     */
    private int level = 2;
    /**
     * Extra run values stored by setRunLevel and passed unchanged to rptSetEngine.runReport.
     */
    private Map mParams;
    /**
     * Guarded by threadLock. It is pushed to the set engine right away if one exists, and again at
     * every prepareEngineInfo.
     */
    private int threadPriority = Thread.NORM_PRIORITY;

    /**
     * Monitor for threadPriority, for the scheduled init, bursting and save-preparation blocks,
     * and for free(), including free() of each ReportEngineAPIImpl.
     */
    private Object threadLock = new Object();

    /**
     * Created lazily by getDynamicQueryInfoContainer. The EngineEnvImpl constructors and
     * getParameterEnvAdapter read this field directly, so they receive null until a setter or
     * setJndiConnection has created the container.
     */
    private DynamicQueryInfoContainer dynamicQueryInfoContainer;
    /**
     * JNDI settings per data source name, filled by setJNDIConnection. setJndiConnection applies
     * them after the provider's settings, so these win for the same data source.
     */
    private HashMap<String, Properties> conProps;
    private Properties conProp;
    /**
     * Handed to the set engine only on the level 1 path of initRptSetEngine, just before
     * preinitEngine.
     */
    private DashboardEnv dashboardEnv = null;

    public JRSetEngine(JREngine jrEngine) {
        this.jrEngine = jrEngine;
    }

    JRptSetEngine getRptSetEngine() {
        return rptSetEngine;
    }

    /**
     * Also recorded as outerSet, which marks this set as owned by the caller so that clearMem
     * leaves it alone.
     */
    void setReportSet(JetRptReportSet rptSet) {
        this.rptSet = rptSet;
        outerSet = rptSet;
    }

    /**
     * This routine is to check whether the current report is wls or not.
     * @return true for wls, otherwise false.
     */
    boolean isWLSRptSet() {
        // The name comes from the loaded set's file if there is one, otherwise from jrEngine's
        // report name. For example, a set file "a.wls" gives true and "a.cls" gives false.
        boolean ret = false;
        String name = null;
        if (rptSet != null) {
            name = rptSet.getFullFileName();
        } else {
            name = jrEngine.getReportName();
        }
        if (name != null && name.endsWith(".wls")) {
            ret = true;
        }
        return ret;
    }

    /**
     * This is the file name that loadReportSet loads.
     */
    String getRptSetName() {
        return jrEngine.getReportName();
    }

    void setEngineType(int type) {
        engineType = type;
    }

    int getEngineType() {
        return engineType;
    }

    void setSecurityContext(SecurityContext secCxt) {
        this.secCxt = secCxt;
    }

    /**
     * Static setter, so the value applies to every instance, including engines already created by
     * later prepareEngineInfo calls.
     */
    static void setSecurityData(SecurityData data) {
        secData = data;
    }

    private boolean isDHTML() {
        return jrEngine.isDHTML();
    }

    private DynamicQueryInfoContainer getDynamicQueryInfoContainer() {
        // Creating the container on first use lets any setConnection overload be called before an
        // engine exists. The engine then picks the container up at creation or at the next
        // prepareEngineInfo.
        if (dynamicQueryInfoContainer == null) {
            dynamicQueryInfoContainer = new DynamicQueryInfoContainer();
        }    
        
        return dynamicQueryInfoContainer;    
    }

    /**
     * This routine is to get jndi connection's parameters.
     * @param datasourceNmae - data source name.
     * @return Properties - jndi connection's parameters .
     */
    Properties getJNDIConnectionInfo(String datasourceNmae) {
        // Returns null when jrEngine has no connection provider, when no catalog can be loaded,
        // when the data source has no connection, or when the provider call fails with a
        // RemoteException, which is logged.
        ConnectionInfoProvider provider = jrEngine.getConnectionInfoProvider();
        Properties prop = null;
        if (provider != null) {
            // Loads the catalog on demand so the lookup works before any run has loaded it.
            if (jrEngine.getCatalog() == null) {
                jrEngine.loadCurUnv();
            }
            JetUUniverse unv = jrEngine.getCatalog();
            if (unv != null) {
                // The name must match a database in the catalog, because the result of getDatabase
                // is used directly.
                JetUConnection con = unv.getDatabase(datasourceNmae).getConnection();
                if (con != null) {
                    String sourceName = con.getResourceName();
                    try {
                        prop = provider.getConnectionInfo(sourceName);
                    }
                    catch (RemoteException e) {
                        // A remote failure is only logged and leaves prop null, which the caller
                        // treats as no JNDI information.
                        JRLog.error(5, e);
                    }
                }
            }
        }
        return prop;
    }

    /**
     * Retrieve JNDI Connection.
     * @param datasourceNmae The datasource name.
     * @return The JNDI Connection. If can't get the JNDI Connection, null.
     */
    Connection getJNDIConnection(String datasourceNmae) {
        // Follows the same lookup as getJNDIConnectionInfo, then opens a connection of the kind
        // the provider's properties name. Any other kind, a missing provider, catalog or
        // connection, or a failed open all give null.
        ConnectionInfoProvider provider = jrEngine.getConnectionInfoProvider();
        Connection uConn = null;
        if (provider != null) {
            if (jrEngine.getCatalog() == null) {
                jrEngine.loadCurUnv();
            }
            JetUUniverse unv = jrEngine.getCatalog();
            if (unv != null) {
                JetUConnection con = unv.getDatabase(datasourceNmae).getConnection();
                if (con != null) {
                    String sourceName = con.getResourceName();
                    Properties prop = null;
                    try {
                        prop = provider.getConnectionInfo(sourceName);
                    }
                    catch (RemoteException e) {
                        JRLog.error(5, e);
                    }
                    // The properties must carry "jrs.catalog_connection_type", because the value
                    // is compared without a null check. The comparison ignores case, so "jdbc" and
                    // "JDBC" both select the first branch.
                    if (prop != null) {
                        if (prop.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC")) {
                            try {
                                // Builds a plain JDBC connection from the URL, user, password and
                                // driver class the provider returned.
                                uConn = ConnectionsBroker.getConnection(
                                    (String) prop.get("jrs.jdbc_url"),
                                    (String) prop.get("jrs.ds_user"),
                                    (String) prop.get("jrs.ds_pswd"),
                                    (String) prop.get("jrs.jdbc_driver"));
                            } catch (JRInterruptedException e) {
                                // Interruption is rethrown so that cancelling the run is not
                                // mistaken for a connection failure.
                                throw e;
                            }
                            catch (Exception e) {
                                // Other failures are recorded as jrEngine's thread error, and null
                                // is returned.
                                jrEngine.setThreadError(e);
                            }
                        }
                        else if (prop.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI")) {
                            // JNDI kind: the data source is looked up by its JNDI name with the
                            // same user and password keys.
                            try {
                                uConn = ConnectionsBroker.getJNDIConnection(
                                    (String) prop.get("jrs.jndi_datasource"),
                                    (String) prop.get("jrs.ds_user"),
                                    (String) prop.get("jrs.ds_pswd"));
                            } catch (JRInterruptedException e) {
                                throw e;
                            }
                            catch (Exception e) {
                                jrEngine.setThreadError(e);
                            }
                        }
                    }
                }
            }

        } //if (provider != null)
        return uConn;
    }

    /**
     * Stores the same property keys the provider uses, so setJndiConnection can hand them on
     * unchanged. A second call for the same data source replaces the first.
     */
    void setJNDIConnection(String dataSourceName, String jndiDataSourceName, String strUID, String strPSWD) {
        if (conProps == null)
            conProps = new HashMap<String, Properties>();
        Properties prop = new Properties();
        prop.put("jrs.catalog_connection_type", "JNDI");
        prop.put("jrs.ds_user", strUID);
        prop.put("jrs.ds_pswd", strPSWD);
        prop.put("jrs.jndi_datasource", jndiDataSourceName);
        // These settings take effect only for data sources for which the provider also returns
        // information; see setJndiConnection.
        conProps.put(dataSourceName, prop);
    }

    /**
     * Stays -1 until setSortMemorySize is called. It is forwarded by both prepare methods and by
     * the link and detail creators.
     */
    private int sortMemorySize = -1;
    /**
     * Optional override. getRptSetProvider falls back to jrEngine's provider while this is null.
     */
    private ReportSetProvider rptSetProvider;
    /**
     * Cache of one ReportEngineAPIImpl per report name. A scheduled init creates it fresh, and
     * getReportEngineAPI throws while it is still null.
     */
    Hashtable<String, Object> reportEngines;

    // viewNames[i] holds the views of rptNames[i]
    String[] rptNames;
    /**
     * Filled by getViews with each report's current view, and read by prepareRST at the same index
     * as rptNames.
     */
    Vector<String>[] viewNames;
    /**
     * Kept from the last scheduled init. Only the exporters and savers built from these names are
     * used later.
     */
    String[] rstFilenames;
    String[] rsdFilenames;
    /**
     * One exporter per RST file name. It is created by the scheduled init, configured by
     * prepareRST, written by saveRST and cleared by free.
     */
    RSTExporter[] rstSaver;
    RSTExporter[] drstSaver;
    /**
     * One saver per RSD file name, with optional zipping. saveRSD fills and writes each one.
     */
    RSDSaveControler[] rsdSaver;
    /**
     * Read as isZip[k] for every exporter in prepareRST, so it must be at least as long as
     * rstFilenames.
     */
    boolean[] isZip;
    /**
     * Set by the eight-argument bursting init. getBurstingReportEngineAPI returns null while it is
     * unset.
     */
    String burstingRptName;
    /**
     * Target of savePLSReportsetResult, stored together with isZipPLSFile by initReportSetEngine.
     */
    String PLSFilename;
    boolean isZipPLSFile;

    /**
     * Sets the memory size for the sort operation.
     * @param size - Memory size in bytes.
     */
    public void setSortMemorySize(int size) {
        // Forwarded immediately when an engine exists. Otherwise the next prepareEngineInfo or
        // prepareRSDEngineInfo applies the value.
        sortMemorySize = size;
        if (rptSetEngine != null) {
            rptSetEngine.setSortMemorySize(sortMemorySize);
         }
    }
    /**
     * Gets the memory size for the sort operation.
     * @return sortMemorySize
     */
    public int getSortMemorySize() {
        return sortMemorySize;
    }

    /**
     * Each setConnection overload only records values in the dynamic query container, which the
     * engine environment receives at creation and at every prepareEngineInfo. Overloads with a
     * data source name affect that source only; the others set defaults.
     */
    void setConnection(String dataSourceName, Connection userDbConnection) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setConnection():datasourceName=" + dataSourceName + ",userDbConnection=" + userDbConnection);
        }
        // Calling this again with the same data source name replaces the earlier connection in the
        // container.
        getDynamicQueryInfoContainer().setConnection(dataSourceName, userDbConnection);
    }
    
    void setConnection(Connection userDbConnection) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "setConnection():userDbConnection=" + userDbConnection);
        }    
        getDynamicQueryInfoContainer().setConnection(userDbConnection);
    }
    
    /**
     * Also records, for this data source only, whether the container should fetch support
     * information.
     */
    void setConnection(String dataSourceName, Connection userDbConnection, boolean fetchSupportInfo) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setConnection():datasourceName=" + dataSourceName + ",userDbConnection=" + userDbConnection +
                ",fetchSupportInfo=" + fetchSupportInfo);
        }
        getDynamicQueryInfoContainer().setConnection(dataSourceName, userDbConnection);
        // Both values go through the same lazily created container, so the order of these two
        // calls does not matter.
        getDynamicQueryInfoContainer().setFetchSupportInfo(dataSourceName, fetchSupportInfo);
    }
    
    void setConnection(Connection userDbConnection, boolean fetchSupportInfo) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "setConnection():" +
                userDbConnection + ",fetchSupportInfo=" + fetchSupportInfo);
        }
        getDynamicQueryInfoContainer().setConnection(userDbConnection);
        getDynamicQueryInfoContainer().setFetchSupportInfo(fetchSupportInfo);
    }
    
    /**
     * Sets only the credentials. A URL or driver stored earlier for this data source stays as it
     * was.
     */
    void setConnection(String dataSourceName, String strUID, String strPSWD) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setConnection():datasourceName=" + dataSourceName + ",strUID=" + strUID + ",strPSWD=***");
        }
        getDynamicQueryInfoContainer().setUserId(dataSourceName, strUID);
        getDynamicQueryInfoContainer().setPassword(dataSourceName, strPSWD);
    }
    
    /**
     * Default credentials without a data source name. What the container does with them for named
     * sources is decided inside the container.
     */
    void setConnection(String strUID, String strPSWD) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setConnection():strUID=" + strUID + ",strPSWD=***");
        }    
        getDynamicQueryInfoContainer().setUserId(strUID);
        getDynamicQueryInfoContainer().setPassword(strPSWD);    
    }
    
    /**
     * Sets all four JDBC values for one data source. Unlike the unnamed variant with a flag, empty
     * values are stored as given.
     */
    void setConnection(String dataSourceName, String strURL, String strUID, String strPSWD, String strJdbcDriver) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setConnection():datasourceName=" + dataSourceName + ",strUID=" + strUID + ",strPSWD=***");
        }
        getDynamicQueryInfoContainer().setUrl(dataSourceName, strURL);
        getDynamicQueryInfoContainer().setUserId(dataSourceName, strUID);
        getDynamicQueryInfoContainer().setPassword(dataSourceName, strPSWD);
        getDynamicQueryInfoContainer().setJdbcDriver(dataSourceName, strJdbcDriver);
    }
    
    /**
     * Default JDBC values. There is no empty-input guard here, so null entries are passed on to
     * the container.
     */
    void setConnection(String strURL, String strUID, String strPSWD, String strJdbcDriver) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setConnection():strURL=" + strURL + ",strUID=" + strUID + ",strPSWD=***" + ",strJdbcDriver=" + strJdbcDriver);
        }   
        getDynamicQueryInfoContainer().setUrl(strURL);
        getDynamicQueryInfoContainer().setUserId(strUID);
        getDynamicQueryInfoContainer().setPassword(strPSWD);
        getDynamicQueryInfoContainer().setJdbcDriver(strJdbcDriver);
    }
    
    /**
     * Named variant that also records the fetchSupportInfo flag for this data source.
     */
    void setConnection(String dataSourceName, String strURL, String strUID, String strPSWD, String strJdbcDriver, boolean fetchSupportInfo) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setConnection():dataSourceName=" + dataSourceName + ",strURL=" + strURL + ",strUID=" + strUID + ",strPSWD=***" +
                ",strJdbcDriver=" + strJdbcDriver + ",fetchSupportInfo=" + fetchSupportInfo);
        }
        getDynamicQueryInfoContainer().setUrl(dataSourceName, strURL);
        getDynamicQueryInfoContainer().setUserId(dataSourceName, strUID);
        getDynamicQueryInfoContainer().setPassword(dataSourceName, strPSWD);
        getDynamicQueryInfoContainer().setJdbcDriver(dataSourceName, strJdbcDriver);
        getDynamicQueryInfoContainer().setFetchSupportInfo(dataSourceName, fetchSupportInfo);
    }
    
    /**
     * Default JDBC values plus the flag. All four strings being null or empty counts as "no
     * settings".
     */
    void setConnection(String strURL, String strUID, String strPSWD, String strJdbcDriver, boolean fetchSupportInfo) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setConnection():strURL=" + strURL + ",strUID=" + strUID + ",strPSWD=***" +
                ",strJdbcDriver=" + strJdbcDriver + ",fetchSupportInfo=" + fetchSupportInfo);
        }
        //do nothing here if pass null value to dynamicQueryInfoContainer for all these four parameters.
        if ((strURL == null || strURL.length() == 0) && (strUID == null || strUID.length() == 0 ) &&
            (strPSWD == null || strPSWD.length() == 0) && (strJdbcDriver == null || strJdbcDriver.length() == 0)) {
            // For example, ("", null, "", null, true) stores nothing, not even the flag, and does
            // not create the container.
            return;
        }
        
        // Reached when at least one of the four strings is non-empty. All four are then stored as
        // given, including the empty ones.
        getDynamicQueryInfoContainer().setUrl(strURL);
        getDynamicQueryInfoContainer().setUserId(strUID);
        getDynamicQueryInfoContainer().setPassword(strPSWD);
        getDynamicQueryInfoContainer().setJdbcDriver(strJdbcDriver);
        getDynamicQueryInfoContainer().setFetchSupportInfo(fetchSupportInfo);
    }

    /**
     * Default flag only. The connection values already in the container are kept.
     */
    void setFetchSupportInfo(boolean fetchSupportInfo) {
        getDynamicQueryInfoContainer().setFetchSupportInfo(fetchSupportInfo);
    }    
    
    /**
     * Default user result set for the container. The overload that takes a data source name also
     * stores bind infos.
     */
    void setUserResultSet(ResultSet userResultSet) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "setUserResultSet():userResultSet=" + userResultSet);
        }   
        getDynamicQueryInfoContainer().setResultSet(userResultSet);
    }

    /**
     * Default external query runner, used through the container for data sources that have no
     * runner of their own.
     */
    void setExternalQueryRunner(JRExternalQueryRunner ueqRunner) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "setExternalQueryRunner():ueqRunner=" + ueqRunner);
        }   
        getDynamicQueryInfoContainer().setExternalQueryRunner(ueqRunner);
    }

    void setExternalQueryRunner(String dataSource, JRExternalQueryRunner ueqRunner) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "setExternalQueryRunner():" +
                "dataSourceName=" + dataSource + ",ueqRunner=" + ueqRunner);
        }
        getDynamicQueryInfoContainer().setExternalQueryRunner(dataSource, ueqRunner);
    }

    /**
     * The new value is stored and forwarded under threadLock, so it cannot interleave with
     * prepareEngineInfo pushing an older value.
     */
    void setThreadPriority(int threadPriority) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "setThreadPriority():threadPriority=" + threadPriority);
        }
        synchronized (threadLock) {
            this.threadPriority = threadPriority;
            if (rptSetEngine != null) {
                rptSetEngine.setThreadPriority(threadPriority);
            }
        }
    }

    /**
     * Read only by prepareEngineInfo, so it takes effect at the next create or reuse of the
     * engine.
     */
    void setOnDemandReport(boolean b) {
        onDemandReport = b;
    }
    
    /**
     * Merges two parameter sources from jrEngine. Plain property strings are wrapped in
     * ParameterValueDescImpl first, then typed descriptors override entries of the same name. For
     * example, properties {P=1} plus descriptors {P->d} give {P->d}.
     */
    @SuppressWarnings("unchecked")
    private Map<String, ParameterValueDesc> buildParamValueDescs() {
        HashMap props = new HashMap();
        // Both sources are optional. With neither present the result is an empty map, not null.
        if (jrEngine.getParamProperties() != null) {
            Properties oldProps = jrEngine.getParamProperties();
            Set<String> set = oldProps.stringPropertyNames();
            Iterator<String> it = set.iterator();
            String pName = null;
            while (it.hasNext()) {
                pName = it.next();
                // Only string-valued properties are visited, because stringPropertyNames skips
                // non-string keys and values.
                props.put(pName, new ParameterValueDescImpl(oldProps.getProperty(pName)));
            }
        }
        if (jrEngine.getParamValueDescs() != null) {
            Map<String, ParameterValueDesc> oldProps = jrEngine.getParamValueDescs();
            Set<String> set = oldProps.keySet();
            Iterator<String> it = set.iterator();
            String pName = null;
            ParameterValueDesc o = null;
            while (it.hasNext()) {
                pName = it.next();
                o = oldProps.get(pName);
                // A null descriptor is skipped, so it never erases the string value taken from the
                // properties.
                if (o != null)
                    props.put(pName, o);
            }
        }
        
        return props;
    }
    
    /**
     * For every database in the loaded catalog, copies the provider's connection information into
     * the container and then any settings from setJNDIConnection. Nothing happens when no catalog
     * is loaded.
     */
    private void setJndiConnection() {
        if (jrEngine.getCatalog() != null) {
            Vector<String> ds = jrEngine.getCatalog().getAllDatabaseNames();
            String datasourceName = null;
            for (int i = 0; i < ds.size(); i++) {
                datasourceName = ds.get(i);
                // Asks the provider per data source. A null answer skips the data source,
                // including its setJNDIConnection settings.
                Properties conInfo = getJNDIConnectionInfo(datasourceName);
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, toString() + "load JndiConnectionInfo:" +
                                "datasourceName is " + datasourceName + "@conInfo is @" + conInfo);
                }
                // Only here does the container get created, through getDynamicQueryInfoContainer,
                // so without provider information the field can stay null.
                if (conInfo != null) {
                    JetUUniverse unv = jrEngine.getCatalog();
                    if (unv != null) {
                        JetUConnection con = unv.getDatabase(datasourceName).getConnection();
                        if (con != null) {
                            getDynamicQueryInfoContainer().setConnectionInfo(datasourceName, con.getResourceName(), conInfo);
                            if (JRLog.isTrace(6)) {
                                JRLog.trace(6, toString() + "setJndiConnection():" +
                                            "datasourceName is " + datasourceName + ", con is " + con.getResourceName() + ",@conInfo is @" + conInfo);
                            }
                            // Set second under the same data source and resource name, so the
                            // user's JNDI settings replace the provider's.
                            if (conProps != null && conProps.get(datasourceName) != null) {
                                if (JRLog.isTrace(6)) {
                                    JRLog.trace(6, toString() + "set user JndiConnection():" +
                                                "datasourceName is " + datasourceName + ", con is " + con.getResourceName() +
                                                ",@conInfo is @" + conProps.get(datasourceName));
                                }
                                getDynamicQueryInfoContainer().setConnectionInfo(datasourceName, con.getResourceName(), conProps.get(datasourceName));
                            }
                        }
                    }
                }
             
            }
        }
    }

    /**
     * Prepare the report information
     */
    private void prepareEngineInfo() {
        // Copies jrEngine's current settings onto the existing set engine. It runs on every create
        // and reuse, so changes made on jrEngine between runs reach a reused engine. It does
        // nothing while no engine exists.
        if (rptSetEngine == null) {
            return;
        }
        // Same monitor as setThreadPriority, so the value pushed is the latest one stored.
        synchronized (threadLock) {
            rptSetEngine.setThreadPriority(threadPriority);
        }
        // The user-defined object definitions from udo.ini are registered once per jrEngine. A
        // failure is logged at level 3 and does not stop preparation.
        if (!jrEngine.isRegUdo()) {
            try {
                UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
                jrEngine.setRegUdo();
            } catch (JRInterruptedException e) {
                // Interruption is never swallowed, so a cancelled run stops here.
                throw e;
            } catch (Exception e) {
                if (JRLog.isError(3))
                    JRLog.error(3, e);
            }
        }
        // Every schedule listener of jrEngine is handed to the engine, in list order.
        Vector<ScheduleListener> scheduleListeners = jrEngine.getScheduleListeners();
        if (scheduleListeners != null) {
            for (int i = 0; i < scheduleListeners.size(); i++) {
                rptSetEngine.setScheduleListener(scheduleListeners.get(i));
            }
        }
        // Values, parameter file and merged descriptors are all given, and the engine decides how
        // they combine.
        rptSetEngine.setParamValues(jrEngine.getParamValues());
        rptSetEngine.setParamFile(jrEngine.getParamFile());
        // See buildParamValueDescs: typed descriptors win over plain strings of the same name.
        rptSetEngine.setParamValueDescs(buildParamValueDescs());
        rptSetEngine.setSingleThread(jrEngine.getSingleThread());

        // Runs before the container field is handed to the engine environment, so a container
        // created here is included in the same call.
        setJndiConnection();

        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setDynamicQueryInfoProvider(dynamicQueryInfoContainer);
        
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setSecurityContext(secCxt);
        // Either the provider set through setReportSetProvider or jrEngine's own.
        rptSetEngine.setReportSetProvider(getRptSetProvider());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setSecurityData(secData);
        // Server information is optional. When it is absent the engine keeps whatever it had.
        if (jrEngine.getServerInfo() != null) {
            rptSetEngine.setServerInfo(jrEngine.getServerInfo());
        }
        // These flags decide DHTML behaviour and whether getCommunicator waits for the run to end.
        rptSetEngine.setIsDHTML(isDHTML());
        rptSetEngine.setDhtmlInteract(jrEngine.isDhtmlInteract());
        rptSetEngine.setPipe(jrEngine.isPipe());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setLimitedRecordNumber(jrEngine.getLimitedRecNum());
        // Fills missing NLS pieces before the parameters reach the engine: jrEngine's locale if
        // none is set, and the report's bundle for that locale if none is loaded.
        NLSApplyParam NLSInfo = jrEngine.getNLSApplyParamInfo();
        if (NLSInfo != null) {
            try {
                // The locale must be settled before the bundle is loaded, because the bundle
                // lookup uses it.
                if (NLSInfo.getLocale() == null) {
                    NLSInfo.setLocale(jrEngine.getLocale());
                }
                if (!NLSInfo.isSetNLSBundle()) {
                    NLSResourceBundle bundle = NLSResourceBundleManager.loadReportNLSBundle(jrEngine.getReportName(), NLSInfo.getLocale(), null);
                    NLSInfo.setNLSBundle(bundle);
                }
            } catch (IOException io) {
                // A bundle that fails to load is logged. NLSInfo is still passed on, just without
                // a bundle.
                JRLog.error(5, io);
            }
        }
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setNLSParam(NLSInfo);
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setUserName(jrEngine.getSID());
        // Read back by getCommunicator through isOnDemandReport to skip waiting for the run.
        rptSetEngine.setOnDemandReport(onDemandReport);

        // modified date of the catalog, or of the report if no catalog name is set
        rptSetEngine.getSysVariable().setModifiedDate(
	    new Date(new File((jrEngine.getCatName() == null || jrEngine.getCatName().length() == 0)
		? jrEngine.getReportName() : jrEngine.getCatName()).lastModified()));
    
        // Later copies of locale, encoding and time zone come from jrEngine, so the environment
        // follows changes made between runs.
        rptSetEngine.setAllowFFP(jrEngine.isAllowFFP());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setLocale(jrEngine.getLocale());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setEncoding(jrEngine.getEncoding());
        rptSetEngine.setClientName(jrEngine.getClientName());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setTimeZone(jrEngine.getTimeZone());
        // A data driver is set only when jrEngine has one. A per-data-set map, when present,
        // replaces the single driver entirely.
        if (jrEngine.getDataDriver() != null) {
            if (jrEngine.datasetNames != null) {
                String dsn = null;
                for (Iterator<String> it = jrEngine.datasetNames.keySet().iterator();
                        it.hasNext(); ) {
                    dsn = it.next();
                    rptSetEngine.setDataDriver(dsn, jrEngine.datasetNames.get(dsn));
                }
            } else {
                // The single driver applies to the whole set, used when no per-data-set names are
                // given.
                rptSetEngine.setDataDriver(jrEngine.getDataDriver());
            }
        }
        // Both encodings are passed together, so the engine receives the source and the target of
        // the conversion as a pair.
        rptSetEngine.setConvertEncoding(jrEngine.getConvertFromEncoding(), jrEngine.getConvertToEncoding());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setWhereNames(jrEngine.whereName, jrEngine.getWherePortionNames());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setWherePortions(jrEngine.wherePortion, jrEngine.getWherePortions());
        // Clears the error listener's state before it is added, so errors from an earlier run are
        // not seen as part of this one.
        jrEngine.clearErrorListenerStatus();
        
        // Added again on every prepare. The engine's listener list decides how repeated additions
        // are handled.
        rptSetEngine.addEngineListener(jrEngine.getErrorListener());
        // XML or HDS streams
        setDataStreamFactory();
        // Pipeline flag, forwarded along with the sort memory and the key, UID and caller id that
        // identify the run.
        rptSetEngine.setIsDhtmlPipeline(jrEngine.isDHtmlPipe());
        rptSetEngine.setSortMemorySize(sortMemorySize);
        // Key, UID and caller id are also forwarded again by the link and detail creators after
        // their own create.
        rptSetEngine.setKey(jrEngine.getKey());
        rptSetEngine.setUID(jrEngine.getUID());
        rptSetEngine.setCallerId(jrEngine.getCallerId());
    }

    /**
     * Collects the distinct data source names used by any view of the chosen reports: 0 the
     * current report, 1 the opened reports, 2 all reports. Another status gives null, and a null
     * set gives an empty array.
     */
    private String[] getAllDataSource(int rptStatus, JetRptReportSet rptset) {
        String[] ret = new String[0];
        String[] rptNames = null;
        String[][] viewNames = null;
        Vector<String> datas = new Vector<String>();
        String sourceName = null;
        Vector<JetRptDataContainer> temp = null;
        if (rptset != null) {
            // Each case fills rptNames and a matching row of view names, so the loops below can
            // index both with i.
            switch (rptStatus) {
                case 0:
                    rptNames = new String[1];
                    rptNames[0] = rptset.getCurReportId();
                    viewNames = new String[1][];
                    viewNames[0] = rptset.getReport(rptNames[0]).getViews().getAllViewNames();
                    break;
                case 1:
                    rptNames = rptset.getOpenedRptNames();
                    viewNames = new String[rptNames.length][];
                    for (int i = 0; i < rptNames.length; i++) {
                        viewNames[i] = rptset.getReport(rptNames[i]).getViews().getAllViewNames();
                    }
                    break;
                case 2:
                    rptNames = rptset.getAllReportsName();
                    viewNames = new String[rptNames.length][];
                    for (int i = 0; i < rptNames.length; i++) {
                        viewNames[i] = rptset.getReport(rptNames[i]).getViews().getAllViewNames();
                    }
                    break;
                default:
                    return null;
            }
            // Every view of every chosen report is visited, not just the current view.
            for (int i = 0; i < rptNames.length; i++) {
                for (int j = 0; j < viewNames[i].length; j++) {
                    JetRptReport view = rptset.getReportView(rptNames[i], viewNames[i][j]);
                    temp = ObjectLogicFactory.getReportSetLogic().getDataContainers(view);
                    for (int k = 0; k < temp.size(); k++) {
                        sourceName = ReportTools.getDataSourceName(temp.elementAt(k));
                        // A Vector keeps the names in the order first seen and drops repeats. For
                        // example, containers on A, B, A give [A, B].
                        if (sourceName != null && !datas.contains(sourceName)) {
                            datas.add(sourceName);
                        }
                    }
                }
            }
            // An empty array, not null, when the reports use no named data source.
            ret = new String[datas.size()];
            datas.copyInto(ret);
        }
        return ret;
    }

    /**
     * Sets the XML and HDS stream factories for the data sources of the report set.
     */
    private void setDataStreamFactory() {
        // Nothing to do when jrEngine has neither XML nor HDS stream factories.
        if ((jrEngine.getXmlStreams() == null || jrEngine.getXmlStreams().isEmpty())
                && (jrEngine.getHDSStreams() == null || jrEngine.getHDSStreams().isEmpty())) {
            return;
        }

        // Also skips when no engine exists. The factories are registered at the next
        // prepareEngineInfo instead.
        if (rptSetEngine == null) {
            return;
        }
        
        // rptSet must be loaded here, since its data sets decide which data sources get factories.
        DataSet[] sets = rptSet.getAllDataSet();
        Vector<String> ds = new Vector<String>();
        if (sets != null) {
            String dataSource = null;
            // Builds the distinct data source names of all data sets, in first-seen order.
            for (int i = 0; i < sets.length; i++) {
                dataSource = sets[i].getDataSourceName();
                if (!ds.contains(dataSource))
                    ds.add(dataSource);
            }

            InputStreamFactory stream = null;
            for (int i = 0; i < ds.size(); i++) {
                // An XML factory is registered per data source. A null answer from jrEngine means
                // XML is not used for that source.
                stream = jrEngine.getXmlStreamFactory(ds.get(i));
                if (stream != null) {
                    try {
                        rptSetEngine.setStreamFactory(ds.get(i), stream);
                    } catch (JRScheduleException e) {
                        // A failed registration is recorded as the thread error, and the remaining
                        // sources are still processed.
                        jrEngine.setThreadError(e);
                    }
                }
                // For each data source, every HDS data set's query name is tried. Only pairs for
                // which jrEngine returns a factory are registered.
                for (int j = 0; j < sets.length; j++) {
                    if (sets[j].isHDS()) {
                        stream = jrEngine.getHDSStreamFactory(ds.get(i), sets[j].getQueryName());
                        if (stream != null) {
                            try {
                                rptSetEngine.setStreamFactory(ds.get(i), sets[j].getQueryName(), stream);
                            } catch (JRScheduleException e) {
                                jrEngine.setThreadError(e);
                            }
                        }
                    }
                }
            }

        }
    }
    /**
     * Prepare the report information
     */
    private void prepareRSDEngineInfo() {
        // Smaller preparation used by the RSD and PLS engines. Unlike prepareEngineInfo it sets no
        // parameters, connections, data drivers, where portions, NLS parameters, stream factories
        // or thread priority.
        if (rptSetEngine == null) {
            return;
        }
        // Same one-time registration as in prepareEngineInfo, with the same handling of failures.
        if (!jrEngine.isRegUdo()) {
            try {
                UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
                jrEngine.setRegUdo();
            } catch (JRInterruptedException e) {
                throw e;
            } catch (Exception e) {
                if (JRLog.isError(3))
                    JRLog.error(3, e);
            }
        }
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setSingleThread(jrEngine.getSingleThread());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setUserName(jrEngine.getSID());

        // modified date of the catalog, or of the report if no catalog name is set
        rptSetEngine.getSysVariable().setModifiedDate(
	    new Date(new File((jrEngine.getCatName() == null || jrEngine.getCatName().length() == 0)
		? jrEngine.getReportName() : jrEngine.getCatName()).lastModified()));
        
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setLocale(jrEngine.getLocale());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setEncoding(jrEngine.getEncoding());
        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setTimeZone(jrEngine.getTimeZone());
        // Provider, server info, DHTML and pipe flags, listener and sort memory mirror
        // prepareEngineInfo, so replayed results use the same output settings as live runs.
        rptSetEngine.setReportSetProvider(getRptSetProvider());
        if (jrEngine.getServerInfo() != null) {
            rptSetEngine.setServerInfo(jrEngine.getServerInfo());
        }
        rptSetEngine.setIsDHTML(isDHTML());
        rptSetEngine.setDhtmlInteract(jrEngine.isDhtmlInteract());
        rptSetEngine.setPipe(jrEngine.isPipe());
        // Clears the listener state before re-adding the listener, as prepareEngineInfo does.
        jrEngine.clearErrorListenerStatus();
        rptSetEngine.addEngineListener(jrEngine.getErrorListener());
        rptSetEngine.setIsDhtmlPipeline(jrEngine.isDHtmlPipe());
        rptSetEngine.setSortMemorySize(sortMemorySize);
    }

    /**
     * Loads the set named by getRptSetName against jrEngine's catalog. On failure the error goes
     * to jrEngine and false is returned; interruption is rethrown.
     */
    private boolean loadReportSet() {
        long startload = System.currentTimeMillis();
        Timestamp ts = new Timestamp(startload);
        String name = toString() + '@';
        if (JRLog.isTrace(6))
            JRLog.trace(6, name + "load reportset at@" + ts);

        try {
            // DHTML and non-DHTML runs load with a different value for the third argument of
            // loadReportSet.
            if (isDHTML()) {
                rptSet = ReportTools.loadReportSet(getRptSetName(), null, false, jrEngine.getCatalog());
            } else {
                rptSet = ReportTools.loadReportSet(getRptSetName(), null, true, jrEngine.getCatalog());
            }
        } catch (JRInterruptedException e) {
            throw e;
        } catch (Exception e) {
            // rptSet keeps its previous value on failure, and callers turn false into their own
            // error or a silent return.
            jrEngine.setThreadError(e);
            return false;
        }

        long endload = System.currentTimeMillis();
        ts = new Timestamp(endload);
        if (JRLog.isTrace(4))
            JRLog.trace(4, name + "SCHEDULE_LOADRPTSET"
                    + ", [ELAPSED]:" + (endload - startload) + "[ms]");
        // The catalog is attached to the set and to each of its data sets, so queries resolve
        // against the same catalog the engine gets.
        rptSet.setUniverse(jrEngine.getCatalog());
        for (DataSet set : rptSet.getAllDataSet())
            set.setCurrentUniverse(jrEngine.getCatalog());
        return true;
    }

    /**
     * init engine for the opened reports of the report set.
     */
    private void initRptSetEngine(int level) throws JRScheduleException {
        // Shorthand for rptStatus 1, the opened reports of the set.
        initRptSetEngine(level, 1);
    }

    /**
     * init engine for report set.
     * @param rptStatus 0 - current report, 1 - opened reports, 2 - all reports.
     */
    @SuppressWarnings({"unchecked"})
    private void initRptSetEngine(int level, int rptStatus) throws JRScheduleException {
        // Resolves report and view names for rptStatus (0 current, 1 opened, 2 all), prepares a
        // view engine for each view still lacking one, then runs the array overload with the same
        // level.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "initRptSetEngine():level=" + level + ", rptStatus=" + rptStatus);
        }
        String[] rptNames = null;
        // An unknown status leaves rptNames null, which the check below turns into error 2230047.
        switch (rptStatus) {
            case 0:
                rptNames = new String[1];
                rptNames[0] = rptSet.getCurReportId();
                break;
            case 1:
                 rptNames = rptSet.getOpenedRptNames();
                 break;
            case 2:
                rptNames = rptSet.getAllReportsName();
                break;
            default:
        }
        // Error 2230047 also covers a status that selects no report, such as 1 when nothing is
        // opened.
        if (rptNames == null || rptNames.length == 0) {
            throw new JRScheduleException(2230047,
                new Integer[]{new Integer(rptStatus)}, null);
        }

        // vRptViews[i] holds the views of rptNames[i], matching the rptNames and viewNames pair
        // that the array overloads expect.
        Vector<String>[] vRptViews = new Vector[rptNames.length];
        for (int i = 0; i < rptNames.length; i++) {
            JetRptReport report = rptSet.getReport(rptNames[i]);
            vRptViews[i] = new Vector<String>();
            String[] viewNames = null;
            // Views follow the same status as reports: the current view, the opened views or all
            // views.
            switch (rptStatus) {
                case 0:
                    viewNames = new String[1];
                    viewNames[0] = report.getCurViewName();
                    break;
                case 1:
                    viewNames = report.getOpenedViewNames();
                    break;
                case 2:
                    viewNames = report.getAllViewName();
                    break;
                default:
                    throw new JRScheduleException(2230047,
                        new Integer[]{new Integer(rptStatus)}, null);
            }
            // A report without views keeps an empty vector, so it adds no engines below.
            if (viewNames != null) {
                for (int j = 0; j < viewNames.length; j++) {
                    vRptViews[i].addElement(viewNames[j]);
                }
            }
        }

        String viewName = null;
        for (int i = 0; i < rptNames.length; i++) {
            Vector<String> views = vRptViews[i];
            for (int j = 0; j < views.size(); j++) {
                viewName = views.get(j);
                // Only missing view engines are prepared, so repeated calls reuse engines that
                // already exist.
                if (rptSetEngine != null) {
                    if (!rptSetEngine.hasReportViewEngine(rptNames[i], viewName)) {
                        Vector<String> v = new Vector<String>();
                        v.add(viewName);
                        // The style group is set before the view engine is prepared, so the new
                        // engine starts with it.
                        loadStyle(rptSetEngine, new String[]{rptNames[i]});
                        rptSetEngine.prepareReportEngines(rptNames[i], viewName);
                    }
                }
            }
        }
        // Uses jrEngine's isRsd flag to pick how runtime infos are applied at level 1.
        initRptSetEngine(level, rptNames, vRptViews);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "end of initRptSetEngine():rptNames=" + Tools.toString(rptNames));
        }
    }

    /**
     * Null while no engine exists. Otherwise it returns the engine's own buffer of parameter
     * descriptors.
     */
    public Hashtable<String, ParamDesc> getParamsBuffer() {
        if (rptSetEngine != null) {
            return rptSetEngine.getParamsBuffer();
        }
        return null;
    }
    
    @SuppressWarnings({"unchecked", "null"})
    private void initRptSetEngine(int level, String[] rptNames, Vector<String>[] vRptViews) throws JRScheduleException {
        // Takes the RSD flag from jrEngine. runReport(String[], Vector[]) passes true directly
        // instead.
        initRptSetEngine(level, rptNames, vRptViews, jrEngine.isRsd);
    }

    /**
     * Level 0 prepares parameters only: main-engine preinit and import of parameter values. Level
     * 1 prepares a run: runtime infos, cube conversion for DHTML, preinit, running environment,
     * afterInitParameter and initRunEngine. Other levels only refresh the settings.
     */
    @SuppressWarnings("unchecked")
    private void initRptSetEngine(int level, String[] rptNames, Vector<String>[] vRptViews, boolean isRsd) throws JRScheduleException {
        long startTime = System.currentTimeMillis();
        if (JRLog.isTrace(4))
            JRLog.trace(4, toString() + "SCHEDULE_INITENGINE, [START]: rptNames = " + Tools.toString(rptNames)
                + " vRptViews = " + Tools.toString(vRptViews) + ",level=" + level + ", isRsd=" + isRsd);

        // Refreshes settings from jrEngine first. If the engine is missing, that call returns and
        // the null check below ends this one.
        prepareEngineInfo();
        // Always false at level 0. Level 1 replaces it with the result of needReparse.
        boolean needReparse = false;
        if (rptSetEngine == null)
            return;
        switch (level) {
            case 0:
                try {
                    // Parameter level. Preinit and import get the same names and views, so values
                    // are read only for those reports.
                    rptSetEngine.preinitMainEngine(rptNames, vRptViews, needReparse);
                    long endTime = System.currentTimeMillis();
                    if (JRLog.isTrace(4))
                        JRLog.trace(4, "SCHEDULE_PREININGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");

                    // A failed import or preinit is reported to jrEngine's listener and leaves as
                    // a JRScheduleException.
                    rptSetEngine.importParamValues(needReparse, rptNames, vRptViews);
                } catch (EngingPreinitException e) {
                    // EngingPreinitException is wrapped so that callers only need to handle
                    // JRScheduleException.
                    jrEngine.setErrorToListener(e, "init LEVEL_PARAMETER engine failed . ");
                    throw new JRScheduleException(e);
                } catch (JRScheduleException e) {
                    jrEngine.setErrorToListener(e, "init LEVEL_PARAMETER engine failed . ");
                    throw e;
                }
                break;

            // Run level: runtime info goes to the engine environment before preinit, because
            // preinit builds the view engines with it.
            case 1:
                // May raise level to 2 as a side effect when the catalog applies cross references;
                // see needReparse.
                needReparse = needReparse(rptNames, vRptViews);
                try {
                    RuntimeInfo info = null;
                    // For RSD, one runtime info from getRuntimeInfo(1), when present, is applied
                    // to every report. Otherwise each report gets the info stored under its own
                    // name.
                    if (isRsd) {
                        info = jrEngine.getRuntimeInfo(1);
                        if (info != null) {
                            for (int i = 0; i < rptNames.length; i++) {
                                ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setRuntimeInfo(rptNames[i], info);
                            }
                        } else {
                            for (int i = 0; i < rptNames.length; i++) {
                                info = jrEngine.getRuntimeInfo(rptNames[i]);
                                if (info != null) {
                                    ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setRuntimeInfo(rptNames[i], info);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < rptNames.length; i++) {
                            info = jrEngine.getRuntimeInfo(rptNames[i]);
                            if (info != null) {
                                ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setRuntimeInfo(rptNames[i], info);
                            }
                        }
                    }
                    // In DHTML or interactive mode, data containers are converted before preinit,
                    // so the engines are built on the converted set.
                    if (jrEngine.isDhtmlInteract() || isDHTML()) {
                        convertCube(rptSetEngine.getReportSet());
                    }
                    // The dashboard environment must be in place before preinitEngine builds the
                    // engines.
                    rptSetEngine.setDashboardEnv(dashboardEnv);
                    rptSetEngine.preinitEngine(rptNames, vRptViews, needReparse);
                    // Parameter descriptors kept by jrEngine from an earlier interaction take
                    // priority. Without them the engine builds the running environment from the
                    // reports alone.
                    Vector<ParamDesc> params = jrEngine.retrieveParamDescs();
                    if (params != null) {
                        rptSetEngine.prepareRunningEnv(params.toArray(new ParamDesc[0]), rptNames, vRptViews);
                    } else {
                        rptSetEngine.prepareRunningEnv(rptNames, vRptViews);
                    }

                } catch (EngingPreinitException e) {
                    jrEngine.setErrorToListener(e, "init LEVEL_RUN_REPORT engine failed . ");
                    throw new JRScheduleException(e);
                } catch (JRScheduleException jr) {
                    jrEngine.setErrorToListener(jr, "init LEVEL_RUN_REPORT engine failed . ");
                    throw jr;
                }

                long endTime = System.currentTimeMillis();
                if (JRLog.isTrace(4))
                    JRLog.trace(4, "SCHEDULE_PREININGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
                startTime = System.currentTimeMillis();
                try {
                    // A false result from the afterInitParameter hook stops the run with error
                    // 2230051. That JRScheduleException is itself caught below and wrapped once
                    // more.
                    if (!rptSetEngine.afterInitParameter(rptNames, vRptViews, jrEngine)) {
                        JRExitFunctionException ex = new JRExitFunctionException(2230051);
                        jrEngine.setThreadError(ex);
                        throw new JRScheduleException(ex);
                    }
                } catch (Exception e) {
                    // Any failure of the hook is reported to the listener before it is wrapped.
                    jrEngine.setErrorToListener(e, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error. ");
                    throw new JRScheduleException(e);
                }
                // Runs outside the try, so its JRScheduleException goes straight to the caller
                // without a listener notice.
                rptSetEngine.initRunEngine(rptNames, vRptViews, needReparse);
                endTime = System.currentTimeMillis();
                if (JRLog.isTrace(4))
                    JRLog.trace(4, "SCHEDULE_INENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
                break;

            // Levels other than 0 and 1 do nothing beyond prepareEngineInfo.
            default:
        }

        if (JRLog.isTrace(4))
            JRLog.trace(4, "end of SCHEDULE_INITENGINE, [START]: rptNames = "
                + Tools.toString(rptNames) + " vRptViews = " + Tools.toString(vRptViews) + ",level=" + level + ", isRsd=" + isRsd);
    }

    private void convertCube(JetRptReportSet rptset) {
        try {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "Convert cube automatically: " + rptset);
            }
            // Converts the data containers of the given set in place.
            DataContainerConvertor.getConvertInstant().doConvertDataContainerInReportSet(rptset);
        } catch (JRInterruptedException e) {
            // Interruption is recorded and rethrown so that the run stops.
            jrEngine.setThreadError(e);
            throw e;
        } catch (Throwable t) {
            // Any other failure, including Errors, is only logged. The run goes on with the
            // unconverted containers.
            JRLog.error(2, t);
        }
    }

    /**
     * Status 1 is sent before the catalog is loaded and status 2 before the set is loaded; the
     * reuse paths send both together.
     */
    private void notifyStatus(int status) {
        Vector scheduleListeners = jrEngine.getScheduleListeners();
        if (scheduleListeners != null) {
            for (int i = 0; i < scheduleListeners.size(); i++) {
                ((ScheduleListener)scheduleListeners.get(i)).notifyMessage(status);
            }
        }
    }

    /**
     * True for link and detail engines. Those neither register with the CPU token nor get it
     * attached.
     */
    boolean ignoreToken() {
        boolean ignoreToken = engineType == ENGINE_TYPE_LINK || engineType == ENGINE_TYPE_DETAIL;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "ignoreToken():" + ignoreToken);
        }
        return ignoreToken;
    }

    /**
     * create RptSetEngine for all report.
     */
    private boolean createRptSetEngine() {
        // Builds or reuses the engine for the whole set and prepares engines for its views. It
        // returns false after a failure has been recorded on jrEngine.
        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "createRptSetEngine()");

        // Registration with the token happens on every call, including reuse. clearMem releases
        // it.
        if (!ignoreToken() && jrEngine.getToken() != null) {
            jrEngine.getToken().register(jrEngine);
        }
        // An engine built for another set object is cleared and dropped. Identity decides, so an
        // equal but reloaded set still causes a rebuild.
        if (rptSetEngine != null) {
            if (rptSet != null && rptSet != rptSetEngine.getReportSet()) {
                rptSetEngine.clearMem();
                rptSetEngine = null;
            }
        }

        // Reuse path: no catalog or set loading, just a settings refresh and preparation of any
        // view engines still missing.
        if (rptSetEngine != null) {
            notifyStatus(1);
            notifyStatus(2);
            // getCurrentReportName gives the current report name at index 0 and its current view
            // at index 1.
            String[] curNames = ReportTools.getCurrentReportName(rptSet);
            loadStyle(rptSetEngine, new String[]{curNames[0]});
            // Runtime info from jrEngine, when present, replaces what the environment held for
            // this report.
            RuntimeInfo info = jrEngine.getRuntimeInfo(curNames[0]);
            if (info != null) {
                ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setRuntimeInfo(curNames[0], info);
            }
            // Runs after the style and runtime info are set, so prepareReportEngines sees both.
            prepareEngineInfo();
            // the views a run of some reports before left without an engine get theirs
            rptSetEngine.prepareReportEngines();
            return true;
        }
        // New-engine path: the catalog is loaded only when jrEngine has none loaded.
        notifyStatus(1);
        if (jrEngine.getCurUniverse() == null) {
            if (!jrEngine.loadCurUnv()) {
                return false;
            }
        }

        notifyStatus(2);
        // A set supplied by setReportSet is used as is; otherwise it is loaded from the report
        // name.
        if (rptSet == null) {
            // load report set
            if (!loadReportSet()) {
                return false;
            }
        }

        long startTime = System.currentTimeMillis();
        try {
            // The environment takes everything from jrEngine plus this object's security settings
            // and the current container field. -1 is passed for the argument at that position.
            EngineEnvImpl eei = new EngineEnvImpl(jrEngine.getSID(), jrEngine.getLocale(),
                jrEngine.getTimeZone(), jrEngine.getEncoding(),
                jrEngine.getNLSApplyParamInfo(), -1, secCxt, secData,
                jrEngine.whereName, jrEngine.wherePortion, jrEngine.getWherePortions(),
                jrEngine.getWherePortionNames(), jrEngine.getRuntimeInfos(), null, null,
                dynamicQueryInfoContainer, jrEngine.getSingleThread()
                );
            // The record limit is set after construction, as in every other creator.
            eei.setLimitedRecordNumber(jrEngine.getLimitedRecNum());
            rptSetEngine = new JRptSetEngine(
                    jrEngine.getReportName(), rptSet, jrEngine.getCatalog(), jrEngine.getDataService(),
                    jrEngine.getCatalogKey(), eei);
        } catch (JRScheduleException e) {
            // A failed construction leaves rptSetEngine unchanged, records the error and returns
            // false.
            jrEngine.setThreadError(e);
            return false;
        }

        // The token is attached only to a freshly created engine; a reused one keeps what it had.
        if (!ignoreToken() && jrEngine.getToken() != null) {
            rptSetEngine.setCPUToken(jrEngine.getToken());
        }
        // Settings are copied only after construction, because prepareEngineInfo does nothing
        // without an engine.
        prepareEngineInfo();
        String[] curNames = ReportTools.getCurrentReportName(rptSet);
        loadStyle(rptSetEngine, new String[]{curNames[0]});
        RuntimeInfo info = jrEngine.getRuntimeInfo(curNames[0]);
        if (info != null) {
            ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setRuntimeInfo(curNames[0], info);
        }
        // Prepares engines for the views the set requires, with the style and runtime info of the
        // current report already in place.
        rptSetEngine.prepareReportEngines();
        long endTime = System.currentTimeMillis();
        if (JRLog.isTrace(4))
            JRLog.trace(4, "SCHEDULE_CRERPTENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
        return true;
    }

    /**
     * Plain, non-bursting variant.
     */
    private boolean createRptSetEngine(String rptName, String viewName) throws JRScheduleException {
        return createRptSetEngine(rptName, viewName, false);
    }

    /**
     * RptSetEngine contains all of the necessary information for running report.
     * @param rptName running report's name
     * @param viewName running report's view
     */
    private boolean createRptSetEngine(String rptName, String viewName, boolean isBursting) throws JRScheduleException {
        // Single-report variant. A failed catalog or set load throws (134853 or 134854) instead of
        // returning false. It returns false only when the token check stops the engine.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "createRptSetEngine():rptName=" + rptName + ", viewName=" + viewName + ", isBursting=" + isBursting);
        }
        // Registers with the token before loading, so the wait measured below includes the loading
        // time.
        if (!ignoreToken() && jrEngine.getToken() != null) {
            jrEngine.getToken().register(jrEngine);
        }

        long startload = System.currentTimeMillis();
        // Same rule as the whole-set variant: an engine serving another set object is cleared
        // first.
        if (rptSetEngine != null) {
            if (rptSet != null && rptSet != rptSetEngine.getReportSet()) {
                rptSetEngine.clearMem();
                rptSetEngine = null;
            }
        }
        // Reuse path. It prepares no view engine for viewName, so the caller's init must create
        // it.
        if (rptSetEngine != null) {  //reuse
            notifyStatus(1);
            notifyStatus(2);
            loadStyle(rptSetEngine, new String[]{rptName});
            RuntimeInfo info = jrEngine.getRuntimeInfo(rptName);
            if (info != null) {
                ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setRuntimeInfo(rptName, info);
            }
            prepareEngineInfo();
            return true;
        }

        notifyStatus(1);
        if (jrEngine.getCurUniverse() == null) {
            if (!jrEngine.loadCurUnv()) {
                // The exception carries the catalog name for the message.
                throw new JRScheduleException(134853,
                    new String[]{jrEngine.getCatName()}, null);
            }
        }

        notifyStatus(2);
        if (rptSet == null) {
            // load report set
            if (!loadReportSet()) {
                // The exception carries the report name for the message.
                throw new JRScheduleException(134854,
                    new String[]{jrEngine.getReportName()}, null);
            }
        }
        // Time spent loading counts against the token. For example, a load that took 300 ms is
        // reported as a wait of 300.
        if (jrEngine.getToken() != null) {
            long wt = System.currentTimeMillis() - startload;
            try {
                // A token that decides to stop the engine ends creation with false and no engine
                // built.
                jrEngine.getToken().checkToken(jrEngine, wt, false);
            } catch (JRStopEngineException e) {
                // jrEngine keeps no thread error here, so callers return quietly.
                return false;
            }
        }

        boolean ret = true;
        long startTime = System.currentTimeMillis();
        EngineEnvImpl eei = new EngineEnvImpl(jrEngine.getSID(), jrEngine.getLocale(),
            jrEngine.getTimeZone(), jrEngine.getEncoding(),
            jrEngine.getNLSApplyParamInfo(), -1, secCxt, secData,
            jrEngine.whereName, jrEngine.wherePortion, jrEngine.getWherePortions(),
            jrEngine.getWherePortionNames(), jrEngine.getRuntimeInfos(), null, null,
            dynamicQueryInfoContainer, jrEngine.getSingleThread()
            );
        eei.setLimitedRecordNumber(jrEngine.getLimitedRecNum());
        // A bursting engine is built with the extra constructor argument set to true; otherwise
        // the standard constructor is used.
        rptSetEngine = isBursting ? new JRptSetEngine(
                jrEngine.getReportName(), rptSet, jrEngine.getCatalog(), jrEngine.getDataService(),
                jrEngine.getCatalogKey(), eei, true
                ) : new JRptSetEngine(
                jrEngine.getReportName(), rptSet, jrEngine.getCatalog(), jrEngine.getDataService(),
                jrEngine.getCatalogKey(), eei);
        // create JRptSetEngine

        if (!ignoreToken() && jrEngine.getToken() != null) {
            rptSetEngine.setCPUToken(jrEngine.getToken());
        }

        // The settings copy runs before the style and view engine are set, as in the other
        // creators.
        prepareEngineInfo();
        loadStyle(rptSetEngine, new String[]{rptName});
        // Only the requested view gets an engine.
        rptSetEngine.prepareReportEngines(rptName, viewName);
        long endTime = System.currentTimeMillis();
        if (JRLog.isTrace(4))
            JRLog.trace(4, "SCHEDULE_CRERPTENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
        return ret;
    }

    private boolean createRptSetEngine(String[] rptNames, Vector<String>[] viewNames) throws JRScheduleException {
        // Variant for several reports with explicit views. viewNames[i] lists the views of
        // rptNames[i], and both arrays must have the same length.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "createRptSetEngine():rptName=" + Tools.toString(rptNames) + ", viewName=" + Tools.toString(viewNames));
        }
        if (!ignoreToken() && jrEngine.getToken() != null) {
            jrEngine.getToken().register(jrEngine);
        }

        // The same identity rule for dropping an engine built for another set object.
        if (rptSetEngine != null) {
            if (rptSet != null && rptSet != rptSetEngine.getReportSet()) {
                rptSetEngine.clearMem();
                rptSetEngine = null;
            }
        }

        // Reuse path: the styles of these reports and view engines for the given pairs only.
        if (rptSetEngine != null) {
            notifyStatus(1);
            notifyStatus(2);
            loadStyle(rptSetEngine, rptNames);
            prepareEngineInfo();
            // Only views still lacking an engine are added; the rest are reused.
            rptSetEngine.prepareReportEngines(rptNames, viewNames);
            return true;
        }

        notifyStatus(1);
        // Loading failures throw, as in the single-report variant.
        if (jrEngine.getCurUniverse() == null) {
            if (!jrEngine.loadCurUnv()) {
                throw new JRScheduleException(134853,
                    new String[]{jrEngine.getCatName()}, null);
            }
        }

        notifyStatus(2);
        if (rptSet == null) { // load report set
            if (!loadReportSet()) {
                throw new JRScheduleException(134854,
                    new String[]{jrEngine.getReportName()}, null);
            }
        }
        EngineEnvImpl eei = new EngineEnvImpl(jrEngine.getSID(), jrEngine.getLocale(),
            jrEngine.getTimeZone(), jrEngine.getEncoding(),
            jrEngine.getNLSApplyParamInfo(), -1, secCxt, secData,
            jrEngine.whereName, jrEngine.wherePortion, jrEngine.getWherePortions(),
            jrEngine.getWherePortionNames(), jrEngine.getRuntimeInfos(), null, null,
            dynamicQueryInfoContainer, jrEngine.getSingleThread()
            );
        eei.setLimitedRecordNumber(jrEngine.getLimitedRecNum());
        rptSetEngine = new JRptSetEngine(
                jrEngine.getReportName(), rptSet, jrEngine.getCatalog(), jrEngine.getDataService(),
                jrEngine.getCatalogKey(), eei);
            // create JRptSetEngine
        if (!ignoreToken() && jrEngine.getToken() != null) {
            rptSetEngine.setCPUToken(jrEngine.getToken());
        }

        prepareEngineInfo();
        loadStyle(rptSetEngine, rptNames);
        RuntimeInfo info;
        // Runtime info is looked up per report name; reports without one keep the environment's
        // defaults.
        for (int i = 0; i < rptNames.length; i++) {
            info = jrEngine.getRuntimeInfo(rptNames[i]);
            if (info != null) {
               for (int j = 0; j < viewNames[i].size(); j++) {
                   ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setRuntimeInfo(rptNames[i], info);
               }
            }
        }
        // Builds engines for exactly the given report and view pairs.
        rptSetEngine.prepareReportEngines(rptNames, viewNames);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "end of createRptSetEngine():rptName=" + Tools.toString(rptNames) + ", viewName=" + Tools.toString(viewNames));
        }
        return true;
    }

    /**
     * The style group stored in the report's own property. Null when the report is not in the
     * engine's set.
     */
    String getStlGrpName(JRptSetEngine rptEng, String rptName) {
        String styleGroupName = null;
        JetRptReportSet rptSet = rptEng.getReportSet();
        JetRptReport rpt = rptSet.getReport(rptName);
        if (rpt != null) {
            // This reads from the engine's set, which may differ from rptSet while the engine is
            // being replaced.
            styleGroupName = rpt.stlGroup.get();
        }
        return styleGroupName;
    }

    /**
     * Every given report gets jrEngine's style group, which may be null; loadDhtmlStyle can
     * override it afterwards.
     */
    void loadStyle(JRptSetEngine rptEng, String[] rpts) {
        for (int i = 0; i < rpts.length; i++) {
            ((EngineEnvImpl)rptEng.getEngineEnv()).setStyleGroup(rpts[i], jrEngine.getStyleGroup());
        }
    }

    /**
     * Overrides the style group of each report whose "StyleGroupOfDHTML" property is non-blank.
     * The others keep the value from loadStyle, so this must run after loadStyle.
     */
    void loadDhtmlStyle(JRptSetEngine rptEng, String[] rpts) {
        for (int i = 0; i < rpts.length; i++) {
            JetRptReport rpt = rptEng.getReportSet().getReport(rpts[i]);
            String styleGroupName = null;
            // Reports missing from the set, or without the property, are skipped.
            if (rpt != null && rpt.nameToProperty("StyleGroupOfDHTML") != null) {
                styleGroupName = ((JetStringList) rpt.nameToProperty("StyleGroupOfDHTML")).get();
            }
            // A blank value such as "  " counts as unset and does not override.
            if (styleGroupName != null && styleGroupName.trim().length() > 0) {
                ((EngineEnvImpl)rptEng.getEngineEnv()).setStyleGroup(rpts[i], styleGroupName);
            }
        }
    }

    /**
     * Null while no engine exists.
     */
    public JFieldValueNLSManager getNlsManager(String rptName, String viewName) {
        if (rptSetEngine != null) {
            return rptSetEngine.getNLSManager(rptName, viewName);
        }
        return null;
    }

    /**
     * Frees the engine memory of one report, for example after that report was deleted from the
     * set.
     */
    public void notifyDelete(String rptName) {
        if (rptSetEngine != null) {
            rptSetEngine.clearMem(rptName);
        }
    }

    /**
     * Builds an engine that replays the stored result in the RSD info. The first report set of the
     * info becomes rptSet, and the info's catalog becomes jrEngine's universe.
     */
    private boolean createRptSetEngine(RSDInfo info) {
        // Replaces any set loaded earlier, so the identity check below compares against the info's
        // first set.
        rptSet = info.getRptSet(0);
        jrEngine.setUniverse(info.getUniverse());
        if (!ignoreToken() && jrEngine.getToken() != null) {
            jrEngine.getToken().register(jrEngine);
        }

        // An engine already built for this very set is reused as is, with no new preparation.
        if (rptSetEngine != null) {
            if (rptSet != null && rptSet != rptSetEngine.getReportSet()) {
                rptSetEngine.clearMem();
                rptSetEngine = null;
            } else {
                return true;
            }
        }

        notifyStatus(1);
        notifyStatus(2);
        long startTime = System.currentTimeMillis();
        // In DHTML or interactive mode the cubes of every set in the info are converted, not only
        // the first.
        if (jrEngine.isDhtmlInteract() || isDHTML()) {
            JetRptReportSet[] sets = info.getRptSets();
            for (int i = 0; i < sets.length; i++) {
                convertCube(info.getRptSet(i));
            }
        }
        try {
            EngineEnvImpl eei = new EngineEnvImpl(jrEngine.getSID(), jrEngine.getLocale(),
                jrEngine.getTimeZone(), jrEngine.getEncoding(),
                jrEngine.getNLSApplyParamInfo(), -1, secCxt, secData,
                jrEngine.whereName, jrEngine.wherePortion , jrEngine.getWherePortions(),
                jrEngine.getWherePortionNames(), jrEngine.getRuntimeInfos(), null, null,
                dynamicQueryInfoContainer, jrEngine.getSingleThread()
                );
            eei.setLimitedRecordNumber(jrEngine.getLimitedRecNum());
            // Named after the first set of the info and bound to its catalog rather than to
            // jrEngine's catalog name.
            rptSetEngine = new JRptSetEngine(
                info.getRptSetNames()[0], info.getRptSet(0), info.getUniverse(),
                jrEngine.getDataService(), jrEngine.getCatalogKey(), eei);
        } catch (JRScheduleException e) {
            jrEngine.setThreadError(e);
            return false;
        }
        // The smaller preparation: the stored result needs no parameters or connections.
        prepareRSDEngineInfo();
        Map mInfos = info.getMainReportInfos();
        // The main report names come from the map keys, so their order is the map's iteration
        // order.
        String[] rptNames = new String[mInfos.size()];
        int k = 0;
        for (Iterator it = mInfos.keySet().iterator(); it.hasNext(); k++) {
            rptNames[k] = (String) it.next();
        }
        // jrEngine's style group first, then each report's DHTML style group where set.
        loadStyle(rptSetEngine, rptNames);
        loadDhtmlStyle(rptSetEngine, rptNames);
        // The engines are prepared from the stored info, not from the views of the set.
        rptSetEngine.prepareReportEngines(info);
        long endTime = System.currentTimeMillis();
        if (JRLog.isTrace(4))
            JRLog.trace(4, "SCHEDULE_CRERPTENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");

        return true;
    }

    /**
     * PLS counterpart of the RSD creator. The set, report names and catalog come from the
     * provider, and the first report set environment decides the engine's name and reports.
     */
    private boolean createRptSetEngine(RSDBurstingProvidor PLSResultProvidor) {

        // Only the first report set becomes rptSet and is compared against the existing engine.
        rptSet = PLSResultProvidor.getReportSetEnv(0).getRptSetProvidor().getReportSet(); // get first report set
        // jrEngine's universe is set from the provider before creation, and the constructor then
        // reads jrEngine.getCatalog().
        jrEngine.setUniverse(PLSResultProvidor.getCatalogProvidor().getCatalog());
        if (!ignoreToken() && jrEngine.getToken() != null) {
            jrEngine.getToken().register(jrEngine);
        }
        // The same reuse rule as the RSD creator: the same set object means nothing is prepared
        // again.
        if (rptSetEngine != null) {
            if (rptSet != null && rptSet != rptSetEngine.getReportSet()) {
                rptSetEngine.clearMem();
                rptSetEngine = null;
            } else {
                return true;
            }
        }
        notifyStatus(1);
        notifyStatus(2);
        long startTime = System.currentTimeMillis();
        JetRptReportSet set = null;
        // Cubes of every report set in the provider are converted, looked up by index through the
        // provider's environments.
        if (jrEngine.isDhtmlInteract() || isDHTML()) {
            String[] sets = PLSResultProvidor.getReportSetNames();
            for (int i = 0; i < sets.length; i++) {
                set = PLSResultProvidor.getReportSetEnv(i).getRptSetProvidor().getReportSet();
                convertCube(set);
            }
        }
        try {
            EngineEnvImpl eei = new EngineEnvImpl(jrEngine.getSID(), jrEngine.getLocale(),
                    jrEngine.getTimeZone(), jrEngine.getEncoding(),
                    jrEngine.getNLSApplyParamInfo(), -1, secCxt, secData,
                    jrEngine.whereName, jrEngine.wherePortion, jrEngine.getWherePortions(),
                    jrEngine.getWherePortionNames(), jrEngine.getRuntimeInfos(), null, null,
                    dynamicQueryInfoContainer, jrEngine.getSingleThread()
                    );
            eei.setLimitedRecordNumber(jrEngine.getLimitedRecNum());
            // Uses the first environment's set name, but jrEngine's catalog and data service.
            rptSetEngine = new JRptSetEngine(
                    PLSResultProvidor.getReportSetEnv(0).getReportSetName(), rptSet, jrEngine.getCatalog(),
                    jrEngine.getDataService(), jrEngine.getCatalogKey(), eei);
        } catch (JRScheduleException e) {
            jrEngine.setThreadError(e);
            return false;
        }
        // Settings as in the RSD path, without parameters or connections.
        prepareRSDEngineInfo();
        // Reports of the first set only get style groups here.
        String[] rptNames = PLSResultProvidor.getReportSetEnv(0).getReportNames();
        for (int i = 0; i < rptNames.length; i++) {
        	((EngineEnvImpl)rptSetEngine.getEngineEnv()).setStyleGroup(rptNames[i], jrEngine.getStyleGroup());
        }

        // Same override rule as loadDhtmlStyle: a non-blank "StyleGroupOfDHTML" replaces
        // jrEngine's style group.
        for (int i = 0; i < rptNames.length; i++) {
            JetRptReport rpt = rptSetEngine.getReportSet().getReport(rptNames[i]);
            String styleGroupName = null;
            if (rpt != null && rpt.nameToProperty("StyleGroupOfDHTML") != null) {
                styleGroupName = ((JetStringList) rpt.nameToProperty("StyleGroupOfDHTML")).get();
            }
            if (styleGroupName != null && styleGroupName.trim().length() > 0) {
                ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setStyleGroup(rptNames[i], styleGroupName);
            }
        }

        // Engines are prepared from the provider's stored results.
        rptSetEngine.prepareReportEngines(PLSResultProvidor);
        long endTime = System.currentTimeMillis();
        if (JRLog.isTrace(4))
            JRLog.trace(4, "SCHEDULE_CRERPTENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");

        return true;
    }

    public void runReport() throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "runReport()");

        // A run is refused while the engine is running or stopping. The caller sees a
        // JRStopEngineException as the thread error, not as a thrown exception.
        if (rptSetEngine != null && (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
            jrEngine.setThreadError(new JRStopEngineException());
            return;
        }
        //create RptSetEngine
        if (!createRptSetEngine()) {
            // createRptSetEngine has already recorded why it failed.
            return;
        }
        // Link and detail engines, through this.engineType, keep their type on every later run.
        rptSetEngine.setType(engineType);


        // Reports and views come from the engine, not from the set, so they match the prepared
        // engines.
        String[] rptNames = rptSetEngine.getReportNames();
        Vector<String>[] vViewNames = rptSetEngine.getViewNames(rptNames);


        // Current report and view of the set, needed later for the join-path breakpoint.
        String curRptName = rptSet.getCurReportId();
        JetRptReport curRpt = rptSet.getReport(curRptName);
        String curViewName = curRpt.getCurViewName();
        // Every report is checked before running. A bursting report stops the whole run with error
        // 2230044.
        for (int i = 0; i < rptNames.length; i++) {
            if (!checkValidReport(rptNames[i])) {
                JRScheduleException re = new JRScheduleException(
                    2230044, new String[]{rptNames[i]}, null);
                if (JRLog.isError(3)) {
                    JRLog.error(3, re);
                }
                throw re;
            }
        }
        //before run
        try {
            // The beforeRun hook can veto the run with a false result, which becomes error
            // 2230050.
            if (!beforeRun(rptNames, vViewNames, jrEngine)) {
                JRExitFunctionException ex = new JRExitFunctionException(2230050);
                jrEngine.setThreadError(ex);
                throw new JRScheduleException(ex);
            }
        } catch (Exception e) {
            // Every exception here, including the JRScheduleException built just above for a veto,
            // is recorded, logged and wrapped again.
            jrEngine.setThreadError(e);
            if (JRLog.isError(3))
                JRLog.error(3, e);
            // So a veto reaches the caller as a JRScheduleException wrapping another
            // JRScheduleException.
            throw new JRScheduleException(e);
        }

        // prepare engine
        initRptSetEngine(1);
        // The data sets the engine reports for argument 1 are the ones checked for ambiguous join
        // paths.
        Vector vDataSet = rptSetEngine.getReportSetCenter().getUsedDataSet(1);
        // Only DHTML runs check join paths; other modes run with the engine's default joins.
        if (isDHTML() && vDataSet != null) {
            String[] dataSetNames = (String[]) vDataSet.toArray(new String[vDataSet.size()]);
            JRInteractionException ie = null;
            try {
                // A non-null result means an on-demand data set has several possible join paths,
                // so the user must choose one before the run can go on.
                ie = chkJoinPath(dataSetNames, curRptName, curViewName, rptNames, vViewNames);
            } catch (BLException e) {
                jrEngine.setThreadError(e);
                throw new JRScheduleException(e);
            }
            // The interaction exception is both recorded and thrown. jrEngine also holds the
            // breakpoint stored by chkJoinPath, so the run can resume later.
            if (ie != null) {
                if (JRLog.isTrace(6))
                    JRLog.trace(6, "need interact to select join path.");
                jrEngine.setThreadError(ie);
                throw new JRScheduleException(ie);
            }
        }
        if (rptNames == null) {
            return;
        }
        // The level and extra values from setRunLevel go to the engine with the names and views.
        rptSetEngine.runReport(rptNames, vViewNames, level, mParams);
    }

    /**
     * Returns one SQL statement of the current report's current view. It gives an empty string
     * when loading fails, when no engine exists yet, or when the view engine is stopped.
     */
    String getSQL() {
        // Starts empty, so every failure path returns "" rather than null.
        String sql = "";
        if (jrEngine.getCurUniverse() == null &&
                !jrEngine.loadCurUnv()) {
            return sql;
        }
        // Loads the set when needed but does not create the engine, so before any run the result
        // stays "".
        if (rptSet == null) {
            if (!loadReportSet()) {
                return sql;
            }
        }
        // Only the current report and view are used. The one-element name and view arrays built
        // below are not read after this.
        String[] curNames = ReportTools.getCurrentReportName(rptSet);
        String[] rptNames = {curNames[0]};
        Vector<String> v = new Vector<String>();
        v.add(curNames[1]);
        Vector<String>[] vViewNames = new Vector[]{v};

        // A stopped view engine throws JRStopEngineException, which is ignored and leaves sql
        // empty.
        if (rptSetEngine != null) {
            try {
                JReportEngine eng = this.getReportViewEngine(curNames[0],
                    curNames[1]);
                if (eng != null) {
                    sql = eng.getOneSqlStatement();
                }
            } catch (JRStopEngineException e) {
            }
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRSetEngine getSQL() " + sql);
        }

        return sql;
    }

    /**
     * Finds the query behind the first data set that the current report uses and returns its psql
     * query. Null when the set cannot be loaded, when the report uses no data set, or when the
     * query is not a JetUQuery.
     */
    private RptPsqlQuery getPsqlQuery() {
        JetUUniverse u = jrEngine.getCatalog();
        // The catalog is loaded on demand. If loading fails, u stays null.
        if (u == null) {
            if (jrEngine.loadCurUnv()) {
                u = jrEngine.getCatalog();
            }
        }
        if (rptSet == null) {
            if (!loadReportSet()) {
                return null;
            }
        }

        if (rptSet != null) {
            ReportLogic rl = ObjectLogicFactory.getReportLogic();
            // Only the first used data set counts. For example, a report using data sets D1 and D2
            // gives D1's query.
            List<JetRptDataSet> list = rl.getUsedDataSet(rptSet.getCurReport());
            if (list.size() > 0) {
                JetRptDataSet dt = list.get(0);
                // The query is found by its resource name in the data set's own data source.
                Object query = u.getDatabase(dt.getDataSourceName()).getQueriableByResourceName(dt.getQueryName());
                // Other queriable kinds, such as tables, give null.
                if (query != null && query instanceof JetUQuery) {
                    return ((JetUQuery) query).getPsqlQuery();
                }
            }
        }
        return null;
    }

    /**
     * Where condition of the first used query, or null when getPsqlQuery finds none.
     */
    String getWhereCnd() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + " getWhereCnd()");
        }

        RptPsqlQuery qry = getPsqlQuery();
        if (qry != null) {
            String where = qry.getWhereCnd();
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, toString() + " getWhereCnd():" + where);
            }
            return where;
        }

        return null;
    }


    /**
     * The same lookup as getWhereCnd, returning the inner join condition instead.
     */
    String getInnerJoinCnd() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + " getInnerJoinCnd()");
        }

        RptPsqlQuery qry = getPsqlQuery();
        if (qry != null) {
            String where = qry.getInnerJoinCnd();
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, toString() + " getInnerJoinCnd():" + where);
            }
            return where;
        }

        return null;
    }

    public void runAllReport() throws JRScheduleException {
        // Opens every report view before running: the catalog and the set are loaded first.
        if (jrEngine.getCurUniverse() == null && !jrEngine.loadCurUnv())
            return;
        if (rptSet == null && !loadReportSet())
            return;
        // After this every view counts as opened, so the level 1 init in runReport covers all of
        // them.
        ReportTools.openAllReportView(rptSet);
        // Guards, validation and run proceed as for a plain run of the opened reports.
        runReport();
    }

    /**
     * Only bursting reports are invalid for these run methods; they go through
     * initBurstingReportSetEngine instead. An unknown name or an unloaded set counts as valid.
     */
    private boolean checkValidReport(String rptName) {
        boolean ret = true;

        if (rptSet != null) {

            JetRptReport rpt = rptSet.getReport(rptName);
            if (rpt != null) {
                ReportLogic rl = ObjectLogicFactory.getReportLogic();
                if (rl.isBurstingReport(rpt)) {
                    ret = false;
                }
            }
        }

        return ret;
    }


    /**
     * Runs only the set's current report in its current view, with engine views built just for
     * that pair.
     */
    public void runCurrentReport() throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "runCurrentReport()");

        // The same refusal as runReport while a run is active or stopping.
        if (rptSetEngine != null && (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
            jrEngine.setThreadError(new JRStopEngineException());
            return;
        }

        // The status notices are sent only when something is actually loaded, unlike the creators,
        // which always send them.
        if (jrEngine.getCurUniverse() == null) {
            notifyStatus(1);
            if (!jrEngine.loadCurUnv()) {
                return;
            }
        }
        if (rptSet == null) {
            notifyStatus(2);
            if (!loadReportSet()) {
               return;
           }
        }

        // getCurrentReportName gives [report, view]. Both one-element arrays are built from it.
        String[] curNames = ReportTools.getCurrentReportName(rptSet);
        String[] rptNames = {curNames[0]};
        Vector<String> v = new Vector<String>();
        v.add(curNames[1]);
        Vector<String>[] vViewNames = new Vector[]{v};

        // Validation comes before engine creation, so a bursting current report never builds an
        // engine.
        if (!checkValidReport(curNames[0])) {
            JRScheduleException re = new JRScheduleException(
                2230044, new String[]{curNames[0]}, null);
            if (JRLog.isError(3)) {
                JRLog.error(3, re);
            }
            throw re;
        }



        // create rptSetEngine
        if (!createRptSetEngine(curNames[0], curNames[1])) {
            // False here only comes from a token that stopped the engine, so nothing is recorded.
            return;
        }
        rptSetEngine.setType(engineType);

        // beforeRun: interruption is wrapped and thrown, while every other exception only ends the
        // run after being recorded.
        try {
             if (!beforeRun(rptNames, vViewNames, jrEngine)) {
                 JRExitFunctionException ex = new JRExitFunctionException(2230050);
                 jrEngine.setThreadError(ex);

                 // This exception is itself caught by the Exception branch below, so a veto ends
                 // quietly with the wrapper recorded as the thread error.
                 throw new JRScheduleException(ex);
             }
         } catch (JRInterruptedException e) {
             // Only interruption escapes to the caller.
             jrEngine.setThreadError(e);
             throw new JRScheduleException(e);
         } catch (Exception e) {
             // Other failures, including the veto, overwrite the thread error and return without
             // running.
             jrEngine.setThreadError(e);
             return;
         }

        // prepare engine
        initRptSetEngine(1, rptNames, vViewNames);
        // In pipe mode, jrEngine's refresh listener is registered before the run, so it gets the
        // updates of this view from the start.
        if (jrEngine.isPipe()) {
            rptSetEngine.addEngineRefreshListner(curNames[0], curNames[1], jrEngine.getEngineRefreshListener());
        }
        // Joins the engine's run with the level and extra values from setRunLevel.
        rptSetEngine.runReport(rptNames, vViewNames, level, mParams);

    }

    /**
     * @param vReportName -- Vector<String> input report name list to be run.
     */
    public void runReport(Vector<String> vReportName) throws JREngineErrorException, JRScheduleException {
        // Runs the named reports in their current views. An empty or null list is reported to the
        // listener and thrown as JREngineErrorException.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "runReport " + vReportName);
        }

        // Checked before anything else, so even a busy engine gives this error for an empty list.
        if (vReportName == null || vReportName.size() == 0) {
            jrEngine.setErrorToListener(new JREngineErrorException(), "void reports name list:" + vReportName);
            throw new JREngineErrorException();
        }

        // The usual refusal while a run is active or stopping.
        if (rptSetEngine != null && (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
            jrEngine.setThreadError(new JRStopEngineException());
            return;
        }
        if (jrEngine.getCurUniverse() == null) {
            if (!jrEngine.loadCurUnv()) {
                return;
            }
        }
        // getViews may throw for an unknown report name, after reporting it to the listener.
        String[] rptNames = vReportName.toArray(new String[0]);
        if (rptNames != null) {
            runReport(rptNames, getViews(rptNames));
        }
    }

    /**
     * Runs reports with explicit views. Unlike runReport(), the engine is created before
     * validation, and join-path problems are recorded and logged instead of thrown.
     */
    public void runReport(String[] rptNames, Vector<String>[] viewNames) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "runReport " + Tools.toString(rptNames));
        // The usual refusal while a run is active or stopping.
        if (rptSetEngine != null && (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
            jrEngine.setThreadError(new JRStopEngineException());
            return;
        }
        // Creation failures have already been recorded or thrown by the creator.
        if (!createRptSetEngine(rptNames, viewNames))
            return;
        // A bursting report still stops the run with 2230044, but only after the engine was built.
        for (int i = 0; i < rptNames.length; i++) {
            if (!checkValidReport(rptNames[i])) {
                JRScheduleException re = new JRScheduleException(2230044,
                    new String[]{rptNames[i]}, null);
                if (JRLog.isError(3)) {
                    JRLog.error(3, re);
                }
                throw re;
            }
        }
        rptSetEngine.setType(engineType);
        // The same veto handling as runCurrentReport, except that the swallowed failure is also
        // logged.
        try {
             if (!beforeRun(rptNames, viewNames, jrEngine)) {
                 JRExitFunctionException ex = new JRExitFunctionException(2230050);
                 jrEngine.setThreadError(ex);
                 throw new JRScheduleException(ex);
             }
         } catch (JRInterruptedException e) {
             jrEngine.setThreadError(e);
             throw new JRScheduleException(e);
         } catch (Exception e) {
              // A veto (2230050) lands here too, so the method returns without throwing.
              jrEngine.setThreadError(e);
              if (JRLog.isError(3))
                  JRLog.error(3, e);
             return;
         }

        // Passes true for the RSD flag, so a runtime info stored under 1 is applied to every
        // report; see the level 1 branch.
        initRptSetEngine(1, rptNames, viewNames, true);
        // Names of the data sets the engine will use, as input to the join-path check.
        String[] dataSetNames = rptSetEngine.getUsedDataSetNames();

        // Only DHTML runs check join paths; no current report or view is recorded in the
        // breakpoint here.
        if (isDHTML()) {
            JRInteractionException ie = null;
            try {
                ie = chkJoinPath(dataSetNames, null, null, rptNames, viewNames);
            } catch (BLException e) {
                jrEngine.setThreadError(e);
                if (JRLog.isError(3))
                    JRLog.error(3, e);
                // A business-logic failure ends the run quietly after recording and logging.
                return;
            }
            if (ie != null) {
                if (JRLog.isTrace(6))
                    JRLog.trace(6, "need interact to select join path.");
                jrEngine.setThreadError(ie);
                if (JRLog.isError(3))
                    JRLog.error(3, ie);
                // The interaction request is recorded as the thread error and logged, and the run
                // is not started.
                return;
            }
        }
        // Reached only when no join-path choice is pending.
        rptSetEngine.runReport(rptNames, viewNames, level, mParams);
    }

    /**
     * Checks whether a data set used by the given reports has record security.
     * @return boolean if true is necessary to parse the jcs, otherwise false.
     */
    private boolean needReParseBySec(String[] rptNames, Vector<String>[] vRptViews) {
        // True as soon as any used data set of any named report has record security, or the report
        // has record security in a subreport. vRptViews is not used.
        ReportLogic rl = ObjectLogicFactory.getReportLogic();
        List<JetRptDataSet> list;
        JetRptDataSet ds = null;
        Vector<JetRptDataSet> uds;
        JetRptReport rpt;
        for (int i = 0; i < rptNames.length; i++) {
            rpt = rptSet.getReport(rptNames[i]);
            list = rl.getUsedDataSet(rpt);
            uds = new Vector<JetRptDataSet> (list);
            if (!uds.isEmpty()) {
                for (int j = 0; j < uds.size(); j++) {
                    ds = uds.get(j);
                    // The subreport check runs only for reports that use at least one data set,
                    // once per data set, with the same report each time.
                    if (ds.hasRecSec() ||  rl.hasRecSecInSubReport(rpt)) {
                        return true;
                    }
                }  // ...for j
            } //if
        } // ...for i
        return false;
    }

    /**
     * Decides whether the engines must parse their templates again. Level 2 always does; so do
     * parameters found earlier or record security. A catalog with cross references forces level 2
     * for good.
     */
    private boolean needReparse(String[] rptNames, Vector<String>[] vRptViews) {
        boolean ret = false;
        // Level 2 answers at once, without touching the catalog or the reports.
        if (level == 2) {
            return true;
        }

        // hasParameter stays true after any getParameters call that found parameters, so every
        // later run parses again.
        if (hasParameter || needReParseBySec(rptNames, vRptViews)) {
            ret = true;
        } else if (jrEngine.getCatalog() != null &&
                   jrEngine.getCatalog().isCrossRefApply()) {
            // The raised level stays on this object, so later runs take the shortcut above and
            // pass level 2 to runReport. For example, level 1 with cross references gives true and
            // level 2 from then on.
            level = 2;
            ret = true;
        } else {
            // Reached only below level 2, so the result stays false. For example, level 1 with no
            // parameters, no record security and no cross references gives false.
            switch (level) {
                case 2:
                    ret = true;
                    break;
                default:
                     break;
           }
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6, "JRSetEngine check parse template: " + ret +
                ", level is " + level);

        return ret;
    }

    /**
     * Sets the ReportSetProvider; if none is set, the one of jrEngine is used.
     * @param rptSetProvider ReportSetProvider
     */
    void setReportSetProvider(ReportSetProvider rptSetProvider) {
        this.rptSetProvider = rptSetProvider;
    }

    /**
     * The provider from setReportSetProvider wins, and jrEngine's provider is the fallback.
     */
    private ReportSetProvider getRptSetProvider() {
        if (rptSetProvider == null) {
            return jrEngine.getRptSetProvider();
        }
        return rptSetProvider;
    }



    /**
     * Checks on-demand data sets for ambiguous join paths. It stops at the first one with more
     * than one candidate path, stores a breakpoint on jrEngine and returns the interaction
     * exception; otherwise it returns null.
     */
    private JRInteractionException chkJoinPath(String[] dataSetNames,
                                               String rptName,
                                               String viewName,
                                               String[] rptNames,
                                               Vector[] vViewNames) throws BLException {
        // Null or empty input means nothing to check.
        if (dataSetNames == null || dataSetNames.length <= 0) return null;

        // Each named data set must exist in rptSet, because its result is used directly.
        for (int i = 0; i < dataSetNames.length; i++) {
            JetRptDataSet dataSet = rptSet.getDataSet(dataSetNames[i]);
            // on-demand data set
            if (dataSet.getMappingListSrc() == 4) {

                // The joins the on-demand data set already names limit the candidates.
                String[] joinNames =  ( (JetRptOnDemandDataSet)
                                                                      dataSet).getJoinNames().toArray(new String[0]);
                // The pass-1 formula names of the data set's instance tell DataTools which fields
                // the path must reach.
                String[] mapps = rptSetEngine.getDbFieldPass1FormulaNames(dataSet.getInstName());
                String[] joins = null;
                // Candidate join paths for the data set's query in its own data source, resolved
                // against the engine's catalog.
                joins = DataTools.chkJoinPath(rptSetEngine.getUniverse(), dataSet.getDataSourceName(),
                                      dataSet.getQueryName(), joinNames, mapps);
                // One path, or none, is unambiguous and the loop goes on. For example, two
                // candidates ask the user to choose.
                if (joins != null && joins.length > 1) {
                    JRInteractionException ex = new JRInteractionException(0, joins);
                    // The breakpoint keeps the data set list with index i and the reports and
                    // views, so the run can resume at this data set after the choice.
                    BreakPoint bp = new BreakPoint(dataSetNames, i, rptNames, vViewNames, rptName, viewName);
                    // Stored on jrEngine before returning, so the caller only has to record or
                    // throw the exception.
                    jrEngine.setBreakPoint(bp);
                    return ex;
                }
            }
        }

        return null;
    }

    /**
     * @param datasourceName  --  datasource name.
     * @param userResultSet  --  result set of the user.
     * @param bindInfos  --  mapping name bind infos.
     */
    void setUserResultSet(String datasourceName, ResultSet userResultSet, MappingNameBindInfo[] bindInfos) {
        // Result set and bind infos are stored under the same data source name, so the container
        // can map the result set's columns through the bind infos.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                "setUserResultSet():" + datasourceName + "," + userResultSet + Tools.toString(bindInfos));
        }

        // Replaces any result set stored earlier for this data source.
        getDynamicQueryInfoContainer().setResultSet(datasourceName, userResultSet);
        getDynamicQueryInfoContainer().setBindInfos(datasourceName, bindInfos);
    }

    /**
     * Run redirect click report.
     * @param info RSD information for running report.
     */
    @SuppressWarnings({"unchecked"})
    public void runReport(RSDInfo info) {
        // Replays the stored results of an RSD file. The engine is built from the info, every
        // opened report gets its current view, the set is initialized at level 1 and then each
        // view runs on its own.
        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "runReport " + info);

        // The creator records its own failures, and a reused engine returns true without new
        // preparation.
        if (!createRptSetEngine(info)) {
            return;
        }
        rptSetEngine.setType(engineType);

        ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
        // Opened reports of the engine's set, which is the first set of the info.
        String[] rptNames = rptSetEngine.getReportSet().getOpenedRptNames();
        // views[i] stays null for a report without a center. Both the init and the run loop must
        // tolerate that.
        Vector<String>[] views = new Vector[rptNames.length];
        ReportCenter rptCenter;
        JetRptReport report;
        Vector<String> vView;
        for (int i = 0; i < rptNames.length; i++) {
            // Each report's center holds the report object whose current view is run.
            rptCenter = rptSetCenter.getReportCenter(rptNames[i]);
            // a report of the set that the file holds no run of has no center and leaves views[i] null, as in preRunReport
            if (rptCenter == null)
                continue;
            // The report comes from the center, not from rptSet, so it is the copy the engine
            // works on.
            report = rptCenter.getReport();
            vView = new Vector<String>();
            vView.addElement(report.getCurViewName());
            views[i] = vView;
        }
        try {
            // The RSD flag comes from jrEngine here, because the three-argument overload is used.
            initRptSetEngine(1, rptNames, views);
        } catch (JRScheduleException e) {
            // An init failure is recorded and nothing is run.
            jrEngine.setThreadError(e);
            return;
        }

        String rptName = null;
        String viewName = null;
        for (int i = 0; i < rptNames.length; i++) {
            // A null entry in views skips that report.
            for (int j = 0; views[i] != null && j < views[i].size(); j++) {
                rptName = rptNames[i];
                viewName = views[i].elementAt(j);
                // Each view is handed to the engine separately, not as one batch.
                rptSetEngine.runReport(rptName, viewName);
            }
        }
    }

    /**
     * PLS counterpart of runReport(RSDInfo), with the same view selection, init and per-view run.
     */
    public void runPLSReportResult(RSDBurstingProvidor PLSResultProvidor) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "runReport " + PLSResultProvidor);

        if (!createRptSetEngine(PLSResultProvidor)) {
            return;
        }
        rptSetEngine.setType(engineType);

        ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
        // Opened reports of the first set from the provider.
        String[] rptNames = rptSetEngine.getReportSet().getOpenedRptNames();
        Vector<String>[] views = new Vector[rptNames.length];
        ReportCenter rptCenter;
        JetRptReport report;
        Vector<String> vView;
        for (int i = 0; i < rptNames.length; i++) {
            // A report without a center is skipped and leaves a null entry.
            rptCenter = rptSetCenter.getReportCenter(rptNames[i]);
            if (rptCenter == null)
                continue;
            report = rptCenter.getReport();
            vView = new Vector<String>();
            vView.addElement(report.getCurViewName());
            views[i] = vView;
        }
        try {
            // Init failures are recorded and end the method without a run.
            initRptSetEngine(1, rptNames, views);
        } catch (JRScheduleException e) {
            jrEngine.setThreadError(e);
            return;
        }

        String rptName = null;
        String viewName = null;
        for (int i = 0; i < rptNames.length; i++) {
            for (int j = 0; views[i] != null && j < views[i].size(); j++) {
                rptName = rptNames[i];
                viewName = views[i].elementAt(j);
                // Views run one at a time, in report order.
                rptSetEngine.runReport(rptName, viewName);
            }
        }
    }



     /**
      * Prepare report engine for given RSD information
      * @param info RSD information
      */
     @SuppressWarnings({"unchecked"})
     public void preRunReport(RSDInfo info) {
         // Performs the same steps as runReport(RSDInfo) up to the init, so the engines are ready
         // but nothing runs.
         if (!createRptSetEngine(info)) {
             return;
         }
         rptSetEngine.setType(engineType);
         ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
         // Opened reports of the info's first set.
         String[] rptNames = rptSetEngine.getReportSet().getOpenedRptNames();
         Vector<String>[] views = new Vector[rptNames.length];
         ReportCenter rptCenter;
         JetRptReport report;
         Vector<String> vView;
         for (int i = 0; i < rptNames.length; i++) {
             rptCenter = rptSetCenter.getReportCenter(rptNames[i]);
             // Reports without a center keep a null entry, which the init must accept.
             if (rptCenter != null) {
                 report = rptCenter.getReport();
                 vView = new Vector<String>();
                 vView.addElement(report.getCurViewName());
                 views[i] = vView;
             }
         }
         try {
             // An init failure is recorded, not thrown.
             initRptSetEngine(1, rptNames, views);
         } catch (JRScheduleException e) {
             jrEngine.setThreadError(e);
             return;
         }
     }



    /**
     * The set in use. It can be null before any load, and the RSD and PLS paths replace it.
     */
    public JetRptReportSet getReportSet() {
        return rptSet;
    }

    /**
     * Resolves one view engine. A null viewName means the report's current view, as the stop and
     * communicator paths use it. Null when there is no engine, report engine or report.
     */
    JReportEngine getReportViewEngine(String rptName, String viewName) {
        if (rptSetEngine != null) {
            JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
            if (rptEngine != null) {
                String tmpViewName = viewName;
                // The current view is read from the report engine's report, not from rptSet.
                if (tmpViewName == null) {
                    JetRptReport rpt = rptEngine.getReport();
                    if (rpt == null) {
                        return null;
                    }
                    tmpViewName = rpt.getCurViewName();
                }
                // The view engine may still be null when the view was never prepared.
                return rptEngine.getViewEngine(tmpViewName);
            }
        }
        return null;
    }

    /**
     * Error code of the current report, read from the set. rptSet must be loaded.
     */
    public int getEngineErrorCode() {
        String rptName = rptSet.getCurReportId();
        return getEngineErrorCode(rptName);
    }

    /**
     * The report must exist in rptSet, and its current view is used.
     */
    public int getEngineErrorCode(String rptName) {
        JetRptReport report = rptSet.getReport(rptName);
        String viewName = report.getCurViewName();
        return getEngineErrorCode(rptName, viewName);
    }

    /**
     * Returns 0 for no error and -1 for failure: a failed communicator lookup, a recorded thread
     * error, or no communicator at all.
     */
    public int getEngineErrorCode(String rptName, String viewName) {
        Communicator communicator = null;
        try {
            // With security true the lookup may wait for the run to finish and wraps the
            // communicator in a page filter.
            communicator = getCommunicator(rptName, viewName, true);
        } catch (JRInterruptedException e) {
            jrEngine.setThreadError(e);
            throw e;
        } catch (Exception e) {
            JRLog.error(5, e);
            // Lookup failures other than interruption count as -1 after logging.
            return -1;
        }
        // Both a clean thread-error state and a communicator are needed for success.
        if (jrEngine.threadError == null && communicator != null) {
            // In single-thread mode the first check is enough and the result is 0.
            if (!jrEngine.getSingleThread()) {
                // Holding the communicator's lock makes the second check and fault() one step
                // against other code that synchronizes on it.
                synchronized (communicator) {
                    // For example, no error at either check gives 0. An error set between the two
                    // checks faults the communicator and gives -1.
                    if (jrEngine.threadError == null) {
                        return 0;
                    }
                    // Marks the communicator as failed so its readers stop waiting for pages.
                    try {
                        ((JCommunicator) communicator).fault();
                    } catch (JRInterruptedException e) {
                        jrEngine.setThreadError(e);
                        throw e;
                    } catch (Exception e) {
                        JRLog.error(5, e);
                    }
                }
                return -1;
            } else {
                // Single-thread mode with no recorded error and a communicator present.
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Stored here and handed over only during a level 1 init.
     */
    void setDashboardEnv(DashboardEnv dashboardEnv) {
        this.dashboardEnv = dashboardEnv;
    }
    
    /**
     * @return ParameterEnvAdapter - the parameter environment adapter, or null if there is no parameter adapter.
     */
    public ParameterEnvAdapter getParameterEnvAdapter() throws JRScheduleException {
        // Builds the engine's parameter adapter through getParameterAdapter, then wraps it with an
        // environment covering every report of the set and the set's parameter sort order. Null
        // when no adapter can be made.
        ParameterEnvAdapter pe = null;
        ParameterAdapter adapt = getParameterAdapter();
        // The runtime environment copies jrEngine's user, locale, NLS and where settings, and the
        // current container field, which may be null.
        RuntimeEnvImpl penv = new RuntimeEnvImpl(jrEngine.getSID(), jrEngine.getLocale(), jrEngine.getNLSApplyParamInfo(),
            jrEngine.getLimitedRecNum(), secCxt, secData, jrEngine.getWherePortions(),
            jrEngine.getWherePortionNames(), dynamicQueryInfoContainer
            );
        // rptSet is loaded at this point, because getParameterAdapter only returns an adapter
        // after the engine was built.
        if (adapt != null) {
            ParameterEnvInfo info = new ReportSetParameterEnvInfo(jrEngine.getCatalog(), null, null,
                rptSet.getAllReportsName(), penv, jrEngine.getDataService(), jrEngine.getCatalogKey());
            // The sort parameter decides the order in which the adapter shows parameters.
            pe = new ParameterEnvAdapterImpl(info, adapt, rptSet.getSortParameter());
        }
        return pe;
    }

    /**
     * Prepares the parameter level for all reports (rptStatus 2) and returns the engine's adapter,
     * or null after a recorded failure.
     */
    ParameterAdapter getParameterAdapter() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "getParameterEnvAdapter()");
        }
        // The thread error is cleared first, so an earlier failure does not look like one from
        // this call.
        jrEngine.clearThreadError();
        if (!createRptSetEngine()) {
            return null;
        }
        rptSetEngine.setType(engineType);
        try {
            // Level 0 only imports parameter values; nothing runs.
            initRptSetEngine(0, 2);
        } catch (JRScheduleException e) {
            jrEngine.setThreadError(e);
            return null;
        }
        ParameterAdapter adapter = rptSetEngine.getParamAdapter();
        if (JRLog.isTrace(6))
            JRLog.trace(6, "end getParameters() " + adapter);
        return adapter;
    }

    /**
     * @return Vector - Vector object, the elements are ParamDesc objects.
     */
    Vector<ParamDesc> getParameters(int rptStatus) {
        // Prepares the parameter level for the reports selected by rptStatus (0 current, 1 opened,
        // 2 all) and collects their parameter descriptors.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "getParameters() rptStatus=" + rptStatus);
        }
        // Earlier errors are cleared so callers can tell whether this call failed.
        jrEngine.clearThreadError();
        if (!createRptSetEngine()) {
            return null;
        }
        rptSetEngine.setType(engineType);
        try {
            // Init errors are recorded and give null.
            initRptSetEngine(0, rptStatus);
        } catch (JRScheduleException e) {
            jrEngine.setThreadError(e);
            return null;
        }

        String[] rptNames = null;
        // The same status mapping as initRptSetEngine. An unknown status already failed there, so
        // default is not reached after a successful init.
        switch (rptStatus) {
            case 0:
                rptNames = new String[1];
                rptNames[0] = rptSet.getCurReportId();
                break;
            case 1:
                rptNames = rptSet.getOpenedRptNames();
                break;
            case 2:
                rptNames = rptSet.getAllReportsName();
                break;
            default:
                return null;
        }
        if (rptNames == null || rptNames.length == 0) {
            return null;
        }

        // Parameters of all selected reports in one list; the engine decides how repeated names
        // are handled.
        Vector<ParamDesc> ret = rptSetEngine.getParameters(rptNames);
        if (ret != null && ret.size() > 0) {
            // Finding any parameter forces template reparsing on every later run; see needReparse.
            hasParameter = true;
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6, "end getParameters() " + ret);
        return ret;
    }
    
    @Override
    public String toString() {
        // Used as the prefix of trace lines. It includes jrEngine's own string, so traces of
        // different engines can be told apart.
        return getClass().getName() + '@' + jrEngine + '@'; 
    }
    
    @SuppressWarnings({"unchecked"})
    Hashtable<String, Vector<String>> getReportParamNames(int rptStatus) {
        // Gives each selected report's parameter names, sorted. The map key is the report name,
        // and a report without parameters gets an empty vector.
        jrEngine.clearThreadError();
        if (!createRptSetEngine()) {
            return null;
        }
        rptSetEngine.setType(engineType);
        try {
            initRptSetEngine(0, rptStatus);
        } catch (JRScheduleException e) {
            jrEngine.setThreadError(e);
            return null;
        }
        String[] rptNames = null;
        Vector<ParamDesc> v;
        Hashtable<String, Vector<String>> names = new Hashtable<String, Vector<String>> ();
        // The same status mapping as getParameters(int).
        switch (rptStatus) {
            case 0:
                rptNames = new String[1];
                rptNames[0] = rptSet.getCurReportId();
                break;
            case 1:
                rptNames = rptSet.getOpenedRptNames();
                break;
            case 2:
                rptNames = rptSet.getAllReportsName();
                break;
            default:
                return null;
        }
        // A single report and several reports are sorted by different jrEngine methods with
        // different flags.
        if (rptNames == null || rptNames.length == 0) {
            return null;
        } else if (rptNames.length == 1) {
            // A null answer is treated as an empty list, so the report still gets an entry.
            v = rptSetEngine.getParameters(rptNames[0]);
            if (v == null) {
                v = new Vector<ParamDesc> ();
            }
            Vector<String> ret = new Vector<String> ();
            // Only the names are kept, in sorted order.
            v = jrEngine.sortParams(v, false, true, false, true);
            for (int j = 0; j < v.size(); j++) {
                ret.add(v.get(j).getName());
            }
            names.put(rptNames[0], ret);
            return names;
        } else {
            // Each report is sorted on its own, so the order of one report does not affect
            // another.
            for (int i = 0; i < rptNames.length; i++) {
                v = rptSetEngine.getParameters(rptNames[i]);
                if (v == null) {
                    v = new Vector<ParamDesc> ();
                }
                Vector<String> ret = new Vector<String> ();
                // This sort differs from the single-report one above; only its result order is
                // used.
                v = jrEngine.sortParameters(v, false, true, true);
                for (int j = 0; j < v.size(); j++) {
                    ret.add(v.get(j).getName());
                }
                names.put(rptNames[i], ret);
            }
            return names;
        }
    }

    /**
     * get reports parameters(except cascade report)
     * @param rptNames String[]
     * @return Vector
     */
    Vector<ParamDesc> getParameters(String[] rptNames) throws JRScheduleException {
        // Parameter descriptors of the named reports in their current views. Unlike the other
        // variants, the whole set's engine is created before the names are checked.
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getParameters() rptNames=" + Tools.toString(rptNames));

        jrEngine.clearThreadError();
        // Failures while building the engine are recorded and give null.
        if (!createRptSetEngine()) {
            return null;
        }
        rptSetEngine.setType(engineType);

        // A null or empty list gives null after the engine was built.
        if (rptNames == null || rptNames.length == 0) {
            return null;
        }

        // Initializes the parameter level for exactly these reports. getViews throws for an
        // unknown name.
        initRptSetEngine(0, rptNames, getViews(rptNames));
        Vector<ParamDesc> ret = rptSetEngine.getParameters(rptNames);
        // As in getParameters(int), parameters found here force reparsing on later runs.
        if (ret != null && ret.size() > 0) {
            hasParameter = true;
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6, "end getParameters() rptNames=" + Tools.toString(rptNames));
        return ret;
    }

    /**
     * @return Vector - Vector object, the elements are ParamDesc objects.
     */
    public Vector<ParamDesc> getParameters() {
        // All reports of the set (rptStatus 2).
        return getParameters(2);
    }

    /**
     * Returns the view's communicator without waiting and without page filtering. Null until
     * jrEngine reports a successful load.
     */
    public Communicator getCommunicator(String rptName, String viewName) {
        Communicator comm = null;
        if (rptSetEngine != null) {
            JReportEngine rpteng = getReportViewEngine(rptName, viewName);
            // A null viewName means the current view; see getReportViewEngine.
            if (rpteng != null && jrEngine.bLoadReportSuccess()) {
                comm = rpteng.getCommunicator();
            }
        }
        return comm;
    }

    /**
     * Returns the view's communicator, waiting for the run when needed. For a secured view with a
     * session user, the communicator is wrapped in a PageFilter limited to the pages that user may
     * see.
     */
    public Communicator getCommunicator(String rptName, String viewName, boolean security) {
        if (rptSetEngine == null) {
            return null;
        }

        JReportEngine rpteng = getReportViewEngine(rptName, viewName);
        if (rpteng != null && jrEngine.bLoadReportSuccess()) {
            Communicator comm = rpteng.getCommunicator();
            // Security is taken from the view engine, so two views of one report can differ.
            boolean hasSecurity = rpteng.hasSecurity();
            if (comm != null) {
                // Page security needs a session user. Without one the communicator is returned as
                // in the unsecured case.
                if (hasSecurity && jrEngine.getSID() != null) {
                    // Secured views always wait for the run to finish, since the allowed pages are
                    // only known afterwards.
                    jrEngine.waitEngineFinish(comm);
                    // With security false the caller gets the unfiltered communicator, but only
                    // after the wait.
                    if (security) {
                        PageACL acl = rpteng == null ? null : rpteng.getPageACL();
                        if (acl != null) {
                            int[] pns;
                            if (jrEngine.getServerInfo() != null) {
                                Vector<String> v;
                                try {
                                    // With server information, the user's groups count too.
                                    v = jrEngine.getServerInfo().getUserGroups(jrEngine.getSID());
                                } catch (RptServerException e) {
                                    // A failed group lookup falls back to the user alone.
                                    v = new Vector<String> ();
                                }
                                // The user id goes first. For example, user "u1" in groups "g1"
                                // and "g2" gives ["u1","g1","g2"].
                                v.insertElementAt(jrEngine.getSID(), 0);
                                String[] uids = new String[v.size()];
                                v.copyInto(uids);
                                // The ACL returns the allowed page numbers for these ids, read
                                // with the shared security data.
                                pns = acl.get(uids, secData);
                            } else {
                                // Without server information only the user id is checked.
                                pns = acl.get(jrEngine.getSID(), secData);
                            }

                            // The filter shows only the returned pages.
                            if (pns != null) {
                                comm = new PageFilter(comm, pns);
                            } else {
                                // No allowed pages gives a filter with an empty page list.
                                comm = new PageFilter(comm, new int[] {});
                            }
                        }
                    }
                } else if (!jrEngine.isPipe() && !jrEngine.isDHtmlPipe() && !rptSetEngine.isOnDemandReport()) {
                    // Unsecured views wait unless the mode streams pages while running: pipe,
                    // DHTML pipe or on-demand.
                    jrEngine.waitEngineFinish(comm);
                }
            }
            return comm;
        }
        return null;
    }

    /**
     * Drill mapping names for an object of the named report. Null while no engine exists.
     */
    String[] getAvailableDrillMappingName(String rptName, JetRptObject o) {
        if (rptSetEngine != null) {
            return rptSetEngine.getAvailableDrillMappingName(rptName, o);
        }
        return null;
    }

    /**
     * Returns the names of the fields that the current report and view can group by. It builds the
     * whole set's engine first if none exists.
     */
    Vector getAvlGroupFields() {
        if (rptSetEngine == null) {
            // A creation failure leaves rptSetEngine null, and the check below then returns null.
            createRptSetEngine();
        }
        if (rptSetEngine == null) {
            return null;
        }
        rptSetEngine.setType(engineType);


            // The current report and view must have centers in the engine, because both lookups
            // are used directly.
            String[] curNames = ReportTools.getCurrentReportName(rptSet);
            JetRptReport view = rptSetEngine.getReportSetCenter().getReportCenter(curNames[0]).
                    getReportViewCenter(curNames[1]).getReportView();

        // The data set comes from the view's report body, so fields of other data sets are not
        // offered.
        JetRptReportBody rptBody = view.getRptBody();
        JetRptDataSet dataSet = (JetRptDataSet) rptBody.dataSet.getObject();
        // Returned as a Vector, in the order of the engine's array.
        return Tools.toVector(rptSetEngine.getAllAvailableGroupFieldName(dataSet));
    }

    /**
     * Builds an engine for the target of a report link as a child of the given engine. The type is
     * set to link, so no token is used, and the child uses the parent's catalog and, when asked,
     * its style group.
     */
    @SuppressWarnings("unchecked")
    boolean createLinkedReportEngine(LinkInfo linkInfo, List<LinkInfo> otherLinkInfos, JReportEngine engine) throws JRScheduleException {
        // Set before creation, so ignoreToken already answers true inside createRptSetEngine.
        engineType = ENGINE_TYPE_LINK;
        // Report and view are resolved against this object's set, so rptSet must be loaded or set
        // beforehand.
        String rptName = linkInfo.getRptName(rptSet);
        String viewName = linkInfo.getViewName(rptSet);
        String[] rptNames = new String[]{rptName};
        Vector<String>[] vViewNames = new Vector[]{new Vector<String>()};
        vViewNames[0].addElement(viewName);
        // With style transfer, the parent view's style group becomes jrEngine's style group before
        // creation, so loadStyle applies it to the linked report.
        if (linkInfo.isTransferStyle()) {
            String styleGroup = null;
            styleGroup = engine.getReportViewCenter().getStyleGroup();
            jrEngine.setStyleGroup(styleGroup);
        }
        // Uses the names and views variant, so only the linked view gets an engine.
        if (!createRptSetEngine(rptNames, vViewNames)) {
            return false;
        }
        // Parent engine, link and other links must be in place before the init below reads them.
        rptSetEngine.setType(ENGINE_TYPE_LINK);
        rptSetEngine.setParentEngine(engine);
        rptSetEngine.setLinkInfo(linkInfo);
        rptSetEngine.setLinkInfos(otherLinkInfos);
        ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setUserName(jrEngine.userName);
        // The set is bound to the catalog used by the parent's set engine, so linked queries see
        // the same catalog object.
        rptSet.setUniverse(engine.getReportViewCenter().getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse());
        rptSetEngine.setKey(jrEngine.getKey());
        rptSetEngine.setUID(jrEngine.getUID());
        rptSetEngine.setCallerId(jrEngine.getCallerId());
        // A level 1 init prepares the linked view for running but does not run it.
        initRptSetEngine(1, rptNames, vViewNames);
        // Style NLS is applied only when the parent is not DHTML.
        if (!engine.isDHTML()) {
            rptSetEngine.applyStyleNls(rptName, viewName);

        }
        // Forwarded again after the init, together with the NLS setup that follows.
        rptSetEngine.setSortMemorySize(sortMemorySize);

        // The same NLS completion as in prepareEngineInfo: jrEngine's locale when none is set, and
        // a bundle for jrEngine's report name when none is loaded.
        NLSApplyParam NLSInfo = jrEngine.getNLSApplyParamInfo();
        if (NLSInfo != null) {
            try {
                if (NLSInfo.getLocale() == null) {
                    NLSInfo.setLocale(jrEngine.getLocale());
                }
                if (!NLSInfo.isSetNLSBundle()) {
                    NLSResourceBundle bundle = NLSResourceBundleManager.
                                               loadReportNLSBundle(jrEngine.getReportName(),
                                                                   NLSInfo.getLocale(), null);
                    NLSInfo.setNLSBundle(bundle);
                }
            } catch (IOException io) {
                JRLog.error(5, io);
            }
        }
        ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setNLSParam(NLSInfo);

        return true;
    }

    @SuppressWarnings("unchecked")
    boolean createDetailReportEngine(MasterDetailInfo info,
        JReportEngine engine) throws JRScheduleException {
        // Set before creation, so the detail engine skips the token like a linked one.
        engineType = ENGINE_TYPE_DETAIL;
        String[] rptNames = new String[]{info.getDetailRptName()};
        Vector<String>[] vViewNames = new Vector[]{new Vector<String>()};
        vViewNames[0].addElement(info.getDetailViewName());
        if (!createRptSetEngine(rptNames, vViewNames)) {
            return false;
        }
        rptSetEngine.setType(ENGINE_TYPE_DETAIL);
        rptSetEngine.setParentEngine(engine);
        rptSetEngine.setMasterDetailInfo(info);
        ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setUserName(jrEngine.userName);
        // The detail set shares the master engine's catalog.
        rptSet.setUniverse(engine.getReportViewCenter().getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse());
        rptSetEngine.setSortMemorySize(sortMemorySize);
        rptSetEngine.setKey(jrEngine.getKey());
        rptSetEngine.setUID(jrEngine.getUID());
        rptSetEngine.setCallerId(jrEngine.getCallerId());
        // Level 1 prepares the detail view to run under the master's information set just above.
        initRptSetEngine(1, rptNames, vViewNames);
        NLSApplyParam NLSInfo = jrEngine.getNLSApplyParamInfo();
        if (NLSInfo != null) {
            try {
                if (NLSInfo.getLocale() == null) {
                    NLSInfo.setLocale(jrEngine.getLocale());
                }
                if (!NLSInfo.isSetNLSBundle()) {
                    NLSResourceBundle bundle = NLSResourceBundleManager.
                                               loadReportNLSBundle(jrEngine.getReportName(),
                                                                   NLSInfo.getLocale(), null);
                    NLSInfo.setNLSBundle(bundle);
                }
            } catch (IOException io) {
                JRLog.error(5, io);
            }
        }
        ((EngineEnvImpl)rptSetEngine.getEngineEnv()).setNLSParam(NLSInfo);
        return true;
    }

    /**
     * Stops every report of the engine's set. Each report's current-view communicator is then
     * marked as stopping, and the engine is cleared only when stop() reports success.
     */
    public void stopReportSet() {
            if (rptSetEngine != null) {
                // An engine without a set has nothing to stop.
                if (rptSetEngine.getReportSet() == null) {
                    return;
                }
                String[] reports = rptSetEngine.getReportSet().getAllReportsName();
                // A stop already in progress is not repeated.
                if (rptSetEngine.isStopping()) {
                    return;
                }
                // Stop comes first. Marking the communicators afterwards keeps readers from
                // treating the missing result as a normal end.
                boolean stopped = rptSetEngine.stop();
                //set stop flag to avoid result set is null
                Communicator comm = null;
                // A null view name selects each report's current view, so other views keep their
                // communicators unmarked.
                for (int i = 0; i < reports.length; i++) {
                    comm = getCommunicator(reports[i], null);
                    if (comm != null) {
                        comm.setBeStopping(true);
                    }
                }
                // A failed stop leaves the engine intact for another attempt.
                if (stopped) {
                    rptSetEngine.clear();
                }
            }
    }

    /**
     * Stops the given reports and views. Null views mean each report's current view, found through
     * getViews.
     */
    public void stopReport(String[] reports, Vector<String>[] views) {
            if (rptSetEngine != null) {
                if (rptSetEngine.isStopping()) {
                    return;
                }
                //set stop flag to avoid result set is null
                Communicator comm;
                // If getViews fails, the error is logged and views stays null, so the engine's
                // stop receives null views.
                if (views == null) {
                    try {
                        views = getViews(reports);
                    } catch (JRScheduleException e) {
                        JRLog.error(5, e);
                    }
                }
                // The engine decides which runs to stop from the names and views.
                boolean stopped = rptSetEngine.stop(reports, views);
                // The marking loop is skipped when views is still null.
                for (int i = 0; views != null && i < reports.length; i++) {
                    Vector<String> view = views[i];
                    for (int j = 0; j < view.size(); j++) {
                        comm = getCommunicator(reports[i], view.get(j));
                        if (comm != null) {
                            comm.setBeStopping(true);
                        }
                    }
                }
                // Clearing happens only after a successful stop, as in stopReportSet.
                if (stopped) {
                    rptSetEngine.clear();
                }
            }
    }

    /**
     * Current view of the named report in rptSet. Null when the set is not loaded or the report is
     * unknown.
     */
    String getView(String report) {
        if (rptSet != null) {
            JetRptReport rpt = rptSet.getReport(report);
            if (rpt != null) {
                return rpt.getCurViewName();
            }
        }
        return null;
    }

    /**
     * Stops one report view. A null view means the report's current view in rptSet.
     */
    public void stopReport(String report, String view) {
            if (rptSetEngine != null) {
                if (rptSetEngine.isStopping()) {
                    return;
                }
                // Resolved before stopping, so the stop and the marked communicator refer to the
                // same view.
                if (view == null) {
                    view = getView(report);
                }
                // The engine reports whether anything was stopped; only then is it cleared.
                boolean stopped = rptSetEngine.stop(report, view);
                // The communicator is taken without waiting, so a running view can be marked at
                // once.
                Communicator comm = getCommunicator(report, view);
                if (comm != null) {
                    comm.setBeStopping(true);
                }
                if (stopped) {
                    rptSetEngine.clear();
                }
            }
    }

    /**
     * True while any engine thread other than the caller is alive.
     */
    private boolean isThreadsAlive() {
        if (rptSetEngine != null) {
            Thread[] threads = rptSetEngine.getAllThreads();
            if (threads != null && threads.length > 0) {
                for (int i = 0; i < threads.length; i++) {
                    // The calling thread is excluded, so an engine thread that calls
                    // stopAllThreads does not wait for itself.
                    if (threads[i] != null && threads[i] != Thread.currentThread() && threads[i].isAlive()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Interrupts every engine thread, waits in 500 ms steps while any is alive, then calls
     * Thread.stop on the threads still alive. For example, a timeout of 1800 gives 3 steps and
     * waits at most about 1500 ms; a timeout under 500 does not wait at all.
     */
    public void stopAllThreads(int timeout) {
        if (rptSetEngine != null) {
            // Integer division: 999 gives 1 step and 499 gives 0.
            int count = timeout / 500;
            int iCount = 0;
            Thread[] threads = rptSetEngine.getAllThreads();
            JRInterruptedException jr = null;
            // Null entries in the thread array are skipped.
            if (threads != null && threads.length > 0) {
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null) {
                        try {
                            if (JRLog.isTrace(6))
                                JRLog.trace(6, "interrupt thread: " + threads[i].toString());
                            // Interruption lets threads that watch for it end on their own before
                            // the forced stop.
                            threads[i].interrupt();
                        } catch (JRInterruptedException e) {
                            // A JRInterruptedException raised here is remembered and thrown only
                            // after every thread has been handled.
                            jr = e;
                        } catch (Throwable s) {
                            // skip
                        }
                    }
                }
            }

            // wait needs this object's monitor, and wait(500) releases it during each pause.
            synchronized (this) {
                // Stops early once no other engine thread is alive.
                while (iCount < count && isThreadsAlive()) {
                    try {
                        // An InterruptedException skips the increment, so that step is not counted
                        // and the loop goes on.
                        this.wait(500);
                        iCount++;
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (JRLog.isTrace(6))
                JRLog.trace(6, "wait stop threads in : " + (iCount * 500) +"ms");

            // The threads are fetched again, so threads started during the wait are stopped too.
            threads = rptSetEngine.getAllThreads();
            if (threads != null && threads.length > 0) {
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null && threads[i].isAlive()) {
                        try {
                            if (JRLog.isTrace(6))
                                JRLog.trace(6, "stop thread: " + threads[i].toString());
                            // Forced stop of each thread still alive. Any throwable is ignored,
                            // except that a JRInterruptedException is remembered.
                            threads[i].stop();
                        } catch (JRInterruptedException e) {
                            jr = e;
                        } catch (Throwable s) {
                            // skip
                        }
                    }
                }
            }

            // Thrown once, after every thread was interrupted and stopped.
            if (jr != null) {
                throw jr;
            }
        }
    }

    /**
     * Like stopAllThreads(int), but it forces the threads from the first snapshot and then stops
     * the given caller thread too, unless that is the current thread.
     */
    public void stopAllThreads(Thread thread, int timeout) {
        if (rptSetEngine != null) {
            // Only this snapshot is used. Threads started later are neither interrupted nor
            // stopped.
            Thread[] threads = rptSetEngine.getAllThreads();
            int count = timeout / 500;
            int iCount = 0;

            JRInterruptedException jr = null;
            if (threads != null && threads.length > 0) {
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null) {
                        try {
                            if (JRLog.isTrace(6))
                                JRLog.trace(6, "interrupt thread: " + threads[i].toString());
                            threads[i].interrupt();
                        } catch (JRInterruptedException e) {
                            jr = e;
                        } catch (Throwable s) {
                            // skip
                        }
                    }
                }
            }

            synchronized (this) {
                while (iCount < count && isThreadsAlive()) {
                    try {
                        this.wait(500);
                        iCount++;
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (JRLog.isTrace(6))
                JRLog.trace(6, "wait stop threads in : " + (iCount * 500) +"ms");

            // Survivors of the wait are stopped. Failures here are ignored, even interruption.
            if (threads != null && threads.length > 0) {
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null && threads[i].isAlive()) {
                        try {
                            if (JRLog.isTrace(6))
                                JRLog.trace(6, "stop thread: " + threads[i].toString());
                            // Only interruptions raised in the interrupt loop above are rethrown
                            // at the end.
                            threads[i].stop();
                        } catch (Throwable s) {
                            // skip
                        }
                    }
                }
            }
            // The given thread is stopped last, and never when it is the caller, which would stop
            // this method itself.
            if (thread != null && thread != Thread.currentThread()) {
                try {
                    if (JRLog.isTrace(6))
                        JRLog.trace(6, "stop user thread: " + thread.toString());
                    thread.stop();
                } catch (Throwable s) {
                    // skip
                }
            }
            if (jr != null) {
                throw jr;
            }
        }
    }

    /**
     * Clears the engine and drops it, so the next run builds a new one. It frees rptSet only when
     * the set was not supplied through setReportSet.
     */
    public void clearMem() {
        if (rptSetEngine != null) {
            rptSetEngine.clearMem();
        }
        // A set loaded or taken over here is detached from the catalog and freed. The caller's set
        // (outerSet) stays usable.
        if (rptSet != null && outerSet != rptSet) {
            rptSet.setUniverse(null);
            rptSet.free();
            rptSet = null;
        }
        // Dropped even when it was never created, so a later run always starts fresh.
        rptSetEngine = null;
        // the engine registered with the CPU token at its run (createRptSetEngine) leaves it
        if (jrEngine.getToken() != null)
            jrEngine.getToken().release(jrEngine);
    }

    /**
     * Runs the set engine's before-run hook for the given reports. False when no engine exists,
     * which callers turn into the 2230050 veto.
     */
    boolean beforeRun(String[] rptNames, Vector<String>[] vViewNames, EngineExecuter engineExcuter) throws Exception {
        boolean bRet = false;
        if (rptSetEngine != null) {
            bRet = rptSetEngine.beforeRun(rptNames, vViewNames, engineExcuter);
        }
        // Exceptions from the hook go to the caller, and each run method handles them differently.
        return bRet;
    }

    /**
     * Maps each report name to a one-element vector holding its current view. For example,
     * ["A","B"] gives [[current view of A],[current view of B]].
     */
    private Vector<String>[] getViews(String[] reports) throws JRScheduleException {
        // Loads the set when needed. A failed load gives null, and the failure is recorded by
        // loadReportSet.
        if (rptSet == null) {
            if (!loadReportSet()) {
                return null;
            }
        }

        if (rptSet != null) {
            Vector<String>[] views = new Vector[reports.length];
            Vector<String> v;
            for (int i = 0; i < reports.length; i++) {
                JetRptReport rpt = rptSet.getReport(reports[i]);
                // An unknown name is reported to the listener and stops the lookup with a
                // JRScheduleException that carries no code.
                if (rpt == null) {
                    jrEngine.setErrorToListener(new JREngineErrorException(), "void report name " + reports[i]);
                    throw new JRScheduleException();
                }
                v = new Vector<String> ();
                // Only the current view is used, even when the report has other opened views.
                v.add(rpt.getCurViewName());
                views[i] = v;
            }
            return views;
        }
        return null;
    }

    /**
     * A null data set name asks for the engine's set-wide special fields; a name asks for that
     * data set's.
     */
    SpecialFields getSpecialFields(String dataSetName) {
        if (rptSetEngine != null) {
            if (dataSetName == null) {
            return rptSetEngine.getSpecialFields();
            } else {
                return rptSetEngine.getSpecialFields(dataSetName);
            }
        }
        return null;
    }

    /**
     * ACL of the current report and view. The engine existing implies rptSet is loaded, which this
     * relies on.
     */
    public PageACL getPageACL() {
        if (rptSetEngine != null) {
            String curRptName = rptSet.getCurReportId();
            JetRptReport curRpt = rptSet.getReport(curRptName);
            String curViewName = curRpt.getCurViewName();
            return rptSetEngine.getPageACL(curRptName, curViewName);
        }
        return null;
    }

    /**
     * Null while no engine exists.
     */
    public PageACL getPageACL(String reportName, String viewName) {
        if (rptSetEngine != null) {
            return rptSetEngine.getPageACL(reportName, viewName);
        }
        return null;
    }

    /**
     * Whether the current report and view have security, or false while no engine exists.
     */
    public boolean hasSecurity()
        throws JRScheduleException {
        if (rptSetEngine != null) {
            String curRptName = rptSet.getCurReportId();
            JetRptReport curRpt = rptSet.getReport(curRptName);
            String curViewName = curRpt.getCurViewName();
            return rptSetEngine.hasSecurity(curRptName, curViewName);
        }
        return false;
    }

    /**
     * The same check for the given view, or false while no engine exists.
     */
    public boolean hasSecurity(String rptName, String viewName)
        throws JRScheduleException {
        if (rptSetEngine != null) {
            return rptSetEngine.hasSecurity(rptName, viewName);
        }
        return false;
    }

    /**
     * Stored for later runs only. needReparse reads the level, and every run hands both values to
     * the set engine.
     */
    public void setRunLevel(int level, Map mParams) {
        this.level = level;
        this.mParams = mParams;
    }

    public int getRunLevel() {
        return level;
    }

    /**
     * Tells an existing engine which parameters changed; it decides what to rerun. Nothing happens
     * while no engine exists.
     */
    public void notifyChangedParameter(String[] paramNames) {
        if (rptSetEngine != null) {
            rptSetEngine.notifyChangedParameter(paramNames);
        }
    }

    /**
     * Runtime information from the data buffer of a view that has run. Each failure has its own
     * code: 2230042 no view engine, 2230043 not run successfully, 2230045 buffer read failure.
     */
    public ReportViewRuntimeInfo getReportViewRuntimeInfo(String rptName, String viewName)
            throws JRScheduleException {
        // A null viewName means the report's current view.
        JReportEngine rpteng = getReportViewEngine(rptName, viewName);
        if (rpteng != null) {
            if (rpteng.hasRunSuccess()) {
                try {
                    return rpteng.getDataBufferRuntimeInfo();
                } catch (JRInterruptedException e) {
                    throw new JRScheduleException(e);
                } catch (Exception e) {
                    // The cause is kept in the exception.
                    throw new JRScheduleException(2230045, e);
                }
            } else {
                // A view that exists but has not run successfully has no buffer information yet.
                throw new JRScheduleException(2230043);
            }
        } else {
            // The report and view names go into the message.
            throw new JRScheduleException(2230042,
                        new String[] {rptName, viewName}, null);
        }
    }

    /**
     * @param rptNames
     * @param rstFilenames The names of the RST files to be saved.
     * @param isZip Sets whether generated RST files should be compressed to a zip file.
     * @param rsdFilenames The names of the RSD files to be saved.
     * @param isZipRsdResult Sets whether generated RSD files should be compressed to a zip file.
     * @throws EngingPreinitException
     * @throws JRScheduleException
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public void initReportSetEngine(String[] rptNames, String[] rstFilenames,
                boolean[] isZip, String[] rsdFilenames, boolean[] isZipRsdResult,
                String PLSFilename, boolean isZipPLSFile) throws EngingPreinitException, JRScheduleException {

        // Prepares a scheduled run of the named reports with RST and RSD outputs. It stores the
        // file names, builds one exporter or saver per file, builds and initializes the engine,
        // requests the run and makes getReportEngineAPI usable. A null or empty name list does
        // nothing.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() +
                    " SCHEDULE_INIT_REPORTSETENGINE, rptNames= " + Tools.toString(rptNames)
                    + ", rstFilenames=" + Tools.toString(rstFilenames) + ", rsdFilenames=" + Tools.toString(rsdFilenames));
        }
        // The whole setup holds threadLock, so free and other scheduled inits cannot run in
        // between.
        synchronized (threadLock) {
            // Returns before storing anything, so earlier file names and savers stay as they were.
            if (rptNames == null || rptNames.length == 0) {
                return;
            }

            // Stored before anything can fail, so the fields reflect this call even when it ends
            // early.
            this.rptNames = rptNames;
            this.rstFilenames = rstFilenames;
            this.rsdFilenames = rsdFilenames;
            this.isZip = isZip;
            this.PLSFilename = PLSFilename;
            this.isZipPLSFile = isZipPLSFile;
            if (rstFilenames != null) {
                try {
                    // Exporter i matches rstFilenames[i]. A creation failure is logged and ends
                    // the setup with an exception.
                    rstSaver = new RSTExporter[rstFilenames.length];
                    // Each exporter is created with 1 as its first argument and its own file name.
                    for (int i = 0; i < rstFilenames.length; i++) {
                        rstSaver[i] = RSTExporterFactory.createRSTExporter(
                            1, rstFilenames[i]);
                    }
                } catch (VersionException v) {
                    // A version mismatch is logged and ends the setup.
                    JRLog.error(5, v);
                    throw new JRScheduleException(v);
                } catch (JRInterruptedException e) {
                    // Interruption passes through unwrapped.
                    throw e;
                } catch (Throwable t) {
                    JRLog.error(5, t);
                    throw new JRScheduleException(t);
                }
            }
            // One saver per RSD file name. Zipping is set only where a flag exists.
            if (rsdFilenames != null) {
                rsdSaver = new RSDSaveControler[rsdFilenames.length];
                for (int i = 0; i < rsdFilenames.length; i++) {
                     rsdSaver[i] = new RSDSaveControler(rsdFilenames[i]);
                     // A flags array shorter than the names leaves the later savers with their
                     // default zip setting.
                     if (isZipRsdResult != null && i < isZipRsdResult.length) {
                         rsdSaver[i].hasToZip(isZipRsdResult[i]);
                     }
                }
            }

            // A failed catalog load throws 134853 with the catalog name.
            if (jrEngine.getCurUniverse() == null) {
                if (!jrEngine.loadCurUnv()) {
                    throw new JRScheduleException(134853,
                    new String[]{jrEngine.getCatName()}, null);
                }
            }

            // Also loads the set when needed and throws for an unknown report. The result stays in
            // viewNames for prepareRST.
            viewNames = getViews(rptNames);

            // A busy engine is reported through the thread error, and the method returns without
            // requesting a run.
            if (rptSetEngine != null && (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
                jrEngine.setThreadError(new JRStopEngineException());
                return;
            }

            // Builds engines for exactly these reports and views.
            if (!createRptSetEngine(rptNames, viewNames)) {
                return;
            }
            rptSetEngine.setType(engineType);
            // Interruption is reported to the listener and thrown. Every other failure, including
            // the veto built below, is reported and ends the setup quietly.
            try {
                if (!beforeRun(rptNames, viewNames, jrEngine)) {
                JRExitFunctionException ex = new JRExitFunctionException(2230050);
                jrEngine.setThreadError(ex);
                throw new JRScheduleException(ex);
                }
            } catch (JRInterruptedException e) {
                // The listener gets the interruption before it is wrapped.
                jrEngine.setErrorToListener(e, "Before Run engine failed.");
                throw new JRScheduleException(e);
            }catch ( Exception e) {
                // The veto exception thrown above is caught here too.
                jrEngine.setErrorToListener(e, "Before Run engine failed . ");
                return;
            }
            long startTime = System.currentTimeMillis();

            // Settings are copied again after beforeRun, just before the engines are
            // preinitialized.
            prepareEngineInfo();
            // May raise level to 2; see needReparse.
            boolean needReparse = needReparse(rptNames, viewNames);
            if (rptSetEngine != null) {
                RuntimeInfo info = null;
                for (int i = 0; i < rptNames.length; i++) {
                    info = jrEngine.getRuntimeInfo(rptNames[i]);
                    if (info != null) {
                        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setRuntimeInfo(rptNames[i], info);
                    }
                }
                // Each report's runtime info is set first, because preinit builds the view engines
                // with it.
                rptSetEngine.preinitEngine(rptNames, viewNames, needReparse);
            }
            if (rptSetEngine != null) {
                // Stored parameter descriptors from jrEngine take priority over the engine's own
                // defaults.
                Vector<ParamDesc> params = jrEngine.retrieveParamDescs();
                if (params != null) {
                    rptSetEngine.prepareRunningEnv(
                            params.toArray(new ParamDesc[0]), rptNames, viewNames);
                } else {
                    rptSetEngine.prepareRunningEnv(rptNames, viewNames);
                }
             }
            long endTime = System.currentTimeMillis();
            if (JRLog.isTrace(4))
                JRLog.trace(4, "SCHEDULE_PREININGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");

            startTime = System.currentTimeMillis();
            try {
                // A false result from the hook becomes 2230051. It is reported, and the setup then
                // ends quietly through the Exception branch.
                if (rptSetEngine != null && !rptSetEngine.afterInitParameter(rptNames, viewNames, jrEngine)) {
                    JRExitFunctionException ex = new JRExitFunctionException(2230051);
                    jrEngine.setThreadError(ex);
                    throw new JRScheduleException(ex);
                 }
            } catch (JRInterruptedException e) {
                jrEngine.setErrorToListener(e, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error.");
                throw new JRScheduleException(e);
            } catch (Exception e) {
                jrEngine.setErrorToListener(e, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error. ");
                // No exception reaches the caller here, only the listener's record.
                return;
            }
            if (rptSetEngine != null) {
                // needReparse from above, applied to every view being initialized.
                rptSetEngine.initRunEngine(rptNames, viewNames, needReparse);
            }
            endTime = System.currentTimeMillis();
            if (JRLog.isTrace(4))
                JRLog.trace(4, "SCHEDULE_INENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
            // A refused run request, or a missing engine, fails the whole setup with 2230048.
            if (rptSetEngine == null || !rptSetEngine.requestRunReport(rptNames, viewNames)) {
                throw new JRScheduleException(2230048);
            }
            // A new map drops API handles from an earlier scheduled init, so each handle belongs
            // to this run.
            reportEngines = new Hashtable<String, Object> ();
            // The exporters get report and view descriptions only when RST files were requested.
            if (rstSaver != null) {
                prepareRST();
            }
        }
    }

    /**
     * Saves the PLS report set result.
     */
    @Override
    public boolean savePLSReportsetResult() {
        // Uses the PLS file name and zip flag stored by the last initReportSetEngine call; see
        // savePRSD.
        return savePRSD(PLSFilename, isZipPLSFile);
    }

    /**
     * Initializes engines for report set.
     * @param burstingRptName The bursting report's name.
     */
    public void initBurstingReportSetEngine(String burstingRptName)
            throws EngingPreinitException, JRScheduleException, JRStopEngineException {
        // Prepares a bursting run of one report in its current view. It does not request the run
        // or create API handles, which the eight-argument variant adds.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "SCHEDULE_INIT_BURSTINGREPORTSETENGINE, rptName= " + burstingRptName);
        }
        // Held for the whole setup. The eight-argument variant calls this only after releasing its
        // own section.
        synchronized (threadLock) {
            if (jrEngine.getCurUniverse() == null) {
                if (!jrEngine.loadCurUnv()) {
                    throw new JRScheduleException(134853,
                            new String[]{jrEngine.getCatName()}, null);
                }
            }
            // A failed set load throws 134854 with the report name.
            if (rptSet == null) {
                if (!loadReportSet())
                    throw new JRScheduleException(134854,
                            new String[]{jrEngine.getReportName()}, null);
            }

            // The current view of the bursting report is needed by the bursting engine.
            String viewName = getView(burstingRptName);
            // Overwrites the scheduled report list, so prepareRST later describes only the
            // bursting report.
            rptNames = new String[]{burstingRptName};
            viewNames = getViews(rptNames);

            // Unlike the other run paths, a busy engine is both recorded and thrown here.
            if (rptSetEngine != null && (rptSetEngine.isRunning() || rptSetEngine.isStopping())) {
                jrEngine.setThreadError(new JRStopEngineException());
                // A new JRStopEngineException is thrown rather than the one recorded.
                throw new JRStopEngineException();
            }

            // The bursting constructor is used. A false result (token stop) ends quietly.
            if (!createRptSetEngine(burstingRptName, viewName, true)) {
                return;
            }
            rptSetEngine.setType(engineType);
            try {
                if (!beforeRun(rptNames, viewNames, jrEngine)) {
                JRExitFunctionException ex = new JRExitFunctionException(2230050);
                jrEngine.setThreadError(ex);
                throw new JRScheduleException(ex);
                }
            } catch (JRInterruptedException e) {
                // Interruption is wrapped without a listener notice.
                throw new JRScheduleException(e);
            }catch ( Exception e) {
                jrEngine.setErrorToListener(e, "Before Run engine failed . ");
                // Every failure stops the setup here, including the veto built above.
                throw new JRScheduleException(e);
            }
            long startTime = System.currentTimeMillis();

            // Preparation mirrors initReportSetEngine from this point, but without a run request.
            prepareEngineInfo();
            // May raise level to 2; see needReparse.
            boolean needReparse = needReparse(rptNames, viewNames);
            if (rptSetEngine != null) {
                RuntimeInfo info = null;
                for (int i = 0; i < rptNames.length; i++) {
                    info = jrEngine.getRuntimeInfo(rptNames[i]);
                    if (info != null) {
                        ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setRuntimeInfo(rptNames[i], info);
                    }
                }
                rptSetEngine.preinitEngine(rptNames, viewNames, needReparse);
            }
            if (rptSetEngine != null) {
                Vector<ParamDesc> params = jrEngine.retrieveParamDescs();
                if (params != null) {
                    rptSetEngine.prepareRunningEnv(
                            params.toArray(new ParamDesc[0]), rptNames, viewNames);
                } else {
                    rptSetEngine.prepareRunningEnv(rptNames, viewNames);
                }
            }
            long endTime = System.currentTimeMillis();
            if (JRLog.isTrace(4))
                JRLog.trace(4, "SCHEDULE_PREININGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
            startTime = System.currentTimeMillis();

            try {
                if (rptSetEngine != null) {
                    if (!rptSetEngine.afterInitParameter(rptNames, viewNames, jrEngine)) {
                        JRExitFunctionException ex = new JRExitFunctionException(2230051);
                        jrEngine.setThreadError(ex);
                        throw new JRScheduleException(ex);
                    }
                }
            } catch (JRInterruptedException e) {
                jrEngine.setErrorToListener(e, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error.");
                throw new JRScheduleException(e);
            }catch (Exception e) {
                jrEngine.setErrorToListener(e, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error. ");
                throw new JRScheduleException(e);
            }
            // The engines are ready to run; the run itself is requested by the caller.
            if (rptSetEngine != null)
                rptSetEngine.initRunEngine(rptNames, viewNames, needReparse);
            endTime = System.currentTimeMillis();
            if (JRLog.isTrace(6))
                JRLog.trace(6, "SCHEDULE_INENGINE, [ELAPSED]: " + (endTime - startTime) + " [ms]");
        }
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void initBurstingReportSetEngine(String burstingRptName, String[] rstFilenames, boolean[] isZip,
               String[] rsdFilenames, boolean[] isZipRsdResult, String[] schemaNames, DataBlock[] sharedDataBlocks, boolean isBurstingFunction)
               throws EngingPreinitException, JRScheduleException, JRStopEngineException {

        // Full bursting setup: checks the name, stores the files, builds exporters and savers,
        // prepares the engine through the one-argument variant, then requests the bursting run
        // with the named schemas and makes the API handles usable.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "SCHEDULE_INIT_BURSTINGREPORTSETENGINE, rptName= " + burstingRptName + ", rstFilenames="
                    + Tools.toString(rstFilenames) + ", rsdFilenames=" + Tools.toString(rsdFilenames));
        }
        // This first section only sets fields and savers. The engine work happens after the lock
        // is released.
        synchronized (threadLock) {
            // A missing bursting report name fails before anything is stored.
            if (burstingRptName == null || burstingRptName.length() == 0) {
                throw new JRScheduleException(2230046, null);
            }

            // Recording the name enables getBurstingReportEngineAPI.
            this.burstingRptName = burstingRptName;
            this.rstFilenames = rstFilenames;
            this.rsdFilenames = rsdFilenames;
            this.isZip = isZip;

            // The same exporter setup as in initReportSetEngine: one per file, with 1 as the first
            // argument.
            if (rstFilenames != null) {
                try {
                    rstSaver = new RSTExporter[rstFilenames.length];
                    for (int i = 0; i < rstFilenames.length; i++) {
                        rstSaver[i] = RSTExporterFactory.createRSTExporter(
                            1, rstFilenames[i]);
                    }
                } catch (VersionException v) {
                    JRLog.error(5, v);
                    throw new JRScheduleException(v);
                } catch (JRInterruptedException e) {
                    throw e;
                } catch (Throwable t) {
                    JRLog.error(5, t);
                    throw new JRScheduleException(t);
                }
            }
            // The same RSD saver setup as in initReportSetEngine.
            if (rsdFilenames != null) {
                rsdSaver = new RSDSaveControler[rsdFilenames.length];
                for (int i = 0; i < rsdFilenames.length; i++) {
                     rsdSaver[i] = new RSDSaveControler(rsdFilenames[i]);
                     if (isZipRsdResult != null && i < isZipRsdResult.length) {
                         rsdSaver[i].hasToZip(isZipRsdResult[i]);
                     }
                }
            }
        }

        // Called between the two locked sections, so another thread can take threadLock in the
        // gap.
        initBurstingReportSetEngine(burstingRptName);
        // Second section: API handles, schema lookup and the run request.
        synchronized (threadLock) {
            if (rptSetEngine != null) {
                // A fresh map, so handles from an earlier init are not reused.
                reportEngines = new Hashtable<String, Object> ();
                JetRptReportSet rptSet = rptSetEngine.getReportSet();
                JetRptReport rpt = rptSet.getReport(burstingRptName);
                // schemaNames must be non-null. Each name is resolved in the bursting report of
                // the engine's set, in order.
                BurstingSchema[] bs = new BurstingSchema[schemaNames.length];
                ReportLogic logic = ObjectLogicFactory.getReportLogic();
                for (int i = 0; i < bs.length; i++) {
                    // Lookup goes through the report logic, so the schema belongs to this report.
                    bs[i] = logic.getBurstingSchema(rpt, schemaNames[i]);
                }
                // The shared data blocks and the function flag go to the engine with the schemas.
                // A refusal becomes error 222222.
                if (!rptSetEngine.requestRunBurstingReport(bs, sharedDataBlocks, isBurstingFunction)) {
                    throw new JRScheduleException(222222, null);
                }
            }
            // rptNames now holds only the bursting report, set by the one-argument variant, so
            // prepareRST describes just that report.
            if (rstSaver != null) {
                prepareRST();
            }
        }

    }

    /**
     * A raw data query creator for the data set, or null while no engine exists.
     */
    RawDataQueryCreator getRawDataQueryCreator(String dataSetName) throws JRScheduleException {
        if (rptSetEngine != null) {
            return rptSetEngine.getRawDataQueryCreator(dataSetName);
        }
        return null;
    }

    @Override
    public ReportEngineAPI getBurstingReportEngineAPI() throws JRScheduleException {
        // Null before a bursting init. Afterwards it is the cached handle of the bursting report,
        // which also needs reportEngines to exist.
        if (burstingRptName != null) {
            return getReportEngineAPI(burstingRptName);
        }
        return null;
    }

    /**
     * To prepare file RST Information In this method.
     */
    @SuppressWarnings({"unchecked"})
    private boolean prepareRST() {
        // Describes the scheduled reports to every RST exporter. Reports get [display name or ""],
        // and views get [view name, report description or "", current view's display name or ""].
        // Reports missing from the engine's set are skipped. Always returns true.
        boolean bRet = false;
        String rptName = null;
        String viewName = null;
        Hashtable<String, Vector<String[]>> RptInfo = new Hashtable<String, Vector<String[]>> ();
        Hashtable<String, Vector<String[]>> attachInfo = new Hashtable<String, Vector<String[]>> ();
        // Stops at once when no engine exists, leaving both maps empty.
        for (int i = 0; rptSetEngine != null && i < rptNames.length; i++) {
            rptName = rptNames[i];
            JetRptReport report = null;
            if (rptSetEngine.getReportSet() != null) {
                report = rptSetEngine.getReportSet().getReport(rptName);
            }
            // Reports missing from the engine's set get no description at all.
            if (report == null)
                continue;
            // For example, a report with no display name gives [""].
            String[] infos = new String[] {report.getDisplayName() != null ? report.getDisplayName() : ""};
            Vector<String[]> vInfos = new Vector<String[]> ();
            vInfos.add(infos);
            attachInfo.put(rptName, vInfos);
            // viewNames[i] must belong to rptNames[i], as getViews built them.
            Vector v1 = viewNames[i];
            Vector<String[]> views = new Vector<String[]> ();
            // A null views entry still leaves the attachment info but adds no view info for the
            // report.
            if (v1 != null) {
                for (int j = 0; j < v1.size(); j++) {
                    viewName = (String) v1.get(j);
                    String[] viewInfo = new String[3];
                    viewInfo[0] = viewName; //viewName
                    if (report.getDescription() != null) {
                        viewInfo[1] = report.getDescription();
                    } else {
                        viewInfo[1] = "";
                    }
                    // The display name is taken from the report's current view object for every
                    // listed view, while viewInfo[0] keeps each listed name.
                    JetRptView view = report.getCurrentViewObject();
                    if (view.displayName.get() != null) {
                        viewInfo[2] = view.displayName.get();
                    } else {
                        viewInfo[2] = "";
                    }

                    views.add(viewInfo);
                }
                // For example, view "v1" with description "d" and view display name "V" gives
                // {"A": [["v1","d","V"]]}.
                RptInfo.put(rptName, views);
            }
        }

        // Each exporter gets its own zip flag and the same two maps.
        for (int k = 0; k < rstSaver.length; k++) {
            // isZip[k] must exist for each exporter.
            rstSaver[k].zipRST(isZip[k]);

            rstSaver[k].setReportInfos(RptInfo);
            rstSaver[k].setReportAttachInfos(attachInfo);
        }
        bRet = true;
        return bRet;
    }

    /**
     * Get ReportEngineAPI by specified report name.
     * @param rptName The report's name
     * @return Report API of preparing &export result.
     */
    @Override
    public ReportEngineAPI getReportEngineAPI(String rptName) throws JRScheduleException {
        // Returns the cached handle for a report, creating it on first use. Before a scheduled
        // init the map is null and error 2230048 is thrown.
        Object reportEngine = null;
        // reportEngines only exists after a scheduled init, so this enforces the call order.
        if (reportEngines == null) {
            throw new JRScheduleException(2230048);
        }
        reportEngine = reportEngines.get(rptName);
        // Cached per name, so later calls for the same report return the same handle and its
        // export file lists.
        if (reportEngine == null) {
            // The view is the report's current view at creation time and stays fixed for this
            // handle.
            reportEngine = new ReportEngineAPIImpl(rptName, getView(rptName));
            if (rptSet != null) {
                JetRptReport rpt = rptSet.getReport(rptName);
                if (rpt != null) {
                    ((ReportEngineAPIImpl)reportEngine).setReportInfo(
                            JREngine.getReportInformation(rpt, jrEngine.getCatalog()));
                }
            }
            // Report information is attached only when the report exists in rptSet. The handle is
            // cached either way.
            reportEngines.put(rptName, reportEngine);
        }
        return (ReportEngineAPI) reportEngine;
    }

    /**
     * Save the contents to the RST file.
     */
    @Override
    public boolean saveRST() throws Exception {
        // Writes every RST exporter's file, in order. The first exception stops the loop and goes
        // to the caller, leaving later files unwritten. rstSaver must exist.
        boolean bRet = false;
        // Nothing returns false: every exporter was written when the loop ends.
        for (int k = 0; k < rstSaver.length; k++) {
            rstSaver[k].saveRSTFile();
        }
        bRet = true;
        return bRet;
    }

     /**
      * Save the contents to the RSD file.
      */
     @Override
     @SuppressWarnings("unchecked")
     public boolean saveRSD() throws Exception {
         // For each RSD saver, fresh RSD info is taken from the engine and copied onto the saver,
         // then the file is written. It returns false at the first saver whose info has no catalog
         // or no report sets.
         boolean bRet = false;
         RSDInfo rsdInfo;
         String[] setNames;
         Map<String, Vector<String>>[] reportInfos;
         JetRptReportSet[] rptsets;
         Vector[] dsInfos;
         Map<String, String[][]>[] bindInfos;
         Map<String, String[][]> bindInfo;
         Map<String, ResultSet>[] resultsets;
         Map<String, ResultSet> resultset;
         Map<String, CLSInfo>[] clsInfos;
         Communicator comm;
         Map<String, CLSInfo> clsInfo;

         String rptName = null;
         String viewName = null;
         Hashtable<String, Vector<String[]>> RptInfo;
         Vector<String[]> viewInfos;
         Iterator keyIt;
         Map<String, Vector<String>> reportnfo;
         Set<String> keys;

         // Without an engine the loop does not run and the result is false.
         for (int k = 0; rptSetEngine != null && k < rsdSaver.length; k++) {
             // A new snapshot is generated per saver, so each file gets its own copy of the state.
             rsdInfo = rptSetEngine.genRSDInfo();
             // No catalog means nothing can be saved. Earlier files stay written, and later savers
             // are not tried.
             if (rsdInfo.getUniverse() == null) {
                 return bRet;
             }
             rsdSaver[k].setUniverse(rsdInfo.getUniverse());
             rsdSaver[k].setImages(rsdInfo.getImgMappingTable());
             setNames = rsdInfo.getRptSetNames();
             rsdSaver[k].setReportNames(setNames);
             rsdSaver[k].setUserID(rsdInfo.getUserId());
             reportInfos = rsdInfo.getReportInfos();
             for (int i = 0; i < reportInfos.length; i++) {
                 rsdSaver[k].setRptInfos(i, reportInfos[i]);
             }
             rptsets = rsdInfo.getRptSets();
             // The same early return applies when the info holds no report sets.
             if (rptsets == null || rptsets.length == 0) {
                 return bRet;
             }

             for (int i = 0; i < rptsets.length; i++) {
                 rsdSaver[k].setRptSet(i, rptsets[i]);
             }
             dsInfos = rsdInfo.getDataSetInfos();
             for (int i = 0; i < dsInfos.length; i++) {
                 rsdSaver[k].setDataSetinfos(i, dsInfos[i]);
             }

             // Bind infos are indexed like the report sets: entry i belongs to set i.
             bindInfos = rsdInfo.getBindInfos();
             for (int i = 0; i < bindInfos.length; i++) {
                 bindInfo = bindInfos[i];
                 keys = bindInfo.keySet();
                 keyIt = keys.iterator();
                 while (keyIt.hasNext()) {
                     String dataSetName = (String) keyIt.next();
                     rsdSaver[k].setBindInfo(i, dataSetName, bindInfo.get(dataSetName));
                 }
             }
             // The parameters are saved once per file, taken from the snapshot.
             rsdSaver[k].setParameter(rsdInfo.getParameter());
             resultsets = (Map<String, ResultSet>[]) rsdInfo.getResultSet();
             // resultsets must hold one map per set name, because it is indexed by set position.
             for (int i = 0; i < setNames.length; i++) {
                 resultset = resultsets[i];
                 keys = resultset.keySet();
                 keyIt = keys.iterator();
                 while (keyIt.hasNext()) {
                     String dataSetName = (String) keyIt.next();
                     rsdSaver[k].setResultSet(i, dataSetName, resultset.get(dataSetName));
                 }
             }
             //set index Infos
             rsdSaver[k].setIndexInfo(rsdInfo.getIndexInfo());
             //set bc
             String[] bcPermissions = rsdInfo.getDeniedBLNames(1);
             // Denied business-logic names of kind 1 are saved only when present.
             if (bcPermissions != null) {
                 rsdSaver[k].setBCRCPermissions(1, bcPermissions);
             }
             // CLS info is indexed per set as well.
             clsInfos = rsdInfo.getCLSInfo();
             for (int i = 0; i < clsInfos.length; i++) {
                 clsInfo = clsInfos[i];
                 keys = clsInfo.keySet();
                 keyIt = keys.iterator();
                 // Only the first data set entry of each CLS map is passed on, since this reads
                 // one key.
                 if (keyIt.hasNext()) {
                     String datasetName = (String) keyIt.next();
                     rsdSaver[k].setCLSInfos(i, datasetName, clsInfos[i].get(datasetName));
                 }
             }
             rptName = null;
             viewName = null;
             RptInfo = new Hashtable();
             viewInfos = new Vector<String[]> ();
             reportnfo = reportInfos[0];
             keys = (Set<String>) ( (Map) reportnfo).keySet();
             keyIt = keys.iterator();
             while (keyIt.hasNext()) {
                 rptName  = (String) keyIt.next();
                 Vector<String> views = reportnfo.get(rptName);
                 for (int j = 0; j < views.size(); j++) {
                     viewName = views.get(j);
                     comm = getCommunicator(rptName, viewName, true);
                     viewInfos = new Vector<String[]> ();
                     if (comm != null) {
                         String[] viewInfo = new String[] {viewName, "", ""};
                         viewInfos.add(viewInfo);
                     }
                 }
                 RptInfo.put(rptName, viewInfos);
             }
             // Written last, after every piece of the snapshot was set.
             rsdSaver[k].write();
             bRet = true;
         }
         return bRet;
     }

     @Override
     public void free() {
         // Clears the exporters, the RSD savers and the engine under threadLock, so this cannot
         // interleave with a scheduled init. reportEngines and the stored file names are kept.
         synchronized (threadLock) {
             if (rstSaver != null) {
                 for (int i = 0; i < rstSaver.length; i++) {
                     if (rstSaver[i] != null) {
                         rstSaver[i].clear();
                     }
                 }
                 rstSaver = null;
             }
             if (rsdSaver != null) {
                 for (int i = 0; i < rsdSaver.length; i++) {
                     try {
                         if (rsdSaver[i] != null) {
                             rsdSaver[i].clear();
                         }
                     } catch (IOException e) {
                         // A failed RSD clear is logged, and the remaining savers are still
                         // cleared.
                         JRLog.error(1, e);
                     }
                 }
                 rsdSaver = null;
             }
             // The engine is freed and dropped, so the next run builds a new one.
             if (rptSetEngine != null) {
                 rptSetEngine.free();
                 rptSetEngine = null;
             }
         }
     }

     private void releasePRSD(PRSDSaveControler saver, RSDBurstingInfo pRsdInfo) {
         try {
             // A failed clear is recorded as the thread error.
             saver.clear();
         } catch (IOException i) {
             jrEngine.setThreadError(i);
         } finally {
             // The snapshot's memory is released even when clearing the saver fails.
             pRsdInfo.clearMem();
         }
     }

     @SuppressWarnings({"unchecked"})
     private boolean savePRSD(String pRsdFileName, boolean isZipResult) {
         // Saves the PLS result to one file. The engine's bursting snapshot is copied onto a new
         // saver per data set type and then written. False when there is no engine or no catalog,
         // an unknown data set type, any failure, or a failed write.
         boolean bRet = false;
         if (JRLog.isTrace(6))
             JRLog.trace(6, "save PLS RSD() : " + pRsdFileName + ", zip: " + isZipResult);

         // Without an engine no saver is created and the result is false.
         if (rptSetEngine == null) {
             return bRet;
         }
         // A new saver each call, zipped or not as requested.
         PRSDSaveControler saver = new PRSDSaveControler(pRsdFileName);
         saver.hasToZip(isZipResult);

        String[] setNames;
        Map[] reportInfos;
        JetRptReportSet[] rptsets;
        Map<String, ResultSet>[] resultsets;
        Map<String, String[][]>[] bindInfos;
        Map<String, String[][]> bindInfo;
        Map<String, CLSInfo>[] clsInfos;
        Map<String, CLSInfo> clsInfo;
        Vector<String> dsis;
        String dataSetName;
        Map<String, ResultSet> resultset;
        Iterator keyIt;
        Map<String, Vector<String>> reportnfo;
        Set<String> keys;

        RSDBurstingInfo pRsdInfo = null;
        try {
            // Every exit below must release this snapshot. The returns inside the try call
            // releasePRSD, and the catch branches clear it directly.
            pRsdInfo = rptSetEngine.genRSDBurstingInfo();
            // No catalog means nothing to save. Saver and snapshot are released before returning
            // false.
            if (pRsdInfo.getUniverse() == null) {
                releasePRSD(saver, pRsdInfo);
                return bRet;
            }
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "save PLS RSD(), pRsdInfo: " + pRsdInfo);
            }
            saver.setUniverse(pRsdInfo.getUniverse());
            setNames = pRsdInfo.getRptSetNames();
            saver.setReportNames(setNames);
            saver.setUserID(pRsdInfo.getUserId());

            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "save PLS RSD(), setNames = " + Tools.toString(setNames));
            }

            // Report infos decide the index range for both the data set loop and the precision
            // lookup.
            reportInfos = pRsdInfo.getReportInfos();
            for (int i = 0; i < reportInfos.length; i++) {
                saver.setRptInfos(i, reportInfos[i]);
            }
            rptsets = pRsdInfo.getRptSets();
            // The same release and false result when the snapshot holds no report sets.
            if (rptsets == null || rptsets.length == 0) {
                releasePRSD(saver, pRsdInfo);
                return bRet;
            }

            for (int i = 0; i < rptsets.length; i++) {
                saver.setRptSet(i, rptsets[i]);
            }
            dsis = null;
            dataSetName = null;
            int dataSetType = 1;
            resultsets = (Map<String, ResultSet>[]) pRsdInfo.getResultSet();

            // Data set status and contents are saved per report-info index i and data set name.
            for (int i = 0; i < reportInfos.length; i++) {
                dsis = pRsdInfo.getDataSetInfos(i);
                for (int j = 0; j < dsis.size(); j++) {
                    dataSetName = dsis.get(j);
                    // The status is saved before the type-specific contents.
                    saver.setDataSetStatus(i, dataSetName,
                            pRsdInfo.getDataSetStatus(i, dataSetName));
                    // The type code picks what is stored for the data set.
                    dataSetType = pRsdInfo.getDataSetType(i, dataSetName);
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "save PLS RSD(), index = " + i + ",dataSetName= " + dataSetName + ",dataSetType " + dataSetType);
                    }
                     // Codes 1, 2 and 3 are handled below; any other code aborts the save.
                     switch (dataSetType) {
                         // Type 1 stores the data set's result set from set i's map.
                         case 1:
                             resultset = resultsets[i];
                             saver.setResultSet(i, dataSetName, resultset.get(dataSetName));
                             break;
                         // Type 2 stores a permission table together with the name of the data set
                         // it is based on.
                         case 2:
                             saver.setDataPermTab(i, dataSetName, i, pRsdInfo.getBasedDataSetName(i, dataSetName),
                                             pRsdInfo.getPermissionTable(i, dataSetName));
                             break;
                         // Type 3 stores record indexes together with the name of the data set
                         // they are based on.
                         case 3:
                             saver.setRecordIndexs(i, dataSetName, i, pRsdInfo.getBasedDataSetName(i, dataSetName),
                                            pRsdInfo.getRecordIndex(i, dataSetName));
                            break;
                        // An unknown type releases everything and returns false before anything is
                        // written.
                        default:
                            releasePRSD(saver, pRsdInfo);
                            return false;
                     }
                }

            }

            // Bind infos are copied per set index, one entry per data set name.
            bindInfos = pRsdInfo.getBindInfos();
            for (int i = 0; i < bindInfos.length; i++) {
                bindInfo = bindInfos[i];
                keys = (Set<String>) ( (Map) bindInfo).keySet();
                keyIt = keys.iterator();
                while (keyIt.hasNext()) {
                    dataSetName = (String) keyIt.next();
                    saver.setBindInfo(i, dataSetName, bindInfo.get(dataSetName));
                }
            }
            saver.setParameter(pRsdInfo.getParameter());

             //set indexes
             IndexInfos idxInfo = new IndexInfos();
             // The index information is wrapped in an IndexInfos object before it reaches the
             // saver.
             idxInfo.setInfos(pRsdInfo.getIndexInfo());
             saver.setIndexInfo(idxInfo);

            //set bc
            String[] bcPermissions = pRsdInfo.getDeniedBLNames(1);
            if (bcPermissions != null) {
                saver.setBCRCPermissions(1, bcPermissions);
            }
            // As in saveRSD, only the first data set of each CLS map is copied.
            clsInfos = (Map<String, CLSInfo>[]) pRsdInfo.getCLSInfo();
            for (int i = 0; i < clsInfos.length; i++) {
                clsInfo = clsInfos[i];
                keys = (Set<String>) ( (Map) clsInfo).keySet();
                keyIt = keys.iterator();
                // Maps without entries are skipped.
                if (keyIt.hasNext()) {
                    String datasetName = (String) keyIt.next();
                    saver.setCLSInfos(i, datasetName, clsInfos[i].get(datasetName));
                }
            }
            String rptName = null;
            String viewName = null;
            // Precision is taken only from the first report-info map, for each report's first
            // view.
            reportnfo = (Map<String, Vector<String>>) reportInfos[0];
            keys = (Set<String>) ( (Map) reportnfo).keySet();
            keyIt = keys.iterator();
            while (keyIt.hasNext()) {
                rptName  = (String) keyIt.next();
                Vector<String> views = reportnfo.get(rptName);
                // A report listed without views gets no precision entry.
                if (views.size() > 0) {
                    viewName = views.get(0);
                    saver.setPrecision(rptName, viewName, pRsdInfo.isHighPrecision(rptName, viewName));
                }
            }
        } catch (JRInterruptedException e) {
            // Interruption releases the snapshot, is recorded and is rethrown.
            if (pRsdInfo != null) {
                pRsdInfo.clearMem();
            }
            jrEngine.setThreadError(e);
            throw e;
        } catch (Exception js) {
            // Any other failure is recorded, the snapshot is released and false is returned
            // without writing.
            jrEngine.setThreadError(js);
            if (pRsdInfo != null) {
                pRsdInfo.clearMem();
            }
            return false;
        }

        // Version and stop failures during writing are recorded and leave bRet false. The saver is
        // still cleared below.
        try {
            saver.write();
            bRet = true;
        } catch (VersionException v) {
            // Recorded rather than thrown, so the caller only sees false.
            jrEngine.setThreadError(v);
        } catch (JRStopEngineException j) {
            jrEngine.setThreadError(j);
        }
        // Clearing runs after every write attempt, whether it succeeded or failed.
        try {
            saver.clear();
        } catch (IOException i) {
            jrEngine.setThreadError(i);
        } finally {
            // The snapshot is released last, even when clearing the saver failed.
            if (pRsdInfo != null) {
                pRsdInfo.clearMem();
            }
        }
        return bRet;
    }

    /**
     * Per-report handle for scheduled runs, bound to one report and one view. It runs or skips
     * that view on the shared set engine and exports it through the outer jrEngine, filling the
     * ExportInfo with its names first. It keeps the file list of the last export of each type.
     */
    class ReportEngineAPIImpl implements ReportEngineAPI  {
        /**
         * Fixed at creation by getReportEngineAPI.
         */
        String rptName;
        /**
         * The report's current view at the time the handle was created.
         */
        String viewName;
        private Vector<String> htmlFiles; //files exported by single report
        private Vector<String> pdfFiles;
        private Vector<String> xlsFiles;
        private Vector<String> rtfFiles;
        private Vector<String> xmlFiles;
        /**
         * Report information set by getReportEngineAPI when the report exists. Null otherwise.
         */
        private ReportInfo rptInfo;

        /**
         * Created only by getReportEngineAPI, which caches it by report name.
         */
        ReportEngineAPIImpl(String rptName, String viewName) {
            this.rptName = rptName;
            this.viewName = viewName;
        }

        /**
         * Prepare report engine
         */
        @Override
        public void runReport() {
           // Applies this report's runtime info and jrEngine's style group, when present, then
           // asks the set engine to run this view. Nothing happens while no engine exists.
           if (JRLog.isTrace(4)) {
               JRLog.trace(4, "SCHEDULE_RUN_REPORT, rptName= " + rptName);
           }
           // No engine means the run request is silently dropped.
           if (rptSetEngine != null) {
              RuntimeInfo info = jrEngine.getRuntimeInfo(rptName);
              if (info != null) {
                 ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setRuntimeInfo(rptName, info);
              }
              // A null style group keeps the report's earlier style group.
              String style = jrEngine.getStyleGroup();
              if (style != null) {
                 ((EngineEnvImpl) rptSetEngine.getEngineEnv()).setStyleGroup(rptName, style);
              }
              // The set engine runs the view on request, after the scheduled init has prepared it.
              rptSetEngine.doRequestRunReport(rptName, viewName);
           }
        }

        /**
         * Ignore running specified report
         */
        @Override
        public void ignoreRunReport() {
          // Tells the engine this view will not run, so it does not wait for the request.
          if (rptSetEngine != null) {
            rptSetEngine.ignoreRequestRunReport(rptName, viewName);
          }
        }

        @Override
        public void runBurstingReport(DataBlock[] dataBlocks, String burstingSchemaName) {
            // Runs one bursting schema over the given data blocks through the set engine.
            if (rptSetEngine != null) {
                try {
                    rptSetEngine.doRequestRunBurstingReport(dataBlocks, burstingSchemaName);
                } catch (JRInterruptedException e) {
                    // Interruption is logged and rethrown, so the schedule stops.
                    JRLog.error(1, e);
                    throw e;
                } catch (Throwable e) {
                    // Other failures, including Errors, are only logged, and the schedule goes on
                    // with the next call.
                    JRLog.error(1, e);
                }
            }
        }

        /**
         * Retrieve communicator for specified report.
         * @return Communicator
         */
        @Override
        public Communicator getCommunicator() {
           // Uses the secured lookup, so it may wait for the run and can return a PageFilter.
           return JRSetEngine.this.getCommunicator(rptName, viewName, true);
        }

        /**
         * @param params HTML parameter for exporting
         * @return true if the export succeeded
         */
        @Override
        public boolean exportHtmlBodyToStream(ExportInfo info,
                                              OutputStream CSSOut,
                                              HtmlParameter params, String exportPath) {
            // The names are written into the caller's ExportInfo, which jrEngine reads to pick the
            // view.
            info.setReportName(rptName);
            info.setViewName(viewName);
            return JRSetEngine.this.jrEngine.exportHtmlBodyToStream(info, CSSOut, params, exportPath);
        }

        /**
         * Exports through the HTML path with the DHTML flag set. No file list is recorded for this
         * export.
         */
        public boolean exportToDhtml(ExportInfo info, HtmlParameter params) {
            info.setReportName(rptName);
            info.setViewName(viewName);
            // The flag is set on the caller's params object, so it stays set if that object is
            // reused.
            params.setDhtml(true);
            return JRSetEngine.this.jrEngine.exportToHtml(info, params);
        }

        @Override
        public boolean exportToHtml(ExportInfo info, HtmlParameter params) {
            // The names go into the caller's info before jrEngine exports.
            info.setReportName(rptName);
            info.setViewName(viewName);
            boolean bRet = JRSetEngine.this.jrEngine.exportToHtml(info, params);
            // The list reflects jrEngine's files after this export. getAllHtmlFile returns null
            // until an HTML export ran.
            htmlFiles = JRSetEngine.this.jrEngine.getAllHtmlFile();
            return bRet;
        }

        /**
         *
         * @param params
         * @return Filename
         */
        @Override
        public Filenames exportToHtmlPipe(ExportInfo info,
                                        HtmlParameter params,
                                        ExportFinishListener listener) {
            // Uses this handle's secured communicator. Null when the view has none, and the info's
            // report and view are not set on this path.
            Communicator comm = getCommunicator();
            if (comm != null) {
                // A PageFilter is cast to JCommunicator here, so the communicator must be of that
                // kind.
                return JRSetEngine.this.jrEngine.htmlPipe((JCommunicator) comm,
                    info, params, listener);
            }
            return null;
        }

        /**
         *
         * @throws Exception
         * @param params MailInformation
         */
        @Override
        public void exportToMail(ExportInfo info, MailInformation params) throws
            Exception {
            // Mails one view. It returns quietly when the report is missing, and it builds the
            // same report and view descriptions as prepareRST before handing them to jrEngine.
            info.setReportName(rptName);
            info.setViewName(viewName);
            Hashtable<String, Vector<String[]>> rptInfo = new Hashtable<String, Vector<String[]>>();
            Hashtable<String, Vector<String[]>> attachInfo = new Hashtable<String, Vector<String[]>>();
            // The report is looked up in rptSet, not in the engine's set.
            JetRptReport report = JRSetEngine.this.getReportSet().getReport(rptName);

            // A missing report ends the export without mail and without an error.
            if (report == null)
                return;
            // Unlike prepareRST, a null display name is passed on as null.
            String[] infos = new String[] {report.getDisplayName()};
            Vector<String[]> vInfos = new Vector<String[]> ();
            vInfos.add(infos);
            attachInfo.put(rptName, vInfos);
            Vector<String[]> views = new Vector<String[]> ();
            // The secured communicator may be a PageFilter and is converted below.
            Communicator comm = getCommunicator();
            // Filtered communicators are wrapped so that the mail export works with the
            // communicator type it takes.
            if (comm != null && comm instanceof PageFilter) {
                comm = new ConvertToJCommunicator( (PageFilter) comm);
            }
            // Null NLS manager when no engine exists. The export then runs without field
            // translation.
            JFieldValueNLSManager nlsManager = JRSetEngine.this.getNlsManager(rptName, viewName);
            String[] viewInfo = new String[3];
            viewInfo[0] = viewName; //viewName
            if (report.getDescription() != null) {
                viewInfo[1] = report.getDescription();
            } else {
                viewInfo[1] = "";
            }
            // The view display name comes from the report's current view object.
            JetRptView view = report.getCurrentViewObject();
            if (view.displayName.get() != null) {
                viewInfo[2] = view.displayName.get();
            } else {
                viewInfo[2] = "";
            }

            views.add(viewInfo);
            rptInfo.put(rptName, views);
            // All descriptions, the communicator and the NLS manager go to jrEngine in one call.
            JRSetEngine.this.jrEngine.exportToMail(comm, params, rptName, viewName, rptInfo, attachInfo, nlsManager);
        }

        /**
         *
         * @param tool MailInfoTool
         */
        @Override
        public void exportToMultiMail(ExportInfo info, MailInfoTool tool) throws
            Exception {
            // The tool carries the recipients. The names are set first so jrEngine picks this
            // view.
            info.setReportName(rptName);
            info.setViewName(viewName);
            JRSetEngine.this.jrEngine.exportToMultiMail(tool, info);
        }

        /**
         * @param params PDF parameter for exporting
         * @return true if the export succeeded
         */
        @Override
        public boolean exportToPDF(ExportInfo info, PDFParameter params) {
            // After the export the PDF file list is refreshed from jrEngine.
            info.setReportName(rptName);
            info.setViewName(viewName);
            boolean bRet = JRSetEngine.this.jrEngine.exportToPDF(info, params);
            // Null until a PDF export of this handle ran.
            pdfFiles = JRSetEngine.this.jrEngine.getAllPdfFile();
            return bRet;
        }

        /**
         * @param faxinfo fax server information
         * @return true if the export succeeded
         */
        @Override
        public boolean exportToFaxServer(ExportInfo info, String className,
            JRFaxServerInfo faxinfo, JRCoverInfo coverinfo) throws JRFaxServerException {
            // Fax failures surface as JRFaxServerException from jrEngine.
            info.setReportName(rptName);
            info.setViewName(viewName);
            boolean bRet = JRSetEngine.this.jrEngine.exportToFaxServer(info,
                                                                       className, faxinfo,
                                                                       coverinfo);
            return bRet;
        }

        /**
         * @param params PS parameter for exporting
         * @return true if the export succeeded
         */
        @Override
        public boolean exportToPS(ExportInfo info, PSParameter params) {
            // No file list is kept for PostScript exports.
            info.setReportName(rptName);
            info.setViewName(viewName);
            return JRSetEngine.this.jrEngine.exportToPS(info, params);
        }

        /**
         * @param params RTF parameter for exporting
         * @return true if the export succeeded
         */
        @Override
        public boolean exportToRtf(ExportInfo info, RtfParameter params) {
            info.setReportName(rptName);
            info.setViewName(viewName);
            // The RTF file list is refreshed after the export.
            boolean bRet = JRSetEngine.this.jrEngine.exportToRtf(info, params);
            rtfFiles = JRSetEngine.this.jrEngine.getAllRtfFile();
            return bRet;
        }

        /**
         * @param params text parameter for exporting
         * @return true if the export succeeded
         */
        @Override
        public boolean exportToText(ExportInfo info, TextParameter params) {
            // No file list is kept for text exports.
            info.setReportName(rptName);
            info.setViewName(viewName);
            return JRSetEngine.this.jrEngine.exportToText(info, params);
        }

        /**
         * @param params Excel parameter for exporting
         * @return true if the export succeeded
         */
        @Override
        public boolean exportToXls(ExportInfo info, ExcelParameter params) {
            info.setReportName(rptName);
            info.setViewName(viewName);
            // The Excel file list is refreshed after the export.
            boolean bRet = JRSetEngine.this.jrEngine.exportToXls(info, params);
            xlsFiles = JRSetEngine.this.jrEngine.getAllXlsFile();
            return bRet;
        }

        /**
         * @param params XML parameter for exporting
         * @return true if the export succeeded
         */
        @Override
        public boolean exportToXML(ExportInfo info, XmlParameter params) {
            info.setReportName(rptName);
            info.setViewName(viewName);
            // Stays false when the XML classes are missing.
            boolean bRet = false;
            try {
                // The file list is updated only after a successful call.
                bRet = JRSetEngine.this.jrEngine.exportToXML(info, params);
                xmlFiles = JRSetEngine.this.jrEngine.getAllXMLFile();
            } catch (ClassNotFoundException e) {
                // A missing class is reported to jrEngine's listener, and the earlier file list
                // stays.
                JRSetEngine.this.jrEngine.setErrorToListener(e, "Exporting to XML failed . ");
            }
            return bRet;
        }

        /**
         * Free resource used by exporting
         */
        @Override
        public void free() {
            // Releases the engine resources of this report view only.
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, toString() + " free():" + rptName);
            }
            // threadLock keeps this from overlapping the scheduled init and save sections.
            synchronized (threadLock) {
                if (rptSetEngine != null) {
                    rptSetEngine.free(rptName, viewName);
                }
            }
            // Removes the calling thread's logging context after freeing.
            JRLoggingUtil.removeNDC();
        }

        /**
         *@return Vector
         */
        @Override
        public Vector<String> getAllHtmlFile() {
           return htmlFiles;
        }

        /**
         * @return Vector
         */
        @Override
        public Vector<String> getAllPdfFile() {
           return pdfFiles;
        }

        /**
         * @return Vector
         */
        @Override
        public Vector<String> getAllRtfFile() {
           return rtfFiles;
        }

        /**
         * @return Vector
         */
        @Override
        public Vector<String> getAllXlsFile() {
           return xlsFiles;
        }

        /**
         * @return Vector
         */
        @Override
        public Vector<String> getAllXMLFile() {
           return xmlFiles;
        }

        @Override
        public boolean exportRST() throws Exception {
            // Hands this view's communicator, catalog path and NLS manager to every RST exporter.
            // jrEngine's export style is switched to this report's style for kind 0 and switched
            // back on both return paths. False when there is no communicator.
            String oldStyle = jrEngine.getExportStyle();
            String exportStyle = jrEngine.getExportStyle(rptName, 0);
            // Switched before the communicator is fetched, so the fetch sees this report's export
            // style.
            jrEngine.setExportStyle(exportStyle);  // temporarily change the export style
            JetRptReport report = getReportSet().getReport(rptName);
            // Taken from jrEngine, not from the secured lookup of this handle.
            Communicator comm = jrEngine.getCommunicator(rptName, viewName);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "exportRST() : " + comm);
            }
            // Without a communicator nothing is exported, and the old style is restored below.
            if (comm != null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "exportRST() : " + comm.isHighPrecision());
                }
                // A filtered communicator is converted before it is handed to the exporters. No
                // export notice is sent on this path.
                if (comm instanceof PageFilter) {
                    for (int i = 0; i < rstSaver.length; i++) {
                        rstSaver[i].setCatalogPath(report.getResourcePath());
                        rstSaver[i].setCommunicators(rptName, viewName, new ConvertToJCommunicator((PageFilter) comm));
                    }
                } else {
                    // Plain communicators get the export notice before the exporters take them.
                    jrEngine.notifyExport(rptName, viewName);
                    for (int i = 0; i < rstSaver.length; i++) {
                        rstSaver[i].setCatalogPath(report.getResourcePath());
                        rstSaver[i].setCommunicators(rptName, viewName, comm);
                    }
                }

                // The NLS manager is set only when the engine has one for this view.
                JFieldValueNLSManager nlsManager = getNlsManager(rptName, viewName);
                if (nlsManager != null) {
                    for (int i = 0; i < rstSaver.length; i++) {
                        rstSaver[i].setNLSManager(rptName, viewName, nlsManager);
                    }
                }
                // The style is restored before the finish notice, so listeners see the original
                // style.
                jrEngine.setExportStyle(oldStyle); // restore old working style(exporting rst)
                jrEngine.notifyExportFinish(rptName, viewName);
                return true;
            }
            // The failure path restores the style too.
            jrEngine.setExportStyle(oldStyle); // restore old working style(exporting rst)
            return false;
        }

        @Override
        public boolean exportRSD() throws Exception {
            // Hands this view's image list, NLS manager and precision to every RSD saver. The
            // export style is switched for kind 2 and restored on both return paths.
            String oldStyle = jrEngine.getExportStyle();
            String exportStyle = jrEngine.getExportStyle(rptName, 2);
            jrEngine.setExportStyle(exportStyle);  // temporarily change the export style
            // Taken from jrEngine under the switched export style.
            Communicator comm = jrEngine.getCommunicator(rptName, viewName);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "exportRSD() :");
            }
            if (comm != null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "exportRSD() : " + comm.isHighPrecision());
                }
                // For a filtered communicator the image list is read from the communicator it
                // wraps, which must be a JCommunicator.
                if (comm instanceof PageFilter) {
                    for (int i = 0; i < rsdSaver.length; i++) {
                        // No export notice is sent on the filtered path, as in exportRST.
                        rsdSaver[i].setChangeByFMLImgList(rptName, viewName,
                                ((JCommunicator) ((PageFilter) comm).getOriginalComm()).getListOfPicName());
                    }
                } else {
                    // A plain communicator is notified and must itself be a JCommunicator.
                    jrEngine.notifyExport(rptName, viewName);
                    for (int i = 0; i < rsdSaver.length; i++) {
                        rsdSaver[i].setChangeByFMLImgList(rptName, viewName, ((JCommunicator) comm).getListOfPicName());
                    }
                }

                JFieldValueNLSManager nlsManager = getNlsManager(rptName, viewName);
                if (nlsManager != null) {
                    for (int i = 0; i < rsdSaver.length; i++) {
                        rsdSaver[i].setNLSManager(rptName, viewName, nlsManager);
                    }
                }

                // Every saver gets the same precision flag from this communicator.
                for (int k = 0; k < rsdSaver.length; k++) {
                    rsdSaver[k].setPrecision(rptName, viewName, comm.isHighPrecision());
                }
                jrEngine.setExportStyle(oldStyle); // restore old working style(exporting rsd)
                jrEngine.notifyExportFinish(rptName, viewName);
                return true;
            }
            // The style is also restored when no communicator was found.
            jrEngine.setExportStyle(oldStyle); // restore old working style(exporting rsd)
            return false;
        }

        /**
         * Set by getReportEngineAPI when the report exists in rptSet.
         */
        public void setReportInfo(ReportInfo rptInfo) {
            this.rptInfo = rptInfo;
        }

        @Override
        public ReportInfo getReportInfo() {
            return rptInfo;
        }
    }

    /**
     * Delegates to jrEngine, which holds the runtime infos and lays the report out again with the
     * given info.
     */
    public boolean relayout(String reportName, RuntimeInfo info) {
        return jrEngine.relayout(reportName, info);
    }

    /**
     * Runtime infos live on jrEngine. The creators and init read them back by report name, so
     * changes apply at the next create or init.
     */
    public void setRuntimeInfo(HashMap runtimeInfos) {
        jrEngine.setRuntimeInfos(runtimeInfos);
    }

    public HashMap getRuntimeInfo() {
        return jrEngine.getRuntimeInfos();
    }

    /**
     * Stored on jrEngine under the report name. The RSD path can also read an entry stored under
     * 1; see initRptSetEngine.
     */
    public void setRuntimeInfo(String reportName, RuntimeInfo runtimeInfo) {
        jrEngine.setRuntimeInfo(reportName, runtimeInfo);
    }

    /**
     * Read from jrEngine, which also feeds the engine environment.
     */
    public RuntimeInfo getRuntimeInfo(String reportName) {
        return jrEngine.getRuntimeInfo(reportName);
    }

 }
