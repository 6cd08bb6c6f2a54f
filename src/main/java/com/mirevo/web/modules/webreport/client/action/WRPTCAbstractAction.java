package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTCAction;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.WindowManager;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Base of the studio's client actions. checkActionEnv reads the request: its parameters
 * (reqParams, and Aparam named by "jrd_action"), the window ("jrd_window") and channel
 * ("jrd_channel") ids, the window with its user and locale, and the report service.
 */
public abstract class WRPTCAbstractAction implements WRPTCAction {

	/**
	 * The key of the wizard's WizardDef among a window's objects.
	 */
	public static final ID WIZARDDEF = Tools.parseID("wizarddef");

	protected ServletContext context;
	protected Map<String, Object> reqParams;
	protected ActionParameter Aparam;
	protected ID tid;
	protected ID channel_id;
	protected ReportWindow win;
	protected UserInfo user;
	protected Locale locale;
	protected WebReportService WRS;

	public void init(ServletContext context) throws WRException {
		this.context = context;
	}

	public void beforeAction(ServletRequest req, ServletResponse res) {
	}

	public abstract int doAction(ServletRequest req, ServletResponse res) throws WRException;

	public void afterAction(int error, ServletRequest req, ServletResponse res) {
	}

	/**
	 * Reads the request. An unknown window gives the error recorded when it expired, or 524305.
	 */
	protected void checkActionEnv(ServletRequest req) throws WRException {
		reqParams = new HashMap<String, Object>();
		for (Enumeration<?> e = req.getParameterNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			reqParams.put(key, req.getParameter(key));
		}
		String action = req.getParameter("jrd_action");
		ActionParameterImpl ap = new ActionParameterImpl(action != null ? action : getClass().getSimpleName());
		for (Map.Entry<String, Object> en : reqParams.entrySet()) {
			ap.setParameter(en.getKey(), en.getValue());
		}
		Aparam = ap;
		locale = req.getLocale();
		tid = Tools.parseID(req.getParameter("jrd_window"));
		channel_id = Tools.parseID(req.getParameter("jrd_channel"));
		if (tid == null) {
			throw new WRException(524293, "The jrd_window can not be null.");
		}
		win = getWindowManager().getWindow(tid);
		if (win == null) {
			Result expired = getWindowManager().isExpiredId(tid);
			if (expired != null && expired.getException() != null) {
				throw expired.getException();
			}
			throw new WRException(524305);
		}
		user = win.getUserInfo();
		if (user != null && user.getLocale() != null) {
			locale = user.getLocale();
		}
		WRS = WRPTClientContext.getWebReportService();
	}

	/**
	 * The temporary folder of the window.
	 */
	protected String getTemporayPath() {
		return win.getTemporaryPath();
	}

	/**
	 * The report service of the studio.
	 */
	protected WebReportService getWebReportService() throws WRException {
		return WRPTClientContext.getWebReportService();
	}

	protected ID getWindowID() {
		return tid;
	}

	protected ID getChannelID() {
		return channel_id;
	}

	protected WindowManager getWindowManager() {
		return WRPTClientContext.getWindowManager();
	}

	/**
	 * Writes the error as the response and gives its code.
	 */
	protected int writeErrorPage(ServletResponse res, WRException we) {
		return writeErrorMessage(res, we, locale);
	}

	/**
	 * Writes the error as the response and gives its code.
	 */
	protected int writeErrorMessage(ServletResponse res, WRException we, Locale locale) {
		try {
			Message.writeErrorMessage(null, res, we, locale);
		} catch (IOException e) {
			Logger.logE(e);
		}
		return we.getErrorCode();
	}

	/**
	 * Writes the result (its object, or its error) as the response and gives its error code.
	 */
	protected int writeResultMessage(ServletResponse res, Result result, Locale locale) {
		res.setContentType("text/html; charset=utf-8");
		try {
			res.getWriter().write(new Message(result.getResultObject(), result.getException()).toString());
		} catch (IOException e) {
			Logger.logE(e);
		}
		return result.getErrorCode();
	}
}
