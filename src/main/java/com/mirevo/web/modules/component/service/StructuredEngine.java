/*
 * Declares the engine behind a structured report: it holds a ParameterEngine, takes request
 * parameters in init, dispatches actions, and serves component objects, properties and data models
 * by component id and sheet. It also reports paging, undo and redo availability, exposes the
 * underlying structure engine and data service, and closes. It extends the Manageable, Discardable
 * and Referable contracts, so implementations also meet those.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.Referable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.rptservice.structurengine.api.StructureJetEngine;

public interface StructuredEngine extends Manageable, Discardable, Referable {

    ParameterEngine getParameterEngine();

    void init(Map<String, Object> requestParams) throws WRException;

    WebReport getWebReport();

    ReportInfoImpl getReportInfo() throws WRException;

    String getCurrentReportSheet();

    int getMemoryVersion();

    ActionResult doAction(ID reportID, ID invoker, ActionParameter param);

    WebRptObject getComponent(String reportName, String curSheetName) throws WRException;

    Collection<Property> getComponentProperties(String id, String curSheetName, Property... props) throws WRException;

    /**
     * Each data getter takes a component id, a sheet or module name and an AdapterInfo, and
     * returns the model of its own kind.
     */
    ChartDataModel getChartData(String id, String module, AdapterInfo adapterInfo) throws WRException;

    CrosstabDataModel getCrosstabData(String id, String sheet, AdapterInfo adapterInfo) throws WRException;

    TableDataModel getTableData(String id, String sheet, AdapterInfo adapterInfo) throws WRException;

    ValuesDataModel getColumnValues(String id, String sheet, AdapterInfo adapterInfo) throws WRException;

    GMapDataModel getGMapDataModel(String id, String sheet, AdapterInfo adapterInfo) throws WRException;

    SimpleDCDataModel getSimpleDCDataModel(String id, String sheet, AdapterInfo adapterInfo) throws WRException;

    List<String> getFilterCtrlValues(String id);

    Collection<ReportParameter> getParameters(String sheetName) throws WRException;

    Collection<ReportParameter> setParameter(String sheetName, String paramName, String[] val) throws WRException;

    Map<String, Map> getComponentExpressions(String id);

    void closeEngine();

    /**
     * canBckward and canForward take an int whose meaning is set by each implementation.
     */
    boolean canBckward(final int s);

    boolean canForward(final int s);

    boolean canUndo();

    boolean canRedo();

    StructureJetEngine getJetEngine();

    JDataService getDataService();
}
