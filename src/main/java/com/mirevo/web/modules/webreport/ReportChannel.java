/*
 * Declares what a terminal can do with one open report: run actions and refreshes, read report
 * info, parameters and relations, and query components and their chart, crosstab, table and column
 * data. Most methods take the asking terminal's tid besides the terminal getTerminalID records.
 * Data queries declare WRException, while doAction, refresh, getLinkAnchorDef and
 * getFilterCtrlValues declare none.
 */
package com.mirevo.web.modules.webreport;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChannelInfo;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.SecurityDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.webreport.service.Coordinator;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Relation;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;

/**
 * A report channel: what a terminal does with one open report, through its engine.
 */
public interface ReportChannel {

	public ID getTerminalID();

	public ChannelInfo getChannelInfo();

	public UserInfo getUserInfo();

	/**
	 * Unlike closeChannel, this form is asked by a terminal, answers with a boolean and can throw
	 * WRException.
	 */
	public boolean closeReportChannel(ID tid) throws WRException;

	public void closeChannel();

	/**
	 * Action and refresh give an ActionResult and declare no checked exception.
	 */
	public ActionResult doAction(ID tid, ActionParameter param);

	public ActionResult refresh(ID tid);

	public ReportInfoImpl getReportInfo(ID tid, Properties info) throws WRException;

	public String getResourceRealPath(ID tid, String resName, int type) throws WRException;

	public Collection<ReportParameter> getParameters(ID tid, String paramForm) throws WRException;

	/**
	 * Gives back a collection of ReportParameter, just as getParameters does.
	 */
	public Collection<ReportParameter> setParameter(ID tid, String paramForm, String paramName, String[] paramValues) throws WRException;

	public Collection<Relation> getChannelRelations(ID tid) throws WRException;

	/**
	 * Paired with revokeToken; neither takes a terminal id or returns anything.
	 */
	public void grantToken();

	public void revokeToken();

	/**
	 * The engine and coordinator are reached here without a terminal id.
	 */
	public StructuredEngine getEngine();

	public Coordinator getCoordinator();

	public WebRptObject getComponent(ID tid, String subReport, String compName) throws WRException;

	public Collection<Property> getComponentProperties(ID tid, String subReport, String compName, Property... props) throws WRException;

	public ChartDataModel getChartData(ID tid, String subReport, String compName, AdapterInfo info) throws WRException;

	public CrosstabDataModel getCrosstabData(ID tid, String subReport, String compName, AdapterInfo info) throws WRException;

	public TableDataModel getTableData(ID tid, String subReport, String compName, AdapterInfo info) throws WRException;

	/**
	 * Takes a data-container type code instead of a component name.
	 */
	public JNode getReportResource(ID tid, String subReport, int dcType) throws WRException;

	public JNode getComponentUsedResource(ID tid, String subReport, String compName) throws WRException;

	public DContainerInfo getDataContainerInfo(ID tid, String subReport, String compName) throws WRException;

	public Collection<SecurityDef> getSecurityPolicies(ID tid, String ds) throws WRException;

	/**
	 * axis is varargs and may be empty.
	 */
	public LinkDef getLinkDef(ID tid, String compName, int... axis) throws WRException;

	public LinkAnchorDef getLinkAnchorDef(ID tid, String compName);

	/**
	 * Takes a DetailDef and returns one, with the component named by compName.
	 */
	public DetailDef getDetailDef(ID tid, String compName, DetailDef def) throws WRException;

	public ValuesDataModel getColumnValues(ID tid, String subReport, String compName, AdapterInfo info) throws WRException;

	/**
	 * Takes a filter control name but no subreport, and gives the values as strings.
	 */
	public List<String> getFilterCtrlValues(ID tid, String filterCtrlName);

	/**
	 * Both field-value lookups pick their field by an instance string.
	 */
	public FieldDataResult getSystemFieldValue(ID tid, String inst) throws WRException;

	public FieldDataResult getParamFieldValue(ID tid, String inst) throws WRException;
}
