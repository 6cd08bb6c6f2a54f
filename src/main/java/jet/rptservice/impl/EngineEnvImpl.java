/*
 * Holds the per-run settings a report engine reads: user name, locale, time zone, encoding, NLS
 * parameter, security objects, record limit, listeners, style groups, runtime infos, WHERE
 * overrides and a dynamic query info provider. The constructor takes every value at once, and
 * setters replace single values afterwards. Runtime infos go through
 * EngineRuntimeInfo.createEngineRuntimeInfo both on construction and in setRuntimeInfo, so the
 * stored map holds that factory's results. WHERE names and portions are looked up by data source
 * and then query, with a single fallback value behind each nested map.
 */
package jet.rptservice.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jet.cs.jacl.SecurityData;
import jet.formula.ParamDesc;
import jet.rptengine.EngineListener;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.server.api.SecurityContext;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

public class EngineEnvImpl implements EngineEnv {

	private int limitedRecordNumber;

	private Locale locale;
	private TimeZone timeZone;
	private NLSApplyParam nlsp;
	private SecurityContext secCxt;
	private SecurityData secData;
	private String sid;
	private String encoding;

	/**
	 * Keyed by data source name, then by query name; the inner value is the text returned for that
	 * query by getWherePortion and getWhereName.
	 */
	private HashMap<String, HashMap<String, String>> wherePortions;
	private HashMap<String, HashMap<String, String>> whereNames;

	/**
	 * Fallbacks returned by the where getters only when the nested map is null or has no entry for
	 * the requested data source.
	 */
	private String wherePortion = null, whereName = null;

	private boolean isSingleThread;

	private EngineListener[] engineListeners;

	private IDynamicQueryInfoProvider dynamicQueryInfoProvider;

	/**
	 * Set from cloneRuntimeInfos in the constructor, which always returns a new map, so this is
	 * never null after construction.
	 */
	private HashMap<String, RuntimeInfo> runtimeInfos = null;
	private HashMap<String, String> styleGroups;

	public EngineEnvImpl(String sid, Locale locale, TimeZone timeZone,
			String encoding, NLSApplyParam nlsp, int limitedRecordNumber,
			SecurityContext secCxt, SecurityData secData, String whereName,
			String wherePortion,
			HashMap<String, HashMap<String, String>> wherePortions,
			HashMap<String, HashMap<String, String>> whereNames,
			HashMap<String, RuntimeInfo> runtimeInfos,
			EngineListener[] engineListeners,
			HashMap<String, String> styleGroups,
			IDynamicQueryInfoProvider dynamicQueryInfoProvider,
			boolean isSingleThread) {
		this.sid = sid;
		this.locale = locale;
		this.timeZone = timeZone;
		this.encoding = encoding;
		this.nlsp = nlsp;
		this.secCxt = secCxt;
		this.secData = secData;
		this.limitedRecordNumber = limitedRecordNumber;
		// These maps and the listener array are stored as given, so later changes the caller makes
		// to them are seen here.
		this.wherePortions = wherePortions;
		this.whereNames = whereNames;
		this.engineListeners = engineListeners;
		this.isSingleThread = isSingleThread;
		// Unlike the other maps, this one is rebuilt into a new HashMap, so keys the caller adds
		// or removes later do not appear here.
		this.runtimeInfos = cloneRuntimeInfos(runtimeInfos);
		this.styleGroups = styleGroups;
		this.whereName = whereName;
		this.wherePortion = wherePortion;
		this.dynamicQueryInfoProvider = dynamicQueryInfoProvider;
	}

	public void setNLSParam(NLSApplyParam nlsp) {
		this.nlsp = nlsp;
	}

	public void setSecurityContext(SecurityContext secCxt) {
		this.secCxt = secCxt;
	}

	public void setSecurityData(SecurityData secData) {
		this.secData = secData;
	}

	public void setUserName(String sid) {
		this.sid = sid;
	}

	/**
	 * Replaces fallback and map together; passing a null map makes the fallback answer every
	 * lookup.
	 */
	public void setWherePortions(String wherePortion,
			HashMap<String, HashMap<String, String>> wherePortions) {
		this.wherePortion = wherePortion;
		this.wherePortions = wherePortions;
	}

	public void setWhereNames(String whereName,
			HashMap<String, HashMap<String, String>> whereNames) {
		this.whereName = whereName;
		this.whereNames = whereNames;
	}

	public EngineListener[] getEngineListeners() {
		return this.engineListeners;
	}

	/**
	 * The map is created on first use; a second call for the same report replaces its earlier
	 * style group.
	 */
	public void setStyleGroup(String report, String styleGroup) {
		if (this.styleGroups == null)
			this.styleGroups = new HashMap<String, String>();
		this.styleGroups.put(report, styleGroup);
	}

	public void setLimitedRecordNumber(int limitedRecordNumber) {
		this.limitedRecordNumber = limitedRecordNumber;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	public void setTimeZone(TimeZone timeZone){
		this.timeZone = timeZone;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setSingleThread(boolean isSingleThread) {
		this.isSingleThread = isSingleThread;
	}

	public String getEncoding() {
		return this.encoding;
	}
	
	public TimeZone getTimeZone(){
		return this.timeZone;
	}
	
	public String getSessionId() {
		return null;
	}

	public String getReportId() {
		return null;
	}

	public EngineListener[] getListeners() {
		return this.engineListeners;
	}

	/**
	 * Returns null for a report with no style group; creating the map here lets setStyleGroup and
	 * later lookups share it.
	 */
	public String getStyleGroup(String rptName) {
		if (this.styleGroups == null)
			this.styleGroups = new HashMap<String, String>();
		return this.styleGroups.get(rptName);
	}

	public String getTemporaryPath() {
		return null;
	}

	/*
	 * return RuntimeInfo by report name
	 */
	public RuntimeInfo getRuntimeInfo(String rptName) {
		// Never returns null: a missing report, or a key stored with a null value, yields
		// EngineRuntimeInfo.createDefaultRuntimeInfo().
		RuntimeInfo info = null;
		if (this.runtimeInfos != null) {
			info = this.runtimeInfos.get(rptName);
		}

		if (info == null) {
			info = EngineRuntimeInfo.createDefaultRuntimeInfo();
		}
		return info;
	}

	public void setRuntimeInfo(String rptName, RuntimeInfo info) {
		if (this.runtimeInfos == null)
			this.runtimeInfos = new HashMap<String, RuntimeInfo>();
		// The given info is passed through createEngineRuntimeInfo before storing, matching how
		// the constructor fills the map.
		this.runtimeInfos.put(rptName,
				EngineRuntimeInfo.createEngineRuntimeInfo(info));
	}

	public Map<String, ParamDesc> getParamBuf() {
		throw new UnsupportedOperationException();
	}

	public boolean isSingleThread() {
		return isSingleThread;
	}

	public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() {
		return this.dynamicQueryInfoProvider;
	}

	public void setDynamicQueryInfoProvider(
			IDynamicQueryInfoProvider dynamicQueryInfoProvider) {
		this.dynamicQueryInfoProvider = dynamicQueryInfoProvider;
	}

	public int getLimitedRecordNumber() {
		return limitedRecordNumber;
	}

	public Locale getLocale() {
		return this.locale;
	}

	public NLSApplyParam getNLSParam() {
		return this.nlsp;
	}

	public SecurityContext getSecurityContext() {
		return this.secCxt;
	}

	public SecurityData getSecurityData() {
		return this.secData;
	}

	public String getUserName() {
		return this.sid;
	}

	/**
	 * If the data source has an inner map, its query entry is returned even when null and the
	 * fallback is skipped. Example: whereNames {"ds1": {"q1": "w"}} and whereName "g" give null
	 * for ("ds1", "q2") but "g" for ("ds2", "q1").
	 */
	public String getWhereName(String dataSourceName, String queryName) {
		if (this.whereNames != null) {
			HashMap<String, String> names = this.whereNames.get(dataSourceName);
			if (names != null) {
				String ret = names.get(queryName);
				return ret;
			}
		}

		if (whereName != null)
			return whereName;

		return null;
	}

	/**
	 * Same rule as getWhereName: a found data-source map decides the answer, and wherePortion is
	 * used only when no such map exists.
	 */
	public String getWherePortion(String dataSourceName, String queryName) {
		if (this.wherePortions != null) {
			HashMap<String, String> portions = this.wherePortions
					.get(dataSourceName);
			if (portions != null) {
				String ret = portions.get(queryName);
				return ret;
			}
		}

		if (wherePortion != null)
			return wherePortion;

		return null;
	}

	/**
	 * Keeps every key; non-null values are wrapped by createEngineRuntimeInfo and null values stay
	 * null, which getRuntimeInfo later turns into a default. A null argument gives an empty map.
	 */
	private HashMap<String, RuntimeInfo> cloneRuntimeInfos(
			HashMap<String, RuntimeInfo> runtimeInfos) {
		HashMap<String, RuntimeInfo> clones = new HashMap<String, RuntimeInfo>();
		if (runtimeInfos != null) {
			Set<String> e = runtimeInfos.keySet();
			Iterator<String> it = e.iterator();
			String key = null;
			RuntimeInfo info = null;
			while (it.hasNext()) {
				key = it.next();
				info = runtimeInfos.get(key);
				if (info != null) {
					info = EngineRuntimeInfo.createEngineRuntimeInfo(info);
				}
				clones.put(key, info);
			}
		}
		return clones;
	}

}
