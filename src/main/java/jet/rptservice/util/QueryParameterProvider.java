/*
 * Supplies the parameter names a query uses, taking the query's where clause from the engine
 * environment. A named where clause is preferred over raw where text. The cascading flag fixed at
 * construction is passed through to the parser.
 */
package jet.rptservice.util;

import jet.dataengine.api.DSException;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IQueryParameterProvider;
import jet.universe.JetUUniverse;
import jet.universe.tools.ParseParametersForQuery;

public class QueryParameterProvider implements IQueryParameterProvider {

	EngineEnv engineEnv = null;
	
	private boolean withCascadingParams = false;
	
	/**
	 * 
	 * @param engineEnv
	 * @param withCascadingParams
	 */
	public QueryParameterProvider( EngineEnv engineEnv, boolean withCascadingParams ) {
		this.engineEnv = engineEnv;
		this.withCascadingParams = withCascadingParams;
	}
	
	/* (non-Javadoc)
	 * @see jet.rptservice.api.IQueryParameterProvider#getQueryParamNames(jet.universe.JetUUniverse, java.lang.String, java.lang.String)
	 */
	public String[] getQueryParamNames(JetUUniverse unv, String dataSourceName, String queryName ) throws DSException {
		// With no environment, both values are null and the query is parsed with no where clause.
		String wherePortionName = engineEnv == null ? null : engineEnv.getWhereName( dataSourceName, queryName );
		String wherePortion = engineEnv == null ? null : engineEnv.getWherePortion( dataSourceName, queryName );
		
		// A name consisting only of whitespace counts as absent, so the raw where text is used and
		// the parser is told it did not get a name.
		boolean bWhereName = wherePortionName != null && wherePortionName.trim().length() > 0;
		String where = bWhereName ? wherePortionName : wherePortion;
		return new ParseParametersForQuery( unv, dataSourceName, queryName ).getParameterNamesInQuery( where, null, withCascadingParams, bWhereName );
	}
}
