package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;

import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.formula.ParamDesc;
import jet.rptservice.structurengine.api.StructureJetEngine;

/**
 * WizardEngine serves the components of a wizard web report;
 * data queries are not supported.
 */
public class WizardEngine extends AbstractEngine {

  public WizardEngine(Coordinator G, WebReport report) {
    super(G, report);

    // Logs the engine and report keys once, at creation.
    if( Logger.T ) {
      StringBuilder buf = new StringBuilder("A-0-WizardEngine");
      buf.append(" engine=").append(getID());
      buf.append(" rptset=").append(report.getReportRKey());
      buf.append(" catalog=").append(report.getCatalogRKey());
      buf.append(" catalog_id=").append(report.getCatalogID());
      Logger.logT(buf.toString());
    } //if
  } //contructor

  /**
   * init, does nothing.
   * @param env
   * @throws com.mirevo.web.WRException
   */
  @Override
  public void init(Map<String, Object> env) throws WRException {}//#init

  /**
   * Shutdown engine internal, and release the internal resource.
   */
  @Override
  public void closeEngine() { super.closeEngine(); } //#closeEngine

  /**
   * get component object
   * @param subReport
   * @param compName
   * @return WebRptObject
   * @throws com.mirevo.web.WRException
   */
  @Override
  public WebRptObject getComponent(String subReport, String compName)
                                 throws WRException {
    // error stays 0 here, since the failure path throws before tracing.
    int error = 0;
    long start = System.currentTimeMillis();
    WebRptObject data = null;
    // A null name returns the whole report set. Any other name is looked up in the instance map.
    if( compName == null ) {
      data = wrpt.getWebRptSet();
    } else {
      data = (WebRptObject)wrpt.getInstanceMap().get(compName);
    } //if

    // A missing component throws before the trace, so failed lookups are not traced.
    if( data == null )
      throw new WRException(524296, "Can not found component: "+compName);

    _logTrace(error, start, subReport, compName);
    return data;
  } //#getComponent

  /**
   * get chart data
   * @param subReport
   * @param compName
   * @param info
   * @return ChartDataModel
   * @throws com.mirevo.web.WRException
   */
  @Override
  public ChartDataModel getChartData(String subReport, String compName, AdapterInfo info)
                                  throws WRException {
    // Wizard reports have no data queries. The call is traced and then always rejected with
    // 534287.
    int error = 0;
    long start = System.currentTimeMillis();
    _logTrace(error, start, subReport, compName);
    throw new WRException(534287);
  } //#getChartData

  /**
   * get crosstab data
   * @param subReport
   * @param compName
   * @param info
   * @return CrosstabDataModel
   * @throws com.mirevo.web.WRException
   */
  @Override
  public CrosstabDataModel getCrosstabData(String subReport, String compName, AdapterInfo info)
                                          throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    _logTrace(error, start, subReport, compName);
    throw new WRException(534287);
  } //#getCrosstabData

  /**
   * get table data
   * @param subReport
   * @param compName
   * @param info
   * @return TableDataModel
   * @throws com.mirevo.web.WRException
   */
  @Override
  public TableDataModel getTableData(String subReport, String compName, AdapterInfo info)
                                    throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    _logTrace(error, start, subReport, compName);
    throw new WRException(534287);
  } //#getTableData

  /**
   * Get column values.
   * @param subReport sub report name.
   * @param compName column name or column id.
   * @param info filter information.
   */
  @Override
  public ValuesDataModel getColumnValues(String subReport, String compName, AdapterInfo info)
                                        throws WRException {
    int error = 0;
    long start = System.currentTimeMillis();
    _logTrace(error, start, subReport, compName);
    throw new WRException(534287);
  } //#getColumnValues

  /**
   * Log trace
   * @param error error code
   * @param start process start time
   * @param subReport
   * @param compName
   */
  private void _logTrace(int error, long start, String subReport, String compName) {
    if( Logger.T ) {
      // The caller's method name becomes the operation in the log line. This helper must therefore
      // be called directly from the public method being traced.
      StackTraceElement caller = Tools.getCaller(2);
      StringBuilder buf = new StringBuilder("A-");
      // The code is printed in hex. Example: 0 gives "A-0-WizardEngine.getComponent".
      buf.append(Integer.toHexString(error)).append("-WizardEngine.");
      buf.append(caller.getMethodName());
      buf.append(" engine=").append(getID());
      buf.append(" subreport=").append(subReport);
      buf.append(" component=").append(compName);
      // Elapsed milliseconds since the caller recorded start.
      buf.append(" cost=").append(System.currentTimeMillis()-start);
      Logger.logT(buf.toString());
    } //if
  }  //#_logTrace

  /* Not Implemented */
  @Override
  public List<String> getFilterCtrlValues(String filterCtrlName) { return null; }

  /**
   * Returns null. Callers must handle the absence of a jet engine.
   */
  @Override
  public StructureJetEngine getJetEngine() { return null; }

  /**
   * Returns null, so there is no parameter buffer.
   */
  @Override
  public Map<String, ParamDesc> getParamBuf() { return null; }

  /**
   * Returns null rather than throwing like the other data calls.
   */
  @Override
  public GMapDataModel getGMapDataModel(String subReport, String compName,
      AdapterInfo info) throws WRException {
    return null;
  }

  /**
   * Returns null rather than throwing like the other data calls.
   */
  @Override
  public SimpleDCDataModel getSimpleDCDataModel(String subReport, String compName,
      AdapterInfo info) throws WRException {
    return null;
  }

} //class WizardEngine
