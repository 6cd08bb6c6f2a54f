package jet.parameter.runtime.valuelist;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.formula.ParamDesc;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

/**
 * What a value list fetcher needs to fetch the values of a parameter: the user, security,
 * locale, connection, item limit and the parameters the value list depends on.
 */
public interface IValueListFetcherContext {

	/** The catalog the value list is fetched from. */
	JetUUniverse getUniverse(ParamDesc param);

	String getUserName(ParamDesc param);

	SecurityContext getSecurityContext(ParamDesc param, String entry);

	SecurityData getSecurityData(ParamDesc param);

	int getMaxItemCount(ParamDesc param);

	Locale getLocale(ParamDesc param);

	Object getConnection(ParamDesc param);

	Object getConnectionInfo(ParamDesc param);

	/** Parameter name to parameter, for the parameters the value list depends on. */
	Hashtable getRelatedParameters(ParamDesc param);

	/** The parameters (ParamDesc) the query of the value list uses. */
	Vector getParamUsedByQuery(ParamDesc param);
}
