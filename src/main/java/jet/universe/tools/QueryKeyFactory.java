package jet.universe.tools;

import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.universe.JetUUniverse;

/**
 * Builds the keys that tell whether two runs of a query give the same result.
 */
public class QueryKeyFactory {

	/** The key of the query with the given parameters and their values (null for none). */
	public static IQueryKey build(JetUUniverse unv, String dataSourceName, String queryName, Vector paramNames,
			Hashtable paramValues) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}
}
