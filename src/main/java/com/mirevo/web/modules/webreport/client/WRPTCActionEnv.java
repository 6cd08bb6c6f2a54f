package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.WebReportService;

/**
 * What a client action of the studio sees: its window, NLS, parameters, keyed objects and the
 * report service.
 */
public interface WRPTCActionEnv {

	public ReportWindow getReportWindow();

	public NLSProvider getNLSProvider();

	public ActionParameter getActionParameter();

	public Object get(String key);

	public void put(String key, Object obj);

	public WebReportService getWebReportService() throws WRException;
}
