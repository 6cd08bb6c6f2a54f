package jet.webreport.service.action;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.server.api.PathInfo;
import jet.server.api.ResourceManager;
import jet.server.api.http.HttpUtil;
import jet.web.dhtml.DHTMLConstant;
import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.UserInfo;
import jet.webreport.service.Action;
import jet.webreport.service.ActionEnv;
import jet.webreport.service.ActionResultImpl;
import jet.webreport.service.ReportChannelImpl;
import jet.webreport.service.ResourceKit;

/**
 * Opens the report that the properties name (jrs.report, its catalog jrs.catalog or else the
 * catalog of the report's folder, the parameter values jrs.param$name) for the user in the web
 * viewer's service and runs it. The channel of the opened report set is the viewer's session of
 * it: the result holds the channel id, or error -1 and the message of a failed run.
 */
public class OpenReportAction implements Action {
	private ActionEnv env;

	public OpenReportAction(ActionEnv env) {
		this.env = env;
	}

	public ActionResult doAction(ActionParameter params) throws Exception {
		UserInfo user = (UserInfo) params.getParameter("UserInfo");
		Properties props = (Properties) params.getParameter("Properties");
		DHTMLService service = (DHTMLService) env.getObject("DHTMLService");
		String userId = user.getUserID();
		String report = props.getProperty("jrs.report");
		String catalog = props.getProperty("jrs.catalog");
		if (catalog == null)
			catalog = ResourceKit.getCatalogByReport(userId, report);

		Properties values = new Properties();
		for (Iterator it = props.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (key.startsWith("jrs.param$"))
				values.setProperty(key.substring("jrs.param$".length()), props.getProperty(key));
		}
		String channelId = ReportChannelImpl.makeChannleID();
		Hashtable open = new Hashtable();
		open.put("param_properties", values);
		open.put("rpt_set_id", service.createReportSetId());
		// the latest versions, as the web viewer's open names them
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		PathInfo rpt = rm.getPathInfo(userId, report), cat = rm.getPathInfo(userId, catalog);
		open.put("rpt_set_name", rpt.getRealPath());
		open.put(DHTMLConstant.REPORT_VER_NUM, String.valueOf(rpt.getLatestVersionNumber()));
		open.put("jrs.report", report);
		open.put("report_name", report);
		open.put("catalog_name", catalog);
		open.put(DHTMLConstant.CATALOG_PATH, cat.getPath());
		open.put(DHTMLConstant.CATALOG_VER_NUM, String.valueOf(cat.getLatestVersionNumber()));
		open.put("sessionid", channelId);
		open.put("username", userId);
		open.put("locale", new Locale(user.getLanguage(), user.getCountry()));
		// the report's encoding: the user's, else the engine's default as in the web viewer
		String encoding = user.getEncoding();
		open.put("encoding", encoding != null ? encoding : HttpUtil.getHttpRptServer().getServerEnv().getWebPageOptions().getEngineDefaultEncoding());
		Map info = service.OpenAndGetReportInfo(open);

		ActionResultImpl result = new ActionResultImpl(0);
		if (!"0".equals(info.get("CheckCode"))) {
			Object e = info.get("Exception");
			result.setErrorCode(-1);
			result.setErrorMessage(e instanceof Throwable ? ((Throwable) e).getMessage() : String.valueOf(e));
			return result;
		}
		ReportChannelImpl channel = new ReportChannelImpl(user, channelId, (String) info.get("rptsetid"), false);
		channel.setReportName(report);
		channel.setCatalogName(catalog);
		result.setChannelID(channelId);
		return result;
	}
}
