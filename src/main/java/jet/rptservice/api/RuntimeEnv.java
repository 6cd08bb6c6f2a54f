package jet.rptservice.api;

import java.util.Locale;
import jet.cs.jacl.SecurityData;
import jet.server.api.SecurityContext;
import jet.util.nls.NLSApplyParam;

/**
 * The environment a report runs in: the user, the locale and the resources of the session.
 */
public interface RuntimeEnv {

	public Locale getLocale();

	public String getUserName();

	public SecurityContext getSecurityContext();

	public SecurityData getSecurityData();

	public NLSApplyParam getNLSParam();

	public int getLimitedRecordNumber();

	public String getWhereName(String dataSourceName, String queryName);

	public String getWherePortion(String dataSourceName, String queryName);

	public IDynamicQueryInfoProvider getDynamicQueryInfoProvider();

}
