/*
 * Holds the per-run context passed to report services: user id, locale, NLS settings, security
 * objects, a record limit and per-query where-clause overrides. Every value is set once by the
 * constructor and only read back afterwards, and the two where lookups return null instead of
 * failing when a level is missing.
 */
package jet.rptservice.impl;

import java.util.HashMap;
import java.util.Locale;

import jet.cs.jacl.SecurityData;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.RuntimeEnv;
import jet.server.api.SecurityContext;
import jet.util.nls.NLSApplyParam;

public class RuntimeEnvImpl implements RuntimeEnv
{
	/**
	 * Returned by getUserName.
	 */
	private String sid;
	private Locale locale;
    private NLSApplyParam nlsp;
	private SecurityContext secCxt;
	private SecurityData secData;
	private int limitedRecordNumber;

	//where portions and where names, keyed by data source name, then by query name
	private HashMap<String, HashMap<String, String>> wherePortions;
	/**
	 * Same two-level shape as wherePortions: data source name, then query name.
	 */
	private HashMap<String, HashMap<String, String>> whereNames;

	//the IDynamicQueryInfoProvider implementation
	private IDynamicQueryInfoProvider dynamicQueryInfoProvider = null;

	public RuntimeEnvImpl(String sid,
						  Locale locale,
						  NLSApplyParam nlsp,
						  int limitedRecordNumber,
						  SecurityContext secCxt,
						  SecurityData secData,
						  HashMap<String, HashMap<String, String>> wherePortions,
						  HashMap<String, HashMap<String, String>> whereNames,
						  IDynamicQueryInfoProvider dynamicQueryInfoProvider)
	{
		this.sid = sid;
		this.locale = locale;
        this.nlsp   = nlsp;
		this.secCxt = secCxt;
		this.secData = secData;
		this.limitedRecordNumber = limitedRecordNumber;

		this.wherePortions = wherePortions;
		this.whereNames = whereNames;
		this.dynamicQueryInfoProvider = dynamicQueryInfoProvider;
	}

	//implementation for IDynamicQueryInfoProvider
	public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() {
		return dynamicQueryInfoProvider;
	}

	public int getLimitedRecordNumber()
	{
		return this.limitedRecordNumber;
	}

	public Locale getLocale()
    {
		return locale;
	}

	public NLSApplyParam getNLSParam()
    {
		return nlsp;
	}

	public SecurityContext getSecurityContext()
	{
		return this.secCxt;
	}

	public SecurityData getSecurityData()
	{
		return this.secData;
	}

	public String getUserName()
	{
		return sid;
	}

	/**
	 * Returns null when whereNames is null, the data source is unknown or the query is unknown;
	 * with {"ds1":{"q1":"w"}}, ("ds1","q1") gives "w" and ("ds2","q1") gives null.
	 */
	public String getWhereName(String dataSourceName, String queryName){
		if (whereNames != null){
			HashMap<String, String> names = whereNames.get(dataSourceName);
			if (names != null){
				String ret = names.get(queryName);
				return ret;
			}
		}
		return null;
	}

	/**
	 * Same two-level lookup as getWhereName, against wherePortions.
	 */
	public String getWherePortion(String dataSourceName, String queryName){
		if (wherePortions != null){
			HashMap<String, String> portions = wherePortions.get(dataSourceName);
			if (portions != null){
				String ret = portions.get(queryName);
				return ret;
			}
		}
		return null;
	}


}
