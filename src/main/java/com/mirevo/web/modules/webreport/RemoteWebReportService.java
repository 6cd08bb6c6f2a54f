/*
 * Declares the web report service as RMI remote calls. Most calls name the terminal by tid and the
 * open report by channel_id, and many narrow further to a component by subReport and compName. A
 * few, such as the document infos, resource tree, fonts, printers, styles and license, name no
 * channel. Action calls answer with ActionResult, the others with Result, and each call can fail
 * with RemoteException.
 */
package com.mirevo.web.modules.webreport;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.util.ID;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import jet.dataservice.api.adapter.AdapterInfo;

/**
 * The WebReportService over RMI; every call gives a Result.
 */
public interface RemoteWebReportService extends Remote {

	public ActionResult closeReportChannel(ID tid, ID channel_id) throws RemoteException;

	/**
	 * Takes the user and an action parameter instead of a channel id, as openReport does.
	 */
	public ActionResult createReport(ID tid, UserInfo user, ActionParameter param) throws RemoteException;

	public ActionResult doAction(ID tid, ID channel_id, ActionParameter param) throws RemoteException;

	/**
	 * Chart, crosstab, table, column-value and map data all take an AdapterInfo beside the
	 * component's subreport and name.
	 */
	public Result getChartData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo parameter) throws RemoteException;

	public Result getComponent(ID tid, ID channel_id, String subReport, String compName) throws RemoteException;

	/**
	 * The properties are varargs, so a caller may list any number of them, or none.
	 */
	public Result getComponentProperties(ID tid, ID channel_id, String subReport, String compName, Property... properties) throws RemoteException;

	public Result getCrosstabData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo parameter) throws RemoteException;

	public Result getDocumentInfos(String user_id) throws RemoteException;

	public Result getDocumentTag(ID doc_id, String tag) throws RemoteException;

	public Result getDataContainerInfos(ID tid, ID channel_id) throws RemoteException;

	public Result getFilterComponents(ID tid, ID channel_id) throws RemoteException;

	/**
	 * axis_tree is varargs and may be left empty.
	 */
	public Result getLinkDef(ID tid, ID channel_id, String compName,int... axis_tree) throws RemoteException;

	public Result getParameters(ID tid, ID channel_id, String parameterForm) throws RemoteException;

	public Result getReportInfo(ID tid, ID channel_id, Properties properties) throws RemoteException;

	/**
	 * This overload takes document and view resources and a user rather than a terminal and
	 * channel.
	 */
	public Result getReportInfo(ResourceDef doc, ResourceDef view, UserInfo user) throws RemoteException;

	public Result getReportResource(ID tid, ID channel_id, String compName, int type) throws RemoteException;

	public Result getComponentUsedResource(ID tid, ID channel_id, String subReport, String compName) throws RemoteException;

	public Result getDataContainerInfo(ID tid, ID channel_id, String subReport, String compName) throws RemoteException;

	public Result getResourceRealPath(ID tid, ID channel_id, String source, int type) throws RemoteException;

	public Result getSecurityPolicies(ID tid, ID channel_id, String group_id) throws RemoteException;

	/**
	 * Works on the server's resource tree by path, with no terminal or channel.
	 */
	public Result getServerResourceTree(String path, String filter, String group_id, boolean filterByPerm, int perm) throws RemoteException;

	public Result getSortableComponents(ID tid, ID channel_id) throws RemoteException;

	public Result getSupportedFontNames() throws RemoteException;

	public Result getSupportedReportStyles() throws RemoteException;

	public Result getAvailablePrinters() throws RemoteException;

	public Result getTableData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo parameter) throws RemoteException;

	public ActionResult openReport(ID tid, UserInfo user, ActionParameter param) throws RemoteException;

	public ActionResult refresh(ID tid, ID channel_id) throws RemoteException;

	/**
	 * parmValues is an array, so one parameter can be given several values at once.
	 */
	public Result setParameter(ID tid, ID channel_id, String parmForm, String parmName, String[] parmValues) throws RemoteException;

	public Result getServerSideDisplayMode() throws RemoteException;

	public Result getDetailDef(ID tid, ID channel_id, String subreport, DetailDef def) throws RemoteException;

	/**
	 * dcid stands where other calls put compName.
	 */
	public Result getColumnValues(ID tid, ID channel_id, String subReport, String dcid, AdapterInfo parameter) throws RemoteException;

	public Result getChannelRelations(ID tid, ID channel_id) throws RemoteException;

	/**
	 * Takes no argument and names no terminal or channel.
	 */
	public Result sayHello() throws RemoteException;

	public Result getLinkAnchorDef(ID tid, ID channel_id, String doc_module_id) throws RemoteException;

	/**
	 * Like getParamFieldValue, it picks its field by instanceID within the channel.
	 */
	public Result getSystemFieldValue(ID tid,ID channel_id,String instanceID) throws RemoteException;

	public Result getParamFieldValue(ID tid,ID channel_id,String instanceID) throws RemoteException;

	/**
	 * Covers all channels, so it takes no terminal or channel id.
	 */
	public Result getAllChannelInfo() throws RemoteException;

	public Result getLicenseInfo() throws RemoteException;

	public Result getGoogleMapData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo parameter) throws RemoteException;
}
