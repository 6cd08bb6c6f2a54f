/*
 * Declares a class whose only constructor takes an RptPsqlNameFinder.
 */
package jet.dataengine8.core.queryengine.sqltoolkit;

import jet.universe.psql.RptPsqlNameFinder;

public class DataEngineV8NameFinder {

	public DataEngineV8NameFinder(RptPsqlNameFinder rptPsqlNameFinder) {
		throw new UnsupportedOperationException("not written yet");
	}
}
