package jet.rptservice.api;

import jet.dataengine.api.DSException;
import jet.universe.JetUUniverse;

/**
 * Gives the parameters of the queries a report runs.
 */
public interface IQueryParameterProvider {

	public String[] getQueryParamNames(JetUUniverse unv, String dataSourceName, String queryName) throws DSException;

}
