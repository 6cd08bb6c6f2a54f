/*
 * Holds the state of one open report sheet set inside a larger set engine. It owns a parameter
 * engine, a structure engine and a configuration engine, and it keeps a string-keyed map of query
 * info, where clauses, runtime info and security objects that it reads back while serving as the
 * engine environment. The expected order is construction, then initParameterEngine, initJetEngine
 * and initConfigurationEngine, then buildEngineEnv to fill the map. After that, each data getter
 * looks up a report component by name, attaches adapter info built from it, and asks the structure
 * engine for data on the current sheet. Keyed lookups fall back to a prefix-only default key. A
 * reference count and destroy manage the engine's lifetime.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ValuesDataModelImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.util.AdapterInfoTool;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import jet.cs.jacl.SecurityData;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.MVContainerDataModel;
import jet.dataservice.api.adapter.MVContainerInfo;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.impl.adapter.CrosstabInfoImpl;
import jet.dataservice.impl.adapter.MVContainerDataModelImpl;
import jet.dataservice.impl.adapter.TableInfoImpl;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.rptengine.EngineListener;
import jet.rptservice.api.DashboardEnv;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ExternalBLNodeInfo;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.rptservice.structurengine.api.StructureJetEngineFactory;
import jet.rptservice.util.ReportTools;
import jet.server.ServerEnv;
import jet.server.api.SecurityContext;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.jrc.JRTaskManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrserver.JRResourceManager;
import jet.server.jrserver.JRRptServer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.DataElement;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

/**
 * Stores Engine-related information
 */
public class LCEngineImpl implements StructuredEngine, EngineEnv, ActionEnv, Discardable, DashboardEnv {

  /**
   * Reference count changed only inside synchronized(this) blocks. release clamps it at zero, so
   * extra releases cannot drive it negative.
   */
  private int                      ref;
  private ServiceContext           context;
  /**
   * Set by initParameterEngine. It stays null until then and again after destroy, so parameter
   * calls need that init first.
   */
  private ParameterEngine          curPE;
  /**
   * Set by initJetEngine. Every data getter and the browse filter and sort lookups dereference it.
   */
  private StructureJetEngine       jE;
  private ConfigurationEngine      configE;
  private WebReport                wrpt;
  /**
   * Backing store for getObject, getAttribute and putObject. Keys are a prefix such as
   * "QueryInfo." plus a name, and the bare prefix holds the default used when no named entry
   * exists.
   */
  private Map<String, Object>      xmap;
  /**
   * Handed out by getDynamicQueryInfoProvider. It reads query info from xmap at lookup time, so
   * entries put later are still seen.
   */
  private DataSourceProvider       dsProvider;
  /**
   * This is the scratch buffer for the put methods' map keys; the getters build local strings.
   * Every user resets its length before appending.
   */
  private StringBuilder            sbuf = new StringBuilder(128);

  /** hold a LCSetEngineImpl reference. */
  private LCSetEngineImpl          LSE  = null;
  /**
   * Passed to the structure engine and to the set engine's filter control and slider lookups to
   * pick this engine's state, and written into trace lines.
   */
  private String                   engineKey;

  /**
   * Entered around the engine call in getSimpleDCDataModel and exposed through getCritical so
   * callers can share the same lock.
   */
  protected Critical critical;

  /**
   * Creates only the map, the provider and the lock; none of the three engines exists until its
   * init method runs.
   */
  public LCEngineImpl(LCSetEngineImpl LSE, String engineKey, WebReport wrpt, ServiceContext context) {
    this.LSE = LSE;
    this.engineKey = engineKey;
    this.context = context;
    this.ref = 0;
    this.wrpt = wrpt;
    this.xmap = new HashMap<String, Object>();
    this.dsProvider = new DataSourceProvider();
    this.critical = new Critical();
  }

  /**
   * Collects external business-logic node infos only when the set has filter controls; otherwise
   * null is passed to the factory. The new parameter engine uses the user's report locale.
   */
  public void initParameterEngine() throws WRException {
    JDataService DS = context.getDataService();
    ReportSetParameterEnv paramEnv = null;
    List<ExternalBLNodeInfo> extBLNodes = null;
    boolean hasFC = LSE.getFilterCtrlEngine().hasFilterCtrl();
    if(hasFC){
      extBLNodes = TemplateKit.getExternalBLNodeInfos(LSE, this);
    }
    // Any Throwable from the factory, including errors, is wrapped in a WRException with code
    // 393217. curPE is then left unchanged.
    try {
      paramEnv = ParameterEnvFactory.createParameterEnv(wrpt.getCatalog(),
          wrpt.getRptSetDirectInfo(), wrpt.getReportInfo().getAllSheetsName(), 
          this, DS, wrpt.getCatalogID(), extBLNodes);
    } catch (Throwable e) {
      throw new WRException(393217, e);
    }
    this.curPE = new ParameterEngineImpl(paramEnv, getLocale());
  }

  /**
   * Builds the structure engine for the currently open sheets, passing this object as its
   * environment along with engineKey and the set engine, and initializes it at once.
   */
  public void initJetEngine() throws WRException {
    JDataService DS = context.getDataService();
    String[] sheets = wrpt.getOpenSheets();
    try {
      jE = StructureJetEngineFactory.createStructureJetEngine(wrpt.getRptSetDirectInfo(), 
          wrpt.getCatalog(), wrpt.getJetRptSet().getInstName(), sheets, this, DS, 
          wrpt.getCatalogID(), engineKey, LSE);
      jE.init();
    } catch (Throwable e) {
      // Every failure from creation or init is wrapped with code 327681. jE may already hold the
      // new engine if only init failed.
      throw new WRException(327681, e);
    }
  }

  /**
   * Each call replaces configE with a new instance configured from the report set and the given
   * values.
   */
  public void initConfigurationEngine(KVMapDef values) {
    configE = new ConfigurationEngineImpl();
    configE.initConfiguration(wrpt.getJetRptSet(), values);
  }

  /**
   * Supplies per-data-source query info to the structure engine from xmap entries written by
   * putQueryInfo.
   */
  private class DataSourceProvider implements IDynamicQueryInfoProvider {
    @Override
    public IDynamicQueryInfo getDynamicQueryInfo(String dsName) {
      // The key is built as a local string, not in the shared buffer, which the put methods may be
      // using. If no entry exists for this data source, the lookup falls back to
      // the plain "QueryInfo." key, which putQueryInfo(null, ...) fills with the default.
      IDynamicQueryInfo tmp = (IDynamicQueryInfo) getObject("QueryInfo." + dsName);
      if (tmp == null) {
        tmp = (IDynamicQueryInfo) getObject("QueryInfo.");
      }
      return tmp;
    }

  }

  public WebReport getWebReport() {
    return this.wrpt;
  }

  public void setWebReport(WebReport wrpt) {
    this.wrpt = wrpt;
  }

  public Object getObject(String key) {
    return this.xmap.get(key);
  }

  public final void addRef() {
    synchronized (this) {
      ref++;
    }
  }

  /**
   * Never lets the count go below zero; it does not call destroy when the count reaches zero.
   */
  public final void release() {
    synchronized (this) {
      ref--;
      if (ref < 0) {
        ref = 0;
      }
    }
  }

  public final int count() {
    synchronized (this) {
      return ref;
    }
  }

  public ServiceContext getServiceContext() {
    return this.context;
  }

  public void setServiceContext(ServiceContext context) {
    this.context = context;
  }

  /**
   * Expects both initParameterEngine and initJetEngine to have run, because jE and curPE are
   * dereferenced. The report and map are torn down before the engines are closed.
   */
  public void destroy() {
    wrpt.destroy();
    wrpt = null;

    xmap.clear();
    xmap = null;
    sbuf = null;
    dsProvider = null;
    context = null;

    jE.close();
    curPE.closeEngine();
    jE = null;
    curPE = null;
    Logger.logT("LCEngine: " + engineKey+ " is closed");
  }

  public ParameterEngine getParameterEngine() {
    return this.curPE;
  }

  @Override
  public void closeEngine() {
    destroy();
  }

  @Override
  public ChartDataModel getChartData(String subReport, String compName, AdapterInfo info) throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    ChartDataModel data = null;
    try {
      JetRptChartPlatform dc = (JetRptChartPlatform) wrpt.getJetRptSet().nameToObject(compName);
      
      Map formulaMap = wrpt.getFormulaMap();
      Map<Integer, ConditionValueObject> VM = TemplateKit.createChartConditionalControlObj(this, compName);
      ((AdapterInfoImpl) info).setDataContainerInfo(AdapterInfoTool.getChartAdapterInfo(dc, formulaMap, VM));

      data = (ChartDataModel) jE.getData(getCurrentReportSheet(), compName, info);
    } catch (JRScheduleException e) {
      throw new WRException(327682, e);
    } catch (Throwable e) {
      throw new WRException(16711681, e);
    }
    _logTrace(error, start, subReport, compName);
    return data;
  }
  
  /**
   * Follows the same lookup, adapter info and fetch path as getChartData, except that it returns
   * early when the container has no metadata.
   */
  public MVContainerDataModel getMVContainerData(String subReport, String compName, AdapterInfo info) throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    MVContainerDataModel data = null;
    try {
      JetRptMultiValueContainer dc = (JetRptMultiValueContainer) wrpt.getJetRptSet().nameToObject(compName);
      
      Map formulaMap = wrpt.getFormulaMap();
      MVContainerInfo mvInfo = AdapterInfoTool.getMVContainerInfo(dc, formulaMap);
      // A container with no metadata returns a new empty model without calling the engine or
      // writing a trace line.
      if(mvInfo.getMetaData().size() <= 0) {
        // no metadata, return empty data directly.
        return new  MVContainerDataModelImpl();
      }

      ((AdapterInfoImpl) info).setDataContainerInfo(mvInfo);
      
      data = (MVContainerDataModel) jE.getData(getCurrentReportSheet(), compName, info);
    } catch (JRScheduleException e) {
      throw new WRException(327682, e);
    } catch (Throwable e) {
      throw new WRException(16711681, e);
    }
    _logTrace(error, start, subReport, compName);
    return data;
  }

  /**
   * Turns the business column named in the "column" property into the engine's mapping name,
   * writes it back into the properties, and then picks a value list call by the "type" property.
   */
  public ValuesDataModel getColumnValues(String subReport, String compName, AdapterInfo info) throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    ValuesDataModel data = null;
    try {
      Properties props = info.getProperties();
      String type = props.getProperty("type");
      // A missing or non-numeric "type" throws NumberFormatException here, which the Throwable
      // handler wraps with code 16711681.
      int intType = Integer.parseInt(type);
      String rptName = wrpt.getCurrentReportSheet();
      String blColumn = props.getProperty("column");
      String mappingName = null;

      // The component is looked up in the current report rather than at set level as the other
      // getters do.
      JetRptObject o = (JetRptObject) wrpt.getJetRptSet().getCurReport().nameToObject(compName);
      // For data containers, the qualified business name is resolved in the container's scope. Fly
      // formulas give their mapping name, fly measures give their referenced mapping name, and any
      // other node is cast to DataElement for its referenced mapping name.
      if(o instanceof JetRptDataContainer){
        // get columnName from curRetport
        Scope scope = DataKit.buildBusinessScope((JetRptDataContainer) o);
        BLNode blNode = scope.getBLNodeByBLQualifyName(blColumn);
        if(blNode instanceof JetRptFlyFormula){
          mappingName = ((JetRptFlyFormula) blNode).getMappingName();
        }else if(blNode instanceof JetRptFlyMeasure){
          mappingName = ((JetRptFlyMeasure) blNode).getRefMappingName();
        }else {
          mappingName = ((DataElement) blNode).getRefMappingName();
        }
      }else {
        // Filter controls carry the mapping name in their RuntimeColumnName property. For any
        // other object, mappingName stays null, and Properties.setProperty then throws
        // NullPointerException, which is wrapped like other failures.
        if(o instanceof JetRptFilterControl){
          mappingName = ((JetRptFilterControl) o).getProperty("RuntimeColumnName").getObject().toString();
        }
      }
      info.getProperties().setProperty("column", mappingName);
      if (Logger.T) {
        StringBuilder traceInfo = new StringBuilder();
        traceInfo.append("WR-Get column value list from component [ ");
        traceInfo.append(compName);
        traceInfo.append("], adapter info [");
        traceInfo.append(info.getProperties());
        traceInfo.append("].");
        Logger.logT(traceInfo.toString());
      }
      // BEFORE and AFTER map to the engine's value list call with modes 3 and 4. FILTERCTRL uses
      // the filter control value list with the resolved mapping name.
      if (intType == ColumnValuesDef.BEFORE.intType()) {
        data = (ValuesDataModel) jE.getValueList(rptName, compName, 3, info);
      } else if (intType == ColumnValuesDef.AFTER.intType()) {
        data = (ValuesDataModel) jE.getValueList(rptName, compName, 4, info);
      } else if (intType == ColumnValuesDef.FILTERCTRL.intType()) {
          data = (ValuesDataModel) jE.getFilterControlValueList(rptName,
             compName, mappingName, false, info);
      } else {
        throw new WRException(524297, "Unknow column value type [" + intType + "].");
      }
    } catch (JRScheduleException e) {
      throw new WRException(327682, e);
    } catch (Throwable e) {
      throw new WRException(16711681, e);
    }
    // A null result from the engine is replaced by an empty values model, so callers get a
    // non-null value.
    if(data == null) return new ValuesDataModelImpl();
    _logTrace(error, start, subReport, compName);
    return data;
  }

  /**
   * A null compName returns the whole web report set; otherwise the name is looked up in the
   * instance map. A missing entry throws WRException 524296.
   */
  public WebRptObject getComponent(String subReport, String compName) throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    WebRptObject data = null;
    if (compName == null) {
      data = wrpt.getWebRptSet();
    } else {
      data = (WebRptObject) wrpt.getInstanceMap().get(compName);
    }
    if (data == null) {
      throw new WRException(524296, "Can not found component: " + compName);
    }
    _logTrace(error, start, subReport, compName);
    return data;
  }

  public StructureJetEngine getJetEngine(){
    return jE;
  }

  /**
   * Builds the trace line only when tracing is on. getCaller(2) names the public getter that
   * called this method, so a table fetch logs like "A-0-LCEngine.getTableData engine=k subreport=s
   * component=t cost=15", with error printed in hex and cost in milliseconds.
   */
  private void _logTrace(int error, long start, String subReport, String compName) {
    if (Logger.T) {
      StackTraceElement caller = Tools.getCaller(2);
      StringBuilder buf = new StringBuilder("A-");
      buf.append(Integer.toHexString(error)).append("-LCEngine.");
      buf.append(caller.getMethodName());
      buf.append(" engine=").append(engineKey);
      buf.append(" subreport=").append(subReport);
      buf.append(" component=").append(compName);
      buf.append(" cost=").append(System.currentTimeMillis() - start);
      Logger.logT(buf.toString());
    }
  }

  /**
   * Attaches crosstab adapter info and then applies the paging window from the request properties
   * before fetching.
   */
  public CrosstabDataModel getCrosstabData(String subReport, String compName, AdapterInfo info) throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    CrosstabDataModel data = null;
    try {
      Map formulaMap = wrpt.getFormulaMap();
      JetRptCTCrossTab crosstab = (JetRptCTCrossTab) wrpt.getJetRptSet().nameToObject(compName);
      CrosstabInfoImpl ctInfo = (CrosstabInfoImpl) AdapterInfoTool.getCrosstabAdapterInfo(crosstab, formulaMap);
      ((AdapterInfoImpl) info).setDataContainerInfo(ctInfo);

      Properties props = info.getProperties();
      // Defaults are start 0 and count Integer.MAX_VALUE - 1, which covers every row and column.
      // With colPos=10 and colCnt=5, the window covers columns 10 through 14 when positions are
      // counted from zero.
      ctInfo.setColumnStartPosition(Integer.parseInt(props.getProperty("colPos", "0")));
      ctInfo.setColumnCount(Integer.parseInt(props.getProperty("colCnt", String.valueOf(Integer.MAX_VALUE - 1))));
      ctInfo.setRowStartPosition(Integer.parseInt(props.getProperty("rowPos", "0")));
      ctInfo.setRowCount(Integer.parseInt(props.getProperty("rowCnt", String.valueOf(Integer.MAX_VALUE - 1))));

      data = (CrosstabDataModel) jE.getData(getCurrentReportSheet(), compName, info);
    } catch (JRScheduleException e) {
      throw new WRException(327682, e);
    } catch (Throwable e) {
      throw new WRException(16711681, e);
    }
    _logTrace(error, start, subReport, compName);
    return data;
  }

  public String getCurrentReportSheet() {
    return wrpt.getCurrentReportSheet();
  }

  public List<String> getFilterCtrlValues(String id) {
    return null;
  }

  public int getMemoryVersion() {
    return wrpt.getMemoryVersion();
  }

  /**
   * Parameters always come from the current sheet; rptName is not consulted.
   */
  public Collection<ReportParameter> getParameters(String rptName) throws WRException {
    String curSheet = getCurrentReportSheet();
    return curPE.getReportParameters(curSheet);
  }

  /**
   * Refreshes the report info through this engine before returning it, so each call pays for an
   * update.
   */
  public ReportInfoImpl getReportInfo() throws WRException {
    wrpt.updateReportInfo(this);
    return wrpt.getReportInfo();
  }

  /**
   * Attaches table adapter info built from the table, the formula map, all parameter names and the
   * report's resource map, then applies paging from the request properties.
   */
  public TableDataModel getTableData(String subReport, String compName, AdapterInfo info) throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    TableDataModel data = null;
    try {
      JetRptNewTable o = (JetRptNewTable) wrpt.getJetRptSet().nameToObject(compName);
      Map formulaMap = wrpt.getFormulaMap();
      Set<String> paramNames = null;
      // If the parameter descriptors cannot be read, the error is logged and rethrown, wrapped
      // as 16711681 below.
      try {
        Map<String, ParamDesc> params = curPE.getAllParamDescs();
        paramNames = params.keySet();
      } catch (WRException e) {
        Logger.logE(e);
        throw e;
      }
      ((AdapterInfoImpl) info).setDataContainerInfo(AdapterInfoTool.getTableAdapterInfo(o, formulaMap, paramNames, wrpt.getReportInfo().getResourceMap()));

      TableInfoImpl tInfo = (TableInfoImpl) info.getDataContainerInfo();
      Properties props = info.getProperties();
      // Defaults are record position 1 with 20 records and leaf group position 0 with 20 groups;
      // for example, rowPos=21 and rowCnt=20 asks for the next 20 records.
      tInfo.setCureRecordPos(Integer.parseInt(props.getProperty("rowPos", "1")));
      tInfo.setRecordCnt(Integer.parseInt(props.getProperty("rowCnt", "20")));
      tInfo.setCurLeafGroupPos(Integer.parseInt(props.getProperty("gPos", "0")));
      tInfo.setLeafGCount(Integer.parseInt(props.getProperty("gCnt", "20")));

      data = (TableDataModel) jE.getData(getCurrentReportSheet(), compName, info);
    } catch (JRScheduleException e) {
      throw new WRException(327682, e);
    } catch (Throwable e) {
      throw new WRException(16711681, e);
    }
    _logTrace(error, start, subReport, compName);
    return data;
  }

  /**
   * Attaches map adapter info from the map component and formula map, then fetches data for the
   * current sheet.
   */
  public GMapDataModel getGMapDataModel(String subReport, String compName, AdapterInfo info) throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();

    JetRptGMap map = (JetRptGMap) wrpt.getJetRptSet().nameToObject(compName);
    Map formulaMap = wrpt.getFormulaMap();
    ((AdapterInfoImpl) info).setDataContainerInfo(AdapterInfoTool.getGMapInfo(map, formulaMap));
    GMapDataModel data = null;
    try {
      data = (GMapDataModel) jE.getData(getCurrentReportSheet(), compName, info);
    } catch (JRScheduleException e) {
      throw new WRException(327682, e);
    } catch (Throwable e) {
      throw new WRException(16711681, e);
    }
    _logTrace(error, start, subReport, compName);
    return data;
  }

  @Override
  public SimpleDCDataModel getSimpleDCDataModel(String subReport, String dcName, AdapterInfo info) throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();

    SimpleDCDataModel data = null;
    try {
      critical.enter();
      data = (SimpleDCDataModel) jE.getData(subReport, dcName, info);
    } catch (JRScheduleException e) {
      throw new WRException(327682, e);
    } catch(Exception e){
      throw new WRException(16711681, e);
    } finally {
      critical.exit();
    }
    _logTrace(error, start, subReport, dcName);
    return data;
  }

  public void init(Map<String, Object> props) throws WRException {}

  /**
   * Looks up the key dsName.queryName first, then the default "WhereRefName." key. For example,
   * putWhereName("db1.q1", "w") is found by getWhereName("db1", "q1"), while putWhereName(null,
   * "w") serves every lookup without a specific entry.
   */
  public String getWhereName(String dsName, String queryName) {
    String tmp = (String) getObject("WhereRefName." + dsName + "." + queryName);
    if (tmp == null) {
      tmp = (String) getObject("WhereRefName.");
    }
    return tmp;
  }

  /**
   * Null values are ignored, so an existing entry cannot be cleared this way. The key is built in
   * the shared sbuf, so put calls must not overlap across threads.
   */
  public void putWhereName(String what, String whereName) {
    if (whereName == null) return;
    sbuf.setLength(0);
    sbuf.append("WhereRefName.").append(what == null ? "" : what);
    putObject(sbuf.toString(), whereName);
  }

  /**
   * Uses the same two-step lookup as getWhereName, under the "WherePortion." prefix.
   */
  public String getWherePortion(String dsName, String queryName) {
    String tmp = (String) getObject("WherePortion." + dsName + "." + queryName);
    if (tmp == null) {
      tmp = (String) getObject("WherePortion.");
    }
    return tmp;
  }

  public void putWherePortion(String what, String wherePortion) {
    if (wherePortion == null) return;
    sbuf.setLength(0);
    sbuf.append("WherePortion.").append(what == null ? "" : what);
    putObject(sbuf.toString(), wherePortion);
  }

  /**
   * Falls back to the "RuntimeInfo." default that buildEngineEnv stores with putRuntimeInfo(null,
   * ...).
   */
  public RuntimeInfo getRuntimeInfo(String rptName) {
    RuntimeInfo tmp = (RuntimeInfo) getObject("RuntimeInfo." + rptName);
    if (tmp == null) {
      tmp = (RuntimeInfo) getObject("RuntimeInfo.");
    }
    return tmp;
  }

  public void putRuntimeInfo(String rptName, RuntimeInfo info) {
    if (info == null) return;
    sbuf.setLength(0);
    sbuf.append("RuntimeInfo").append(".").append(rptName == null ? "" : rptName);
    putObject(sbuf.toString(), info);
  }

  /**
   * Includes unfiltered parameter descriptors; a failure is logged and null is returned instead of
   * an exception.
   */
  public Map<String, ParamDesc> getParamBuf() {
    try {
      return this.curPE.getAllParamDescsNoFilter();
    } catch (WRException e) {
      Logger.logE(e);
      return null;
    }
  }

  /**
   * A null dsName stores under the bare "QueryInfo." key, which DataSourceProvider uses as the
   * fallback for unnamed sources.
   */
  public void putQueryInfo(String dsName, IDynamicQueryInfo info) {
    if (info == null) return;
    sbuf.setLength(0);
    sbuf.append("QueryInfo.").append(dsName == null ? "" : dsName);
    putObject(sbuf.toString(), info);
  }

  public void putObject(String key, Object value) {
    xmap.put(key, value);
  }

  @SuppressWarnings("rawtypes")
  public void buildEngineEnv(ServiceContext ctx, ReportInfoImpl rptInfo, Map props) throws WRException {
    JRRptServer server = ctx.getJRRptServer();
    JRTaskManager tm = (JRTaskManager) server.getTaskManager();
    JRResourceManager rm = (JRResourceManager) server.getResourceManager();

    /** put default dynamic query info. */
    ConnectionInfoProvider cip = tm.getConnectionInfoProvider();
    // The default query info comes from the task manager's connection provider and is stored only
    // when one exists.
    if (cip != null) {
      putQueryInfo(null, new DynamicQueryInfoImpl(cip));
    }

    /** put connection information for JRE.  */
    String jdsStr = (String) props.get("jrd_datasources");
    JSONArray jds = null;
    try {
      // "jrd_datasources" is a JSON array of data source definitions; a null or blank value skips
      // this stage.
      if (jdsStr != null && jdsStr.trim().length() != 0) {
        jds = new JSONArray(jdsStr);
        int len = jds.length();
        for (int i = 0; i < len; i++) {
          JSONObject jdo = jds.optJSONObject(i);
          DataSourceDef dso = DataSourceDef.parse(jdo);
          IDynamicQueryInfo dqInfo = DataKit.getDynamicQueryInfo(dso, props);
          if (dqInfo != null) {
            String dsName = dso.getDataSourceName();
            // A definition without a data source name has its query info copied to every data
            // source in the report set, so a later named definition can still override one of
            // them.
            if (dsName == null) {
              // put ConnectionInfo to all data sources.
              Set<String> dsNames = TemplateKit.getAllDataSourceNames(wrpt.getJetRptSet());
              for (String ds : dsNames) {
                putQueryInfo(ds, dqInfo);
              }
            } else {
              putQueryInfo(dso.getDataSourceName(), dqInfo);
            }
          }
          // Each where name and where portion is stored under the map key as given, and null
          // values are skipped by the put methods.
          KVMapDef whereName = dso.getWhereName();
          if (whereName != null) {
            Iterator<String> listName = whereName.keySet().iterator();
            while (listName.hasNext()) {
              String what = listName.next();
              this.putWhereName(what, (String) whereName.get(what));
            }
          }
          KVMapDef wherePortion = dso.getWherePortion();
          if (wherePortion != null) {
            Iterator<String> listPortion = wherePortion.keySet().iterator();
            while (listPortion.hasNext()) {
              String what = listPortion.next();
              this.putWherePortion(what, (String) wherePortion.get(what));
            }
          }
        }
      }
    } catch (JSONException e) {
      // A malformed JSON array or entry aborts the build with code 196610, after the earlier
      // entries have already been stored.
      throw new WRException(196610, e);
    }

    /** put SecurityContext for JRE security. */
    String user_id = rptInfo.getOwner().getUserID();
    String rptsetName = rptInfo.getReportName();
    int rptVersion = rptInfo.getReportVersion();
    SecurityContext sc = tm.getSecurityContext(rm.getRealm(), user_id, rptsetName, rptVersion);
    setSecurityContext(sc);
    SecurityData sd = UserDataToolkit.getSecurityData();
    setSecurityData(sd);

    /** put RuntimeInfo. */
    RuntimeInfo runinfo = EngineRuntimeInfo.createDefaultRuntimeInfo();
    runinfo.setHighPrecision(true);
    String style = (String) props.get("style");
    if(style != null){
      runinfo.setExportStyleGroup(style);
    }else {
      runinfo.setExportStyleGroup(null);
    }
    putRuntimeInfo(null, runinfo);
  }

  /**
   * Reads the fixed "SecurityContext" key set by setSecurityContext; it returns null until
   * buildEngineEnv has stored one.
   */
  public SecurityContext getSecurityContext() {
    return (SecurityContext) getObject("SecurityContext");
  }

  public void setSecurityContext(SecurityContext ctx) {
    if(ctx == null) return;
    putObject("SecurityContext", ctx);
  }
  
  public SecurityData getSecurityData() {
    return (SecurityData) getObject("SecurityData");
  }

  public void setSecurityData(SecurityData data) {
    if(data == null) return;
    putObject("SecurityData", data);
  }

  public Collection<ReportParameter> setParameter(String paramName, String[] paramValues) throws WRException {
    return this.curPE.setParameterValue(paramName, paramValues);
  }

  public String getEncoding() {
    return LSE.getUserInfo().getRptEncoding();
  }

  public EngineListener[] getListeners() {
    return null;
  }

  public String getReportId() {
    return LSE.getSetId();
  }
  
  @Override
  public String getSessionId() {
    return LSE.getSessionId();
  }

  /**
   * Reads the "styleGroup" entry from the shared map; rptName is not used.
   */
  public String getStyleGroup(String rptName) {
    return (String) getAttribute("styleGroup");
  }

  public String getTemporaryPath() {
    return (String) getAttribute("tempPath");
  }

  public TimeZone getTimeZone() {
    return LSE.getUserInfo().getRptTimeZone();
  }

  public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() {
    return this.dsProvider;
  }

  public int getLimitedRecordNumber() {
    return -1;
  }

  public Locale getLocale() {
    return LSE.getUserInfo().getRptLocale();
  }

  public NLSApplyParam getNLSParam() {
    return wrpt.getNLS();
  }

  public String getUserName() {
    return LSE.getUserInfo().getUserID();
  }

  public String getActionName() {return null;}

  public ActionParameter getActionParameter() {return null;}

  public String getModuleName() {return null;}

  public ID getPID() {return null;}

  public Result getResult() {return null;}

  public UserInfo getUserInfo() {return LSE.getUserInfo();}
  
  public void destory(){
    this.destroy();
  }

  @Override
  public File getTempDir() {
    return null;
  }

  public StructureJetEngine getJEngine() {
    return this.jE;
  }

  public ConfigurationEngine getConfigurationEngine() {
    return this.configE;
  }

  /**
   * @return the engineKey
   */
  public String getEngineKey() {
    return engineKey;
  }

  /**
   * Reads the same map as getObject, so put keys double as attribute names.
   */
  @Override
  public Object getAttribute(String name) {
    return this.xmap.get(name);
  }

  /**
   * Collects the current browse filters under "comp.filters" and sort containers under
   * "comp.sorts" for the sheet. A key is omitted when the engine returns null, so the result may
   * be empty.
   */
  @Override
  public Map<String, Map> getComponentExpressions(String sheetName) {
    Map<String, Map> map  = new HashMap<String, Map>();
    Map<String, IBooleanExpression> cpFilters = jE.getBrowseFilters(sheetName);
    if(cpFilters != null){
      map.put("comp.filters", cpFilters);
    }
    Map<String, JetRptSortContainer> cpSorts = jE.getBrowseRptSortContainers(sheetName);
    if(cpSorts != null){
      map.put("comp.sorts", cpSorts);
    }
    return map;
  }

  @Override
  public boolean isSingleThread() {
    return ServerEnv.getEngineSingleThread();
  }

  /**
   * Looks up the filter for one data container on the current sheet; it returns null when the
   * sheet has no filter map or no entry for that container.
   */
  @Override
  public IBooleanExpression getBrowseFilter(String dcName) {
    String sheetName = getCurrentReportSheet();
    Map<String, IBooleanExpression> cpFilters = jE.getBrowseFilters(sheetName);
    if(cpFilters != null){
      return cpFilters.get(dcName);
    }
    return null;
  }

  /**
   * Returns null only when the container names cannot be read. A failure for a single container is
   * logged with code 327684, and that container is left out, so the map may be partial.
   */
  public Map<String, DrillFilterInfo> getDrillFilters(String sheetName) {
    Map<String, DrillFilterInfo> map = null;
    
    Collection<String> dcNames;
    try {
      dcNames = DataKit.getAllDataContainerNames(wrpt.getRptSetDirectInfo(), sheetName);
    } catch (WRException e) {
      Logger.logE(e);
      return null;
    }

    map = new HashMap<String, DrillFilterInfo>();
    for(String dcName : dcNames){
      try {
        DrillFilterInfo drillInfo = ReportTools.getDrillFilterInfo(wrpt.getCatalog(), wrpt.getJetRptSet(), sheetName, dcName);
        map.put(dcName, drillInfo);
      } catch (Exception e) {
        WRException we = new WRException(327684, e);
        Logger.logE(we);
      }
    }
    return map;
  }

  /**
   * Mirrors getBrowseFilter for sort containers on the current sheet.
   */
  public JetRptSortContainer getBrowseSort(String dcName) {
    String sheetName = getCurrentReportSheet();
    Map<String, JetRptSortContainer> cpSorts = jE.getBrowseRptSortContainers(sheetName);
    if(cpSorts != null){
      return cpSorts.get(dcName);
    }
    return null;
  }

  /**
   * Filter control expressions and value lists are kept by the set engine per engineKey, so this
   * engine only forwards the lookup.
   */
  @Override
  public IExpression getFilterControlExpression(String dcName) {
    return LSE.getSliderExpression(this.engineKey, dcName);
  }

  @Override
  public JDbBufferData getFilterControlValueList(String fcName) {
    return LSE.getFilterCtrlEngine().getFilterControlValueList(this.engineKey, fcName);
  }
  
  @Override
  public List<String> getFilterControlCurrValues(String fcName) {
    // Converts the filter control's current value array into a list through FilterCtrlTool.
    return FilterCtrlTool.strArra2List(LSE.getFilterCtrlEngine().getFilterCtrl(this.engineKey, fcName).getCurrentValue());
  }

  @Override
  public ID getID() {
    return null;
  }

  @Override
  public ActionResult doAction(ID channelID, ID tid, ActionParameter param) {
    return null;
  }

  @Override
  public Collection<Property> getComponentProperties(String subReport, String compName, Property... props) throws WRException {
    return null;
  }

  @Override
  public Collection<ReportParameter> setParameter(String paramForm, String paramName, String[] paramValues) throws WRException {
    return null;
  }

  /**
   * canBckward, canForward, canUndo and canRedo all return false for every input.
   */
  @Override
  public boolean canBckward(int fcType) {
    return false;
  }

  @Override
  public boolean canForward(int fcType) {
    return false;
  }

  @Override
  public boolean canUndo() {
    return false;
  }

  @Override
  public boolean canRedo() {
    return false;
  }
  
  @Override
  public JDataService getDataService(){
    return this.context.getDataService();
  }

  public Critical getCritical() {
    return critical;
  }

}
