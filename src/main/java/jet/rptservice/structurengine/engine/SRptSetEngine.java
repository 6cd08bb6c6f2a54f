/*
 * Holds the runtime state for running chosen reports of one report set. The constructor binds the
 * set's data sets to the universe, builds the full info, a cached query parameter provider, a
 * report set center, one data set center per data set the reports use, and one report engine per
 * report name. Data requests name a report, look up its engine and delegate to it. init() prepares
 * every report, then refreshes each data set center against every report engine. clearMem() resets
 * the parameter cache and has the report engines, data set centers and report set center release
 * memory.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IQueryParameterProvider;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.RptSetInfoFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportCenter;
import jet.rptservice.api.infocenter.IReportSetCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.structurengine.engine.infocenter.SDataSetCenter;
import jet.rptservice.structurengine.engine.infocenter.SReportSetCenter;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.rptservice.util.MemoryCacheQueryParameterProvider;
import jet.rptservice.util.QueryParameterProvider;
import jet.universe.JetUUniverse;

/**
 * Engine for one report set.
 */
public class SRptSetEngine {
  
  /**
   * Values reported by getType(); within this class only the link constructor changes type,
   * setting it to ENGINE_TYPE_LINK.
   */
  public static final int ENGINE_TYPE_NORMAL = 0;
  public static final int ENGINE_TYPE_LINK = 1;
  public static final int ENGINE_TYPE_DETAIL = 2;
  public static final int ENGINE_TYPE_GOTODETAIL = 3;
  
  private int type = ENGINE_TYPE_NORMAL;

  private JetRptReportSet rptSet;
  private JetUUniverse unv;
  private RptSetDirectInfo rptSetDirInfo;
  private RptSetFullInfo rptSetFullInfo;
  private String rptSetName;
  private CatalogKey catKey;
  private EngineEnv engineEnv;
  private JDataService dataService;
  private JQueryFactory queryFactory;
  /**
   * Report engines keyed by report name, filled by the constructor; Hashtable key order is not
   * insertion order, so getReportNames() need not follow the order of the names passed in.
   */
  private Hashtable<String,SReportEngine> htReportEngine = new Hashtable<String,SReportEngine>();
  /**
   * Data set centers keyed by data set name; grown by createDataSetCenters, shrunk by
   * clearDataSetCenters, and cleared and set to null by clearMem when it holds entries.
   */
  private Hashtable<String,SDataSetCenter> htDataSetCenter = new Hashtable<String,SDataSetCenter>();
  private SReportSetCenter rptSetCenter;
  private Object engineKey;
  private ExternalEnv extEnv;
  /**
   * Wraps a QueryParameterProvider in a memory cache shared by everything reached through
   * getQueryParameterProvider(); clearMem resets the cache.
   */
  private final MemoryCacheQueryParameterProvider queryParamProvider;
  
  /**
   * rptSetDirInfo and dataService are dereferenced at once, so neither may be null; with null or
   * empty rptNames no report engine is created.
   */
  SRptSetEngine(final JetUUniverse unv, final String rptSetName, final CatalogKey catKey, 
  RptSetDirectInfo rptSetDirInfo, final String[] rptNames, EngineEnv engineEnv, JDataService dataService) throws JRScheduleException {
    
    this.rptSet = rptSetDirInfo.getReportSet();
    this.unv = unv;
    this.rptSetName = rptSetName;
    this.catKey = catKey;
    this.engineEnv = engineEnv;
    this.dataService = dataService;
    this.queryFactory = dataService.getQueryFactory();
    this.rptSetDirInfo = rptSetDirInfo;
    // the data sets read their resources from the catalog the engine runs on, as JRptSetEngine's
    for (jet.reportset.DataSet dataSet : rptSet.getAllDataSet())
      dataSet.setCurrentUniverse(unv);
    // Must be built before createDataSetCenters runs, because each data set center is given
    // rptSetFullInfo.getDataSetInfo for its name, and the report set center receives it too.
    rptSetFullInfo = RptSetInfoFactory.createRptSetFullInfo(rptSetDirInfo, unv);

    //Init query parameter provider
    this.queryParamProvider = new MemoryCacheQueryParameterProvider(
        new QueryParameterProvider(engineEnv, false));
    
    //Init report set center
    rptSetCenter = new SReportSetCenter(
    		this, rptSetDirInfo, rptSetFullInfo);
    
    //Init data set center
    String[] dataSetNames = rptSetDirInfo.getUsedDataSetNames(rptNames);
    // Data set centers are created before any SReportEngine is constructed from this engine.
    createDataSetCenters(dataSetNames);
    
    //Init report engine
    if (rptNames != null && rptNames.length > 0) {
    	// A name given twice maps to one entry: the second put replaces the first engine, so
    	// {"A","A"} leaves one report engine.
    	for (int i = 0; i < rptNames.length; i++) {
    		SReportEngine rptEngine = new SReportEngine(this, rptNames[i]);
    		htReportEngine.put(rptNames[i], rptEngine);
    	}
    }
    
  }

  /**
   * Delegates all setup, then stores engineKey and extEnv; engines made through the other
   * constructors keep both as null.
   */
  SRptSetEngine(final JetUUniverse unv, final String rptSetName, final CatalogKey catKey, 
  RptSetDirectInfo rptSetDirInfo, final String[] rptNames, EngineEnv engineEnv, JDataService dataService,
  Object engineKey, ExternalEnv extEnv) throws JRScheduleException {
	  this(unv, rptSetName, catKey, rptSetDirInfo, rptNames, engineEnv, dataService);
	  this.engineKey = engineKey;
	  this.extEnv = extEnv;
  }

  /**
   * Builds a single report engine for rptName, marks the engine as a link engine and hands
   * linkInfo to the view center of every view of that report; getReportEngine cannot return null
   * here because the delegated constructor just put the engine.
   */
  SRptSetEngine(final JetRptReportSet rptSet, final JetUUniverse unv, final String rptSetName, final CatalogKey catKey, 
  RptSetDirectInfo rptSetDirInfo, final String rptName, final EngineEnv engineEnv, final JDataService dataService,
  LinkInfo linkInfo) throws JRScheduleException {
    this(unv, rptSetName, catKey, rptSetDirInfo, new String[]{rptName}, engineEnv, dataService);
    this.type = ENGINE_TYPE_LINK;
    SReportEngine rptEngine = getReportEngine(rptName);
    SReportViewEngine[] viewEngines = rptEngine.getAllViewEngines();
    for (int i = 0; i < viewEngines.length; i++) {
      SReportViewCenter viewCenter = viewEngines[i].getReportViewCenter();
      viewCenter.setLinkInfo(linkInfo);
    }
  }
  
  /**
   * Skips names that already have a center, so calling with {"A","B"} when "A" exists creates only
   * "B" and leaves the existing "A" center and its state untouched.
   */
  public void createDataSetCenters(String[] dataSetNames) {
    if (dataSetNames != null && dataSetNames.length > 0) {
      for (int i = 0; i < dataSetNames.length; i++) {
        if (!htDataSetCenter.containsKey(dataSetNames[i])) {
          SDataSetCenter dataSetCenter = new SDataSetCenter(
              rptSet.getDataSet(dataSetNames[i]),
              rptSetFullInfo.getDataSetInfo(dataSetNames[i]),
              rptSet.getInstName(), unv, catKey, engineEnv, queryFactory, dataService);
          htDataSetCenter.put(dataSetNames[i], dataSetCenter);
        }
      }
    }
  }
  
  /**
   * Each center releases its memory before it is removed; names without a center are ignored.
   */
  public void clearDataSetCenters(String[] dataSetNames) {
    if (dataSetNames != null && dataSetNames.length > 0) {
      for (int i = 0; i < dataSetNames.length; i++) {
        if (htDataSetCenter.containsKey(dataSetNames[i])) {
          SDataSetCenter dataSetCenter = htDataSetCenter.get(dataSetNames[i]);
          dataSetCenter.clearMem();
          htDataSetCenter.remove(dataSetNames[i]);
        }
      }
    }
  }
  
  public int getType() {
    return type;
  }
  
  public SDataSetCenter getDataSetCenter(String dataSetName) {
    return htDataSetCenter.get(dataSetName);
  }

  /**
   * Order follows the Hashtable key set, not the order the centers were created.
   */
  public String[] getDataSetNames() {
    return htDataSetCenter.keySet().toArray(new String[0]);
  }

  public String[] getReportNames() {
    return htReportEngine == null ? null : htReportEngine.keySet().toArray(new String[htReportEngine.size()]);
  }
  
  public SReportEngine getReportEngine(String rptName) {
    return htReportEngine == null ? null : htReportEngine.get(rptName);
  }
  
  private SReportEngine[] getAllReportEngines() {
    return htReportEngine == null ? null : htReportEngine.values().toArray(new SReportEngine[0]);
  }

  public SReportViewEngine getReportViewEngine(String rptName, String viewName) {
    SReportEngine rptEngine = getReportEngine(rptName);
    return rptEngine == null ? null : rptEngine.getViewEngine(viewName);
  }
  
  SReportViewEngine getReportViewEngine(String rptName) {
    SReportEngine rptEngine = getReportEngine(rptName);
    return rptEngine == null ? null : rptEngine.getViewEngine();
  }
  
  /**
   * Flattens the view engines of every report into one array; a report whose view array is null
   * adds nothing, so reports with 2 and 1 views give 3 entries.
   */
  public SReportViewEngine[] getAllReportViewEngines() {
    SReportEngine[] rptEngines = getAllReportEngines();
    if (rptEngines == null) {
      return null;
    } else {
      ArrayList<SReportViewEngine> alViewEngine = new ArrayList<SReportViewEngine>();
      for (int i = 0; i < rptEngines.length; i++) {
        SReportViewEngine[] viewEngines = rptEngines[i].getAllViewEngines();
        if (viewEngines != null) {
          alViewEngine.addAll(Arrays.asList(viewEngines));
        }
      }
      return alViewEngine.toArray(new SReportViewEngine[0]);
    }
  }

  public SReportSetCenter getRptSetCenter() {
    return rptSetCenter;
  }

  public String getRptSetName() {
    return rptSetName;
  }
  
  public JetRptReportSet getReportSet() {
    return rptSet;
  }
  
  public JetUUniverse getUniverse() {
    return unv;
  }
  
  CatalogKey getCatalogKey() {
    return catKey;
  }
  
  public JDataService getDataService() {
    return dataService;
  }
  
  public EngineEnv getEngineEnv() {
    return engineEnv;
  }

  IQueryParameterProvider getQueryParameterProvider() {
    return queryParamProvider;
  }
  
  JQueryFactory getQueryFactory() {
    return queryFactory;
  }
  
  /**
   * No null check: a data set center must exist for dataSetName or the call fails.
   */
  JRawDataQuery getRawDataQuery(String dataSetName) throws JRScheduleException {
    SDataSetCenter dataSetCenter = getDataSetCenter(dataSetName);
    return dataSetCenter.getRawDataQuery();
  }
  
  Integer getRawDataQueryId(String dataSetName) throws DSException, JRScheduleException, JRStopEngineException {
    SDataSetCenter dataSetCenter = getDataSetCenter(dataSetName);
    return dataSetCenter.getRawDataQueryId();
  }

  /**
   * An unknown report name yields null instead of an exception.
   */
  DataFragment getData(String rptName, String dcName, AdapterInfo info) throws JRScheduleException, JRStopEngineException {
    SReportEngine rptEngine = getReportEngine(rptName);
    return rptEngine == null ? null : rptEngine.getData(dcName, info);
  }

  List<DataContainerDataInfo> getDataContainerDataInfo(String rptName, String dcName) throws JRScheduleException, DSException {
    if (JRLog.isTrace(6))
      JRLog.trace(6, "SRptSetEngine.getDataContainerDataInfo()..., rptName: " + rptName + " dcName: " + dcName);
    List<DataContainerDataInfo> list = null;
    SReportEngine rptEngine = getReportEngine(rptName);
    if (rptEngine == null) {
      JRLog.trace(6, "rptEngine is null.");
    } else {
      list = rptEngine.getDataContainerDataInfo(dcName);
    }
    
    if (JRLog.isTrace(6))
      JRLog.trace(6, "End of SRptSetEngine.getDataContainerDataInfo()..., return: " + list);
    return list;
  }

  DataFragment getValueList(String rptName, String dcName, int valueListType, AdapterInfo info) 
  throws JRScheduleException, JRStopEngineException {
    SReportEngine rptEngine = getReportEngine(rptName);
    return rptEngine == null ? null : rptEngine.getValueList(dcName, valueListType, info);
  }

  /**
   * Tracing runs only at level 6; an unknown report returns null before the report engine is
   * asked.
   */
  DataFragment getFilterControlValueList(String rptName, String filterControlName, String colName, boolean includeNull, AdapterInfo info) 
  throws DSException, JRScheduleException, JRStopEngineException, ConditionException {
    if (JRLog.isTrace(6))
      JRLog.trace(6, "SRptSetEngine.getFilterControlValueList()..., rptName: " + rptName + " filterControlName: " + filterControlName);
    SReportEngine rptEngine = getReportEngine(rptName);
    if (rptEngine == null) {
      JRLog.trace(6, "End of SRptSetEngine.getFilterControlValueList(), no report engine, return null.");
      return null;
    }
    DataFragment ret = rptEngine.getFilterControlValueList(filterControlName, colName, includeNull, info);
    if (JRLog.isTrace(6))
      JRLog.trace(6, "End of SRptSetEngine.getFilterControlValueList(), return: " + ret);
    return ret;
  }
  
  void closeData(String rptName, String dcName) {
    SReportEngine rptEngine = getReportEngine(rptName);
    if (rptEngine != null) rptEngine.closeData(dcName);
  }

  public void initReport(String rptName) throws JRScheduleException {
	  initReport(rptName, false);
  }

  /**
   * rptName must name an existing report engine; bAction goes to prepareStart, and a
   * JRStopEngineException is rethrown wrapped in a JRScheduleException.
   */
  public void initReport(String rptName, boolean bAction) throws JRScheduleException {
    SReportEngine rptEngine = getReportEngine(rptName);
    try {
      rptEngine.prepareStart(bAction);
    } catch (JRStopEngineException e) {
      throw new JRScheduleException(e);
    }
  }

  /**
   * For each named center: refresh record security for this universe, then refresh the center once
   * per report engine, so the work is centers times reports; names without a center are skipped.
   */
  public void initDataSets(String[] dataSetNames) throws JRScheduleException {
    if (dataSetNames != null && dataSetNames.length > 0) {
      for (int i = 0; i < dataSetNames.length; i++) {
        SDataSetCenter dataSetCenter = htDataSetCenter.get(dataSetNames[i]);
        if (dataSetCenter != null) {
          dataSetCenter.refreshRecSecurity(unv, false);
          //Init the dependencies
          Iterator itEngine = htReportEngine.values().iterator();
          while (itEngine.hasNext()) {
            SReportEngine rptEngine = (SReportEngine)itEngine.next();
            dataSetCenter.refresh(rptEngine);
          }
        }
      }
    }
  }
  
  /**
   * Takes the keys as an array, so the loop in initDataSets(String[]) does not walk the live key
   * set.
   */
  public void initDataSets() throws JRScheduleException {
    String[] dataSetNames = htDataSetCenter.keySet().toArray(new String[0]);
    initDataSets(dataSetNames);
  }
  
  /**
   * Reports are prepared before the data sets are refreshed against them.
   */
  void init() throws JRScheduleException {
    String[] rptNames = getReportNames();
    if (rptNames != null) {
      for (int i = 0; i < rptNames.length; i++) {
        initReport(rptNames[i]);
      }
    }
    initDataSets();
  }
  
  /**
   * Returns a new provider on each call, but each one reads this engine's current tables, so it
   * sees centers added or removed later.
   */
  public InfoCenterProvider getInfoCenterProvider() {
    return new InfoCenterProviderImpl();
  }
  
  /**
   * Exposes the engine's centers through the info center interfaces; report and view lookups
   * return null when the report or view is unknown.
   */
  private class InfoCenterProviderImpl implements InfoCenterProvider {

    public IReportSetCenter getRptSetCenter() {
      return SRptSetEngine.this.rptSetCenter;
    }

    public IDataSetCenter getDataSetCenter(String dataSetName) {
      return SRptSetEngine.this.getDataSetCenter(dataSetName);
    }

    public IReportCenter getReportCenter(String rptName) {
      SReportEngine rptEngine = SRptSetEngine.this.getReportEngine(rptName);
      return rptEngine == null ? null : rptEngine.getReportCenter();
    }

    public IReportViewCenter getReportViewCenter(String rptName, String viewName) {
      SReportViewEngine viewEngine = SRptSetEngine.this.getReportViewEngine(rptName, viewName);
      return viewEngine == null ? null : viewEngine.getReportViewCenter();
    }

  }

  public RptSetDirectInfo getRptSetDirInfo() {
    return rptSetDirInfo;
  }

  public RptSetFullInfo getRptSetFullInfo() {
    return rptSetFullInfo;
  }

  public Object getEngineKey() {
    return engineKey;
  }

  public ExternalEnv getExternalEnv() {
    return extEnv;
  }
  
  /**
   * Releases in this order: parameter cache, report engines, data set centers, report set center.
   */
  void clearMem() {
    queryParamProvider.reset();

    SReportEngine[] rptEngines = getAllReportEngines();
    if (rptEngines != null && rptEngines.length > 0) {
      for (int i = 0; i < rptEngines.length; i++) {
        rptEngines[i].clearMem();
      }
    }
    
    String[] dataSetNames = getDataSetNames();
    if (dataSetNames != null && dataSetNames.length > 0) {
      for (int i = 0; i < dataSetNames.length; i++) {
        SDataSetCenter dataSetCenter = getDataSetCenter(dataSetNames[i]);
        dataSetCenter.clearMem();
      }
      // The table is cleared and set to null only when it held entries; an empty table is kept.
      htDataSetCenter.clear();
      htDataSetCenter = null;
    }
    
    rptSetCenter.clearMem();
  }
  
}
