/*
 * Declares one report window of a client terminal. WRPTCAbstractAction.checkActionEnv looks it up
 * by the jrd_window id through the window manager, and actions then read its user, NLS provider
 * and temporary folder. It holds objects keyed by ID, such as WRPTCAbstractAction.WIZARDDEF, and
 * reports by channel id, one of which can be set as current.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ResultObject;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkPathDef;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import jet.server.api.ExpiryListener;
import jet.server.api.UserSession;

/**
 * A report window of a client terminal: its user, NLS, objects by ID, reports by channel and
 * heartbeat.
 */
public interface ReportWindow extends ResultObject, ExpiryListener, Manageable {

	public void bindUserSession(UserSession session);

	public String getDictionary();

	public String getNLSText(String key);

	public String getNLSDesc(String key);

	/**
	 * When this user has a locale, checkActionEnv uses it in place of the request's locale.
	 */
	public UserInfo getUserInfo();

	public NLSProvider getNLSProvider();

	public void setNLSProvider(NLSProvider nlsProvider);

	public Object getObject(ID key);

	public void putObject(ID key, Object obj);

	public void rmvObject(ID key);

	/**
	 * UpLoadFileAction saves uploads under this path, and DnLoadFileAction appends the requested
	 * file name directly to it.
	 */
	public String getTemporaryPath();

	public void close(boolean cleansession);

	public Report getReport();

	public Report getReport(ID channel_id);

	public void setCurrentReportAs(ID channel_id);

	public void updateHeartbeat();

	public boolean isActiveWindow();

	public void refresh();

	public void destroy();

	public LinkPathDef getLinkPathDef();

	public JSONObject toJSONObject() throws JSONException;

	public KVMapDef getWindowStatus();

	public KVMapDef setWindowStatus(KVMapDef kvMap) throws WRException;
}
