/*
 * Opens a report for a user and runs it once on a new channel. The report comes from either a link
 * definition in jrd_objdef or from separate report and catalog definitions. doAction builds the
 * report info and web report, turns any link conditions into per-component filters, and creates a
 * coordinator, a studio engine and a channel that share one "main" relation. It then prepares the
 * parameter and parameter-form engines and calls execute, which passes the request's properties to
 * RunReportAction through the engine. As a Task, execute depends on doAction having set params,
 * channel and E first.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.LinkConditionDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.LinkPathDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.ParameterFormEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.AbstractEngine;
import com.mirevo.web.modules.webreport.service.ChannelManager;
import com.mirevo.web.modules.webreport.service.CoordinatorManager;
import com.mirevo.web.modules.webreport.service.EngineManager;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.modules.webreport.service.WRPTServiceContext;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.concurrent.Task;
import com.mirevo.web.util.concurrent.TaskContext;
import com.mirevo.web.util.concurrent.TaskListener;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptObject;
import jet.report.JetRptParamForm;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;

public final class OpenReportAction extends WRPTSAbstractAction implements Task {
	/**
	 * The request is kept so execute can copy its properties into the run request, and res holds
	 * execute's outcome for doAction to return.
	 */
	private ActionParameter params;
	private ActionResultImpl res;

	public ActionResultImpl doAction(ActionParameter params) throws WRException {
		this.params = params;
		Properties props = params.getAllParameters();
		UserInfo user = (UserInfo) params.getParameter("jrd_userinfo");
		ID channel_id = (ID) props.get("jrd_channel");
		ID tid = (ID) props.get("jrd_window");

		ResourceDef rptDef = null;
		ResourceDef catDef = null;
		Map<String, IExpression> filters = null;
		String lDef = props.getProperty("jrd_objdef");
		LinkDef linkDef = null;
		// A null or whitespace-only jrd_objdef means a plain open, where the report and catalog
		// each come from their own JSON parameter; otherwise the value is a link definition that
		// names both.
		if ((lDef == null) || (lDef.trim().length() == 0)) {
			String tmp = (String) params.getParameter("jrd_report");
			try {
				rptDef = ResourceDef.parse(tmp);
			} catch(JSONException e) {
				throw new WRException(196610, e);
			}

			tmp = (String) params.getParameter("jrd_catalog");
			try {
				catDef = ResourceDef.parse(tmp);
			} catch(JSONException e) {
				throw new WRException(196610, e);
			}
		} else {
			try {
				linkDef=LinkDef.parse(lDef);
			} catch(JSONException e) {
				throw new WRException(196610, e);
			}
			if (Logger.T)
				Logger.logT("Open Link Report ::"+lDef);
			rptDef = linkDef.getLinkReportDef();
			catDef = new ResourceDef(linkDef.getLinkedCatalogName(), -1, false);
		}

		ReportInfoImpl rptInfo = (ReportInfoImpl) ResourceKit.createReportInfo(user, rptDef, catDef);
		rptInfo.setIsDirtyReport(false);

		WebReport wrpt = ResourceKit.createWebReport(rptInfo);
		// filters stays null unless a link definition carries at least one condition, and that
		// null is what setLinkExp receives.
		if (linkDef != null) {
			Collection<LinkConditionDef> lconDefs=linkDef.getLinkedContditions();
			if (Logger.T)
				Logger.logT("Link condition is ::"+lconDefs);
			if ((lconDefs!=null) && (lconDefs.size()>0)) {
				filters = buildMultiFilters(wrpt, lconDefs);
			}
		}

		Map<String, Object> map = new HashMap<String, Object>();
		WRPTServiceContext ctx = this.env.getServiceContext();
		String[] sheets = rptInfo.getAllSheetsName();
		// If the service context's sheet count comes back zero or below, the open is aborted
		// before any coordinator, engine or channel exists, so there is nothing to release.
		int remaining = ctx.increaseNumber(sheets.length);
		if (remaining <= 0)
			throw new WRException(524302);

		if (remaining == sheets.length) {
			map.put("open.sheets", sheets);
		} else {
			int count = sheets.length - remaining;
			String[] openSheets = new String[count];
			System.arraycopy(sheets, 0, openSheets, 0, count);
			map.put("open.sheets", openSheets);
		}

		wrpt.setOpenSheets(sheets);

		// Order matters from here on. The engine needs the coordinator and the channel needs both.
		// The same relation Properties, keyed by report-set and current-sheet names, goes into the
		// coordinator's engine relations and the channel's relation table.
		this.G = CoordinatorManager.getInstance().createCoordinator(user);
		Properties engineRelation = new Properties();
		engineRelation.put("relation", "main");
		engineRelation.put(LinkPathDef.RPTSET, wrpt.getReportInfo().getReportName());
		engineRelation.put(LinkPathDef.REPORT, wrpt.getReportInfo().getCurrentSheetName());

		this.E = EngineManager.getInstance().createStudioEngine(this.G, wrpt);
		AbstractEngine aE = (AbstractEngine) this.E;
		aE.buildEngineEnv(ctx, rptInfo, props);

		this.G.addEERelation(null, this.E.getID(), engineRelation);
		this.channel = ChannelManager.getInstance().createChannel(this.G, this.E, user, channel_id, tid);

		RelationTable ccrt = new RelationTable();
		ccrt.addRelation(null, channel_id, engineRelation);
		this.channel.setCCRT(ccrt);

		aE.setReportChannel(this.channel);
		this.G.bindChannelWithEngine(this.E, this.channel);
		StudioEngine sE = (StudioEngine) this.E;
		sE.initParameterEngine();

		// initParamFormEnv reads this.E and its service context, so it must run after the engine
		// is created and its environment built.
		initParamFormEnv(wrpt);

		aE.setLinkExp(filters);
		this.execute();
		return this.res;
	}

	/**
	 * The engine runs RunReportAction on this channel with the open request's properties. The
	 * terminal ID is stamped on every result, but the channel ID only on a successful one.
	 */
	public void execute() {
		ActionParameterImpl runParam = new ActionParameterImpl(RunReportAction.class.getSimpleName());
		runParam.setAllParameters(this.params.getAllParameters());

		ID tid = this.channel.getTerminalID();
		this.res = (ActionResultImpl) this.E.doAction(this.channel.getID(), tid, runParam);
		this.res.setTerminalID(tid);
		if (this.res.isOK())
			this.res.setChannelID(this.channel.getID());
	}

	public ID getID() {
		return Tools.parseID(this.actionName);
	}

	/**
	 * Task hooks are accepted and ignored.
	 */
	public void setTaskContext(TaskContext context) {
	}

	public void setTaskListener(TaskListener listener) {
	}

	/**
	 * Collects every parameter form nested anywhere in the current sheet. Only forms that target
	 * other reports get a ParameterFormEngine, which is stored on the engine under the form's
	 * instance name.
	 */
	private void initParamFormEnv(WebReport wrpt) {
		JetRptReport rpt = wrpt.getJetRptSet().getCurReport();
		List<JetRptParamForm> forms = new ArrayList<JetRptParamForm>();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(rpt, JetRptParamForm.class, forms);
		int size = forms.size();
		for (int i = 0; i < size; ++i) {
			JetRptParamForm form = forms.get(i);
			boolean isOther = form.isTargetOthers();
			if (isOther) {
				List<String> targetRpts = form.getTargetReports();
				ParameterFormEngine p = TemplateKit.createParameterEngine(targetRpts.toArray(new String[0]), wrpt, (AbstractEngine) this.E, ((AbstractEngine) this.E).getServiceContext().getDataService());
				((AbstractEngine) this.E).putParamFormENV(form.getInstName(), p);
			}
		}
	}

	/**
	 * Maps each linked component name to its translated condition. Components without a data set
	 * and conditions with no expression are skipped, and a later condition naming the same
	 * component replaces the earlier one. The result may be empty.
	 */
	private Map<String, IExpression> buildMultiFilters(WebReport wrpt, Collection<LinkConditionDef> linkconDefs)
			throws WRException {
		Map<String, IExpression> filterMap = new HashMap<String, IExpression>();
		for (LinkConditionDef lDef : linkconDefs) {
			Collection<String> comps = lDef.getLinkedComponentNames();
			Expression expObj = lDef.getConditionExpression();
			for (String comp : comps) {
				if (checkDataSet(comp, wrpt)) {
					if (expObj != null) {
						filterMap.put(comp, ExpressionKit.transExpression(expObj));
					}
				}
			}
		}
		return filterMap;
	}

	/**
	 * A component counts as a filter target only when ComponentKit resolves a data set for it. A
	 * failure is logged rather than thrown, so one bad name does not stop the open.
	 */
	private boolean checkDataSet(String compName, WebReport wrpt) throws WRException {
		JetRptObject comp = (JetRptObject) wrpt.getJetRptSet().getCurReport().nameToObject(compName);
		DataSet ds = ComponentKit.getDataSet(comp);
		if (ds == null) {
			Logger.logE(new WRException(524303, "Error Object(cannot get related DataSet) for link condition:"
					+ compName));
			return false;
		}
		return true;
	}
}
