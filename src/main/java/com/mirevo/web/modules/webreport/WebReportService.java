/*
 * Declares the report studio's service operations. Most take the window id tid and a channel id.
 * WRPTCAbstractAction.checkActionEnv parses these from the request's jrd_window and jrd_channel
 * and fetches the service beside them, so a call addresses one report on one window. Operations
 * that open, create, act on, refresh or close a report give an ActionResult, and the others give a
 * Result. WRPTCAbstractAction.writeResultMessage writes a Result's object or exception as the
 * response. A few, such as the resource tree, fonts, printers and license, take no window at all.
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
import java.util.Properties;
import jet.dataservice.api.adapter.AdapterInfo;

/**
 * The report studio service: channels, reports, components and their data, by terminal and
 * channel.
 */
public interface WebReportService {

	public ActionResult closeReportChannel(ID tid, ID channel_id);

	/**
	 * createReport and openReport take a user and action parameters but no channel id, unlike the
	 * calls that act on a report already open.
	 */
	public ActionResult createReport(ID tid, UserInfo user, ActionParameter param);

	public ActionResult doAction(ID tid, ID channel_id, ActionParameter param);

	public Result getChartData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info);

	public Result getComponent(ID tid, ID channel_id, String subReport, String compName);

	/**
	 * props is a varargs list, so a call may name any number of properties, none included.
	 */
	public Result getComponentProperties(ID tid, ID channel_id, String subReport, String compName, Property ... props);

	public Result getCrosstabData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info);

	public Result getDocumentInfos(String user_id);

	public Result getDocumentTag(ID doc_id, String docPath);

	public Result getDataContainerInfos(ID tid, ID channel_id);

	public Result getFilterComponents(ID tid, ID channel_id);

	/**
	 * axis is varargs as well, so a call may give no axis at all.
	 */
	public Result getLinkDef(ID tid, ID channel_id, String compName, int... axis);

	public Result getLinkAnchorDef(ID tid, ID channel_id, String compName);

	public Result getParameters(ID tid, ID channel_id, String paramForm);

	/**
	 * This overload reaches the report through window and channel, while the one below takes
	 * resource definitions and a user and no window.
	 */
	public Result getReportInfo(ID tid, ID channel_id, Properties info);

	public Result getReportInfo(ResourceDef rptDef, ResourceDef catDef, UserInfo user);

	public Result getReportResource(ID tid, ID channel_id, String subReport, int dcType);

	public Result getComponentUsedResource(ID tid, ID channel_id, String subReport, String compName);

	public Result getDataContainerInfo(ID tid, ID channel_id, String subReport, String compName);

	public Result getResourceRealPath(ID tid, ID channel_id, String resName, int type);

	public Result getSecurityPolicies(ID tid, ID channel_id, String ds);

	public Result getServerResourceTree(String user_id, String path, String ext, boolean recursive, int permission);

	public Result getSortableComponents(ID tid, ID channel_id);

	public Result getSupportedFontNames();

	public Result getSupportedReportStyles();

	public Result getAvailablePrinters();

	public Result getTableData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info);

	public ActionResult openReport(ID tid, UserInfo user, ActionParameter param);

	public ActionResult refresh(ID tid, ID channel_id);

	/**
	 * paramValues is an array, so one call carries every value of a parameter that holds several.
	 */
	public Result setParameter(ID tid, ID channel_id, String paramForm, String paramName, String[] paramValues);

	public Result getServerSideDisplayMode();

	public Result getDetailDef(ID tid, ID channel_id, String compName, DetailDef def);

	public Result getColumnValues(ID tid, ID channel_id, String subReport, String compName, AdapterInfo adInfo);

	public Result getChannelRelations(ID tid, ID channel_id);

	public Result sayHello();

	public Result getSystemFieldValue(ID tid, ID channel_id, String inst);

	public Result getParamFieldValue(ID tid, ID channel_id, String inst);

	public Result getAllChannelInfo();

	public Result getLicenseInfo();

	public Result getGoogleMapData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info);
}
