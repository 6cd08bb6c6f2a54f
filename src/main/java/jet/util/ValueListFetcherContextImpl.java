package jet.util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.formula.ParamDesc;
import jet.parameter.runtime.valuelist.IValueListFetcherContext;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

/**
 * What the fetcher of the value list of a parameter needs: the catalog, the user and its
 * security, the connection, the locale, the most items to fetch, and the parameters the list
 * depends on. The same for every parameter it is asked about.
 */
public class ValueListFetcherContextImpl implements IValueListFetcherContext {
	private JetUUniverse universe;
	private String userName;
	private String securityEntry;
	private SecurityContext securityContext;
	private SecurityData securityData;
	private int maxItemCount;
	private Locale locale;
	private Object connection;
	private Object connectionInfo;
	private Hashtable relatedParameters = new Hashtable();
	private Vector paramUsedByQuery;

	public ValueListFetcherContextImpl() {
	}

	public void setUniverse(JetUUniverse universe) {
		this.universe = universe;
	}

	public JetUUniverse getUniverse(ParamDesc param) {
		return universe;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName(ParamDesc param) {
		return userName;
	}

	/** The security context for the security entry entry. */
	public void setSecurityContext(String entry, SecurityContext context) {
		securityEntry = entry;
		securityContext = context;
	}

	public SecurityContext getSecurityContext(ParamDesc param, String entry) {
		return entry == null ? (securityEntry == null ? securityContext : null)
				: (entry.equals(securityEntry) ? securityContext : null);
	}

	public void setSecurityData(SecurityData securityData) {
		this.securityData = securityData;
	}

	public SecurityData getSecurityData(ParamDesc param) {
		return securityData;
	}

	public void setMaxItemCount(int maxItemCount) {
		this.maxItemCount = maxItemCount;
	}

	public int getMaxItemCount(ParamDesc param) {
		return maxItemCount;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale(ParamDesc param) {
		return locale;
	}

	public void setConnection(Object connection) {
		this.connection = connection;
	}

	public Object getConnection(ParamDesc param) {
		return connection;
	}

	public void setConnectionInfo(Object connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public Object getConnectionInfo(ParamDesc param) {
		return connectionInfo;
	}

	/** Parameter name to ParamDesc of the parameters the list depends on. */
	public void setRelatedParameters(Hashtable related) {
		relatedParameters = related == null ? new Hashtable() : related;
	}

	public Hashtable getRelatedParameters(ParamDesc param) {
		return relatedParameters;
	}

	public void setParamUsedByQuery(Vector params) {
		paramUsedByQuery = params;
	}

	public Vector getParamUsedByQuery(ParamDesc param) {
		return paramUsedByQuery;
	}
}
