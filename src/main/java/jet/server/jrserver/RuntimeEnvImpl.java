/*
 * Gives the report runtime a fixed environment for one user. It carries the user name and an
 * optional locale, and takes security data from UserDataToolkit. The other hooks return null or
 * -1, so no security context, NLS parameters, where clauses or dynamic query provider are
 * supplied.
 */
package jet.server.jrserver;

import java.util.Locale;

import jet.cs.jacl.SecurityData;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.RuntimeEnv;
import jet.server.api.SecurityContext;
import jet.server.jrc.security.UserDataToolkit;
import jet.util.nls.NLSApplyParam;

class RuntimeEnvImpl implements RuntimeEnv
{
	private Locale locale = null;
	private String user = null;

	public RuntimeEnvImpl(String userName)
	{
		user = userName;
	}

	public RuntimeEnvImpl(Locale locale, String userName)
	{
		this.locale = locale;
		this.user = userName;
	}

	public Locale getLocale()
	{
		// Without a locale, the JVM default is returned at call time, so a change to the default
		// is picked up later.
		if (locale != null)
			return locale;

		return Locale.getDefault();
	}

	public String getUserName()
	{
		return user;
	}

	public SecurityContext getSecurityContext()
	{
		return null;
	}

	public SecurityData getSecurityData()
	{
		return UserDataToolkit.getSecurityData();
	}

	public NLSApplyParam getNLSParam()
	{
		return null;
	}

	/**
	 * Returns -1 and sets no record limit.
	 */
	public int getLimitedRecordNumber()
	{
		return -1;
	}

	public String getWhereName(String dataSourceName, String queryName)
	{
		return null;
	}

	public String getWherePortion(String dataSourceName, String queryName)
	{
		return null;
	}

	public IDynamicQueryInfoProvider getDynamicQueryInfoProvider()
	{
		return null;
	}
}
