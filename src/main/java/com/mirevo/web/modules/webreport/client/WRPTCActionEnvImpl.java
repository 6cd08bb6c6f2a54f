/*
 * Bundles the report window and action parameter for one action, gives access to the web report
 * service and NLS provider, and offers a key/value map for values shared during the action.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.WebReportService;

import java.util.HashMap;

public final class WRPTCActionEnvImpl implements WRPTCActionEnv {
	private ReportWindow		win;
	private ActionParameter		param;
	/**
	 * Created on the first put; get before that returns null.
	 */
	private HashMap<String, Object>		xmap;
	
	public WRPTCActionEnvImpl(ReportWindow win, ActionParameter param) {
		this.win = win;
		this.param = param;
	}

	@Override
	public ReportWindow getReportWindow() {
		return this.win;
	}

	@Override
	public NLSProvider getNLSProvider() {
		// Without a window, the provider for a null locale is used.
		return win != null ? win.getNLSProvider() : WRPTClientContext.getNLSProvider(null);
	}

	@Override
	public ActionParameter getActionParameter() {
		return this.param;
	}

	@Override
	public Object get(String key) {
		return xmap != null ? xmap.get(key) : null;
	}

	@Override
	public void put(String key, Object obj) {
		if (xmap == null) {
			xmap = new HashMap<String, Object>();
		}
		xmap.put(key, obj);
	}

	@Override
	public WebReportService getWebReportService() throws WRException {
		return WRPTClientContext.getWebReportService();
	}
}
