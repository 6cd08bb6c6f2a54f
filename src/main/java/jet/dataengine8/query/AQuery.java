/*
 * Base of the engine's query kinds. It keeps a query's id and the manager that close goes through;
 * close does nothing while no manager has been set.
 */
package jet.dataengine8.query;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JQuery;

public class AQuery implements JQuery {
	private QueryManager manager;
	private int queryId;

	/** Closes the query in the engine that manages it. */
	public void close() throws DSException {
		if (manager != null)
			manager.close(this);
	}

	public JQuery copy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getQueryId() {
		return queryId;
	}

	public void setManager(QueryManager queryManager) {
		this.manager = queryManager;
	}

	/**
	 * Unboxes the id, so a null argument throws NullPointerException.
	 */
	public void setQueryId(Integer integer) {
		this.queryId = (int) integer;
	}

	public void setQueryId(int i) {
		this.queryId = i;
	}
}
