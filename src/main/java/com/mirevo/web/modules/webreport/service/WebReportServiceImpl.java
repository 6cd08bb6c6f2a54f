/*
 * Implements the studio's report service as a server-managed service. The server calls init to
 * store its environment, start to build the studio service context from it, and stop to destroy
 * that context again, while the constructor records each new object as the shared instance.
 * Requests for a window (tid) and a channel id resolve the channel through getChannel and delegate
 * to it, so they need a context from WRPTServiceContext.getInstance(). A WRException from lookup
 * or delegation is logged and returned inside the result object instead of thrown; openReport
 * instead runs an action made by the action factory.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Result;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.webreport.service.action.WRPTSActionFactory;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.util.ID;
import java.util.Properties;
import jet.JException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

/**
 * The report studio service of the report server, a managed service; the last one made is the
 * one getInstance gives (the remote service and the dashboard actions use it).
 */
public final class WebReportServiceImpl implements WebReportService, ManagedService {

	/**
	 * Holds the most recently constructed service; getInstance returns it, or null if none was
	 * built yet. Both the write and the read lock the class object, so a thread calling
	 * getInstance sees the latest assignment.
	 */
	private static WebReportServiceImpl instance;

	/**
	 * Set by init and read only by start, so start must run after init to pass the server
	 * environment on.
	 */
	private ServiceEnv env;

	public WebReportServiceImpl() {
		// Locks WebReportServiceImpl.class, the same monitor the static synchronized getInstance
		// uses, which pairs this write with that read.
		synchronized (WebReportServiceImpl.class) {
			instance = this;
		}
	}

	public static synchronized WebReportServiceImpl getInstance() {
		return instance;
	}

	/**
	 * Reports the type under the interface's fully qualified name rather than this implementation
	 * class.
	 */
	public String getType() {
		return WebReportService.class.getName();
	}

	public ServiceSummary getSummary() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init(ServiceEnv env) throws JException {
		this.env = env;
	}

	/**
	 * Makes the studio's service context on the server's environment.
	 */
	public void start() {
		// The new context is not kept in a field; stop reaches it later through
		// WRPTServiceContext.getInstance().
		new WRPTServiceContext(env);
	}

	public void stop() {
		WRPTServiceContext ctx = WRPTServiceContext.getInstance();
		// A null context is skipped, so calling stop with no current context has no effect and
		// throws nothing.
		if (ctx != null) {
			ctx.destroy();
		}
	}

	/**
	 * The channel of the id; error 524306 when it has expired, 524290 when there is none.
	 */
	private ReportChannelImpl getChannel(ID channel_id) throws WRException {
		// Channels are looked up in the context's manager; a null answer covers both unknown and
		// expired ids, which isExpiredId tells apart.
		ChannelManager CM = WRPTServiceContext.getInstance().getChannelManager();
		ReportChannelImpl channel = CM.getChannel(channel_id);
		if (channel == null) {
			// For example, an expired id gives error 524306 and an id the manager does not report
			// as expired gives 524290; either way the message is "channel=" plus the id.
			throw new WRException(CM.isExpiredId(channel_id) ? 524306 : 524290, "channel=" + channel_id);
		}
		return channel;
	}

	public ActionResult closeReportChannel(ID tid, ID channel_id) {
		// Only WRException is caught and turned into an error result after logging; other runtime
		// exceptions from the channel reach the caller, and a success returns an empty
		// ActionResultImpl.
		try {
			getChannel(channel_id).closeReportChannel(tid);
			return new ActionResultImpl();
		} catch (WRException we) {
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
	}

	public ActionResult createReport(ID tid, UserInfo user, ActionParameter param) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ActionResult doAction(ID tid, ID channel_id, ActionParameter param) {
		try {
			// The channel's own ActionResult is passed back unchanged; only a failed lookup or a
			// WRException builds one here.
			return getChannel(channel_id).doAction(tid, param);
		} catch (WRException we) {
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
	}

	public Result getChartData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The web object of the channel's report component (the report set for no name); error 524296
	 * for a name the report has not.
	 */
	public Result getComponent(ID tid, ID channel_id, String subReport, String compName) {
		try {
			// Wraps the channel's component in a ResultImpl; on WRException the same class carries
			// the error instead, so callers check the result rather than catch.
			return new ResultImpl(getChannel(channel_id).getComponent(tid, subReport, compName));
		} catch (WRException we) {
			Logger.logE(we);
			return new ResultImpl(we);
		}
	}

	public Result getComponentProperties(ID tid, ID channel_id, String subReport, String compName, Property ... props) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getCrosstabData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getDocumentInfos(String user_id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getDocumentTag(ID doc_id, String docPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getDataContainerInfos(ID tid, ID channel_id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getFilterComponents(ID tid, ID channel_id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getLinkDef(ID tid, ID channel_id, String compName, int... axis) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getLinkAnchorDef(ID tid, ID channel_id, String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The parameters of the channel's current report (or of the parameter form named), with their
	 * current values.
	 */
	public Result getParameters(ID tid, ID channel_id, String paramForm) {
		try {
			// The channel's parameters are wrapped in a JCollection of ReportParameter before
			// going into the result.
			return new ResultImpl(new JCollection<ReportParameter>(getChannel(channel_id).getParameters(tid, paramForm)));
		} catch (WRException we) {
			Logger.logE(we);
			return new ResultImpl(we);
		}
	}

	public Result getReportInfo(ID tid, ID channel_id, Properties info) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getReportInfo(ResourceDef rptDef, ResourceDef catDef, UserInfo user) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getReportResource(ID tid, ID channel_id, String subReport, int dcType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getComponentUsedResource(ID tid, ID channel_id, String subReport, String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getDataContainerInfo(ID tid, ID channel_id, String subReport, String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getResourceRealPath(ID tid, ID channel_id, String resName, int type) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getSecurityPolicies(ID tid, ID channel_id, String ds) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getServerResourceTree(String user_id, String path, String ext, boolean recursive, int permission) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getSortableComponents(ID tid, ID channel_id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getSupportedFontNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getSupportedReportStyles() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getAvailablePrinters() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getTableData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info) {
		try {
			// The channel's table data, read with the caller's adapter info, is wrapped in a
			// TableDataResult.
			return new ResultImpl(new TableDataResult(getChannel(channel_id).getTableData(tid, subReport, compName, info)));
		} catch (WRException we) {
			Logger.logE(we);
			return new ResultImpl(we);
		}
	}

	/**
	 * Opens the report ("jrd_report") of the catalog ("jrd_catalog") for the user in a new channel
	 * of the window and runs it (OpenReportAction).
	 */
	public ActionResult openReport(ID tid, UserInfo user, ActionParameter param) {
		// These three entries are what the open action receives: the user, the window id and a
		// fresh id from Tools.getUniqueID for the channel it will open.
		param.setParameter("jrd_userinfo", user);
		param.setParameter("jrd_window", tid);
		param.setParameter("jrd_channel", Tools.getUniqueID());
		try {
			// The environment handed to the action offers only the service context; engine,
			// coordinator and channel are null because the action is made before any channel for
			// this request. A WRException from creating or running the action ends in the catch
			// below.
			return WRPTSActionFactory.createAction("OpenReportAction", new WRPTSActionEnv() {
				public WRPTServiceContext getServiceContext() { return WRPTServiceContext.getInstance(); }
				public StructuredEngine getStructuredEngine() { return null; }
				public Coordinator getCoordinator() { return null; }
				public ReportChannelImpl getReportChannel() { return null; }
			}).doAction(param);
		} catch (WRException we) {
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
	}

	/**
	 * The window tells that it is still there: its channel is kept alive (524291 for another
	 * window's channel).
	 */
	public ActionResult refresh(ID tid, ID channel_id) {
		try {
			// The channel's own result is returned; lookup failures still come back as an error
			// result.
			return getChannel(channel_id).refresh(tid);
		} catch (WRException we) {
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
	}

	/**
	 * Sets the values of a parameter of the channel's report (a next run takes them); gives the
	 * parameters as they then are.
	 */
	public Result setParameter(ID tid, ID channel_id, String paramForm, String paramName, String[] paramValues) {
		try {
			// Gives the channel's parameter list after the change, wrapped the same way
			// getParameters does.
			return new ResultImpl(new JCollection<ReportParameter>(getChannel(channel_id).setParameter(tid, paramForm, paramName, paramValues)));
		} catch (WRException we) {
			Logger.logE(we);
			return new ResultImpl(we);
		}
	}

	public Result getServerSideDisplayMode() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getDetailDef(ID tid, ID channel_id, String compName, DetailDef def) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getColumnValues(ID tid, ID channel_id, String subReport, String compName, AdapterInfo adInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getChannelRelations(ID tid, ID channel_id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result sayHello() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getSystemFieldValue(ID tid, ID channel_id, String inst) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getParamFieldValue(ID tid, ID channel_id, String inst) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getAllChannelInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getLicenseInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Result getGoogleMapData(ID tid, ID channel_id, String subReport, String compName, AdapterInfo info) {
		throw new UnsupportedOperationException("not written yet");
	}
}
