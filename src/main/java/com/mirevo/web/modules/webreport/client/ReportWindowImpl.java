/*
 * Holds the state of one report client window identified by a terminal ID: a private temp
 * directory under java.io.tmpdir, a store of ID-keyed objects in which reports sit under channel
 * IDs, a status key/value map and a heartbeat time. Localized dictionaries are built once per
 * locale and cached in a static map shared by every instance. bindUserSession registers the window
 * as an expiry listener. close, called directly or through expire, deregisters it, closes stored
 * reports and destroys the other stored objects, so bindUserSession must be called before close.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkPathDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.HashManager;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.ObjectWrapper;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import jet.server.api.UserSession;

public final class ReportWindowImpl implements ReportWindow, Discardable {
	private String sessionId;
	private String tempPath;
	private UserInfo user;
	private ID tid;
	/**
	 * Channel ID that getReport() looks up; set through setCurrentReportAs and dereferenced by
	 * toJSONObject, so it must be set before that is called.
	 */
	private ID curchannel;
	private transient NLSProvider nlsProvider;

	/**
	 * Scratch builder reused by getNLSText and getNLSDesc to assemble provider keys.
	 */
	private StringBuilder buf;
	/**
	 * Holds ObjectWrapper entries keyed by ID; close sets it to null.
	 */
	private transient HashManager xmap;
	private KVMapDef status;

	private transient UserSession session;

	private long lastHeartbeat;

	/**
	 * Static cache of dictionary JSON keyed by locale string, shared by all windows and guarded by
	 * locking on itself.
	 */
	private static HashMap<String, String> dicts = new HashMap<String, String>();
	protected BinaryDataMap dataMap;

	private static final long serialVersionUID = 6217114197866383483L;

	public ReportWindowImpl(String sessionId, ID tid, UserInfo user) {
		this.sessionId = sessionId;
		this.tid = tid;
		this.user = user;
		this.xmap = new HashManager();

		// With tmpdir "/tmp", the path becomes "/tmp/" + tid + "/", a directory per window that
		// close(true) deletes.
		tempPath = System.getProperty("java.io.tmpdir");
		if (!tempPath.endsWith(File.separator)) {
			tempPath += File.separator;
		}
		tempPath += this.tid.toString() + File.separator;
		File f = new File(tempPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		buf = new StringBuilder();
		status = new KVMapDef();
		lastHeartbeat = System.currentTimeMillis();
	}

	@Override
	public void bindUserSession(UserSession session) {
		this.session = session;
		session.addExpiryListener(this);
	}

	@Override
	public String getDictionary() {
		// The key is the locale's toString, so "en_US" and "en" get separate cache entries.
		String key = user.getLocale().toString(), dict = null;

		// Loading inside the lock means only the first caller for a locale builds the dictionary;
		// concurrent callers wait and then reuse it.
		synchronized (dicts) {
			dict = dicts.get(key);
			if (dict == null) {
				dict = loadDict();
				dicts.put(key, dict);
			}
		}

		return dict;
	}

	/**
	 * Dictionary entry pairing a display text with a tooltip; a null field is left out of its
	 * JSON.
	 */
	private class DictItem {
		String text, tip;

		public DictItem(String text, String tip) {
			this.text = text;
			this.tip = tip;
		}

		@Override
		public String toString() {
			return toJSONObject().toString();
		}

		public JSONObject toJSONObject() {
			JSONObject root = new JSONObject();
			try {
				if (text != null) {
					root.put("text", text);
				}
				if (tip != null) {
					root.put("tip", tip);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return root;
		}
	}

	/**
	 * Builds one JSON object that maps every key from WRPTClientContext.getDictKeys to
	 * {"text","tip"}; a key whose put fails is printed and skipped.
	 */
	private String loadDict() {
		JSONObject jdict = new JSONObject();
		HashSet<String> keys = WRPTClientContext.getDictKeys();
		Iterator<String> iter = keys.iterator();
		String key = null;
		DictItem item = null;
		while (iter.hasNext()) {
			key = iter.next();
			item = new DictItem(getNLSText(key), getNLSDesc(key));
			try {
				jdict.put(key, item.toJSONObject());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jdict.toString();
	}

	@Override
	public String getNLSText(String key) {
		// Clears the builder first so the previous call's key is not kept.
		buf.delete(0, buf.length());
		// For key "title" this asks the provider for "nls_title_value".
		buf.append("nls_").append(key).append("_value");
		return getNLSProvider().getNLSValue(buf.toString());
	}

	@Override
	public String getNLSDesc(String key) {
		buf.delete(0, buf.length());
		// For key "title" this asks the provider for "nls_title_descs".
		buf.append("nls_").append(key).append("_descs");
		return getNLSProvider().getNLSValue(buf.toString());
	}

	@Override
	public ID getID() {
		return tid;
	}

	@Override
	public UserInfo getUserInfo() {
		return user;
	}

	@Override
	public NLSProvider getNLSProvider() {
		// Resolved lazily from the user's locale; being transient, it is null after
		// deserialization and is resolved again here.
		if (nlsProvider == null) {
			nlsProvider = WRPTClientContext.getNLSProvider(user.getLocale());
		}
		return nlsProvider;
	}

	@Override
	public void setNLSProvider(NLSProvider nlsProvider) {
		this.nlsProvider = nlsProvider;
	}

	@Override
	public Object getObject(ID key) {
		// An unknown key yields null instead of an exception.
		ObjectWrapper wrapper = (ObjectWrapper) xmap.get(key);
		return wrapper != null ? wrapper.getObject() : null;
	}

	@Override
	public void putObject(ID key, Object obj) {
		xmap.put(new ObjectWrapper(key, obj));
	}

	@Override
	public void rmvObject(ID key) {
		xmap.remove(key);
	}

	@Override
	public String getTemporaryPath() {
		return tempPath;
	}

	/**
	 * Requires a bound session, since the first step deregisters from it.
	 */
	@Override
	public void close(boolean cleansession) {
		session.removeExpiryListener(this);
		session = null;

		if (cleansession) {
			FileUtil.deletePath(tempPath);
		}

		// Reports are closed through their own close, other objects through wrapper.destroy, and
		// each entry is removed from the store.
		Iterator<Manageable> it = xmap.iteratorOfManageables();
		if (it != null) {
			while (it.hasNext()) {
				ObjectWrapper wrapper = (ObjectWrapper) it.next();
				Object o = wrapper.getObject();
				if (o instanceof Report) {
					((Report) o).close();
				} else {
					wrapper.destroy();
				}
				it.remove();
			}
		}

		// From here on, getObject, putObject and refresh have no store to work on.
		xmap = null;

		StackTraceElement caller = Tools.getCaller(2);
		if (Logger.I) {
			StringBuilder buf = new StringBuilder();
			buf.append("A-*-closeWindow");
			buf.append(" window=").append(getID());
			buf.append(" caller=").append(caller.getClassName()).append(".").append(caller.getMethodName());
			Logger.logI(buf.toString());
		}
	}

	@Override
	public Report getReport() {
		return getReport(curchannel);
	}

	@Override
	public Report getReport(ID channel_id) {
		return (Report) getObject(channel_id);
	}

	@Override
	public void setCurrentReportAs(ID channel_id) {
		this.curchannel = channel_id;
	}

	public void updateHeartbeat() {
		lastHeartbeat = System.currentTimeMillis();
	}

	/**
	 * With a heartbeat period of 10000 ms, the window counts as active while its last heartbeat is
	 * at most 30000 ms old.
	 */
	public boolean isActiveWindow() {
		long tmp = System.currentTimeMillis() - lastHeartbeat;
		return tmp <= 3L * WRPTClientContext.getHeartbeatPeriod();
	}

	@Override
	public void refresh() {
		WebReportService ws = WRPTClientContext.getWebReportService();
		// Locks the store, refreshes each report through the service by terminal and channel ID,
		// and stops at the first failed refresh after closing and removing that report, so later
		// reports are not refreshed in this call.
		synchronized (xmap) {
			ObjectWrapper wrapper = null;
			Object o = null;
			Iterator<Manageable> it = xmap.iteratorOfManageables();
			if (it != null) {
				while (it.hasNext()) {
					wrapper = (ObjectWrapper) it.next();
					o = wrapper.getObject();
					if (o instanceof Report) {
						ID channel_id = ((Report) o).getID();
						ActionResult res = ws.refresh(tid, channel_id);
						if (!res.isOK()) {
							((Report) o).close();
							it.remove();
							break;
						}
					}
				}
			}
		}

	}

	@Override
	public void destroy() {
		if (dataMap != null)
			dataMap.destroy();
	}

	@Override
	public void expire(UserSession us) {
		// An expiry from a session other than the bound one is deregistered here; close
		// deregisters from the bound session.
		if (!us.equals(session)) {
			us.removeExpiryListener(this);
		}
		close(true);
		WindowManager WM = WRPTClientContext.getWindowManager();
		// Both steps run under the manager's lock, so code that synchronizes on it sees the
		// closing and the expired result together.
		synchronized (WM) {
			WM.closeWindow(tid);
			WM.putExpiredWindow(tid, new ResultImpl(new WRException(524305)));
		}
	}

	@Override
	public LinkPathDef getLinkPathDef() {
		LinkPathDef def = null;
		try {
			// No report stands under the current channel once a failed refresh removed it.
			Report rpt = getReport();
			if (rpt != null)
				def = rpt.getLinkPathDef();
		} catch (WRException we) {
			Logger.logE(we);
		}
		return def;
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return super.toString();
		}
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("terminal", tid.toString());
		root.put("channel", curchannel.toString());
		root.put("user", user.toJSONObject());
		root.put("status", status.toJSONObject());

		LinkPathDef pathDef = getLinkPathDef();
		// The link path array is added only when a report stands under the current channel.
		if (pathDef != null) {
			root.put(LinkPathDef.LINKPATH, JSONArray.listToJSONArray(pathDef.getLinkPaths()));
		}
		return root;
	}

	@Override
	public KVMapDef getWindowStatus() {
		return this.status;
	}

	@Override
	public KVMapDef setWindowStatus(KVMapDef kvMap) throws WRException {
		// A null map leaves the status unchanged; either way the same live status object is
		// returned.
		if (kvMap == null) {
			return status;
		}
		status.putAll(kvMap);
		return status;
	}

	@Override
	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * The map set here is released by destroy.
	 */
	public final void setBinaryDataMap(BinaryDataMap dataMap) {
		this.dataMap = dataMap;
	}

	public final BinaryDataMap getBinaryDataMap() {
		return this.dataMap;
	}
}
