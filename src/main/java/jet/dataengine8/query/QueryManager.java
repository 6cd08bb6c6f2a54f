package jet.dataengine8.query;

import jet.dataengine.api.DSException;
import jet.dataengine8.core.DataEngineImpl;

/** The manager of the queries of a data engine: a query closed is closed in its engine. */
public class QueryManager {
	private final DataEngineImpl engine;

	public QueryManager(DataEngineImpl engine) {
		this.engine = engine;
	}

	/** Releases the records and results of the query in the engine. */
	public void close(AQuery query) throws DSException {
		engine.closeQuery(query.getQueryId());
	}
}
