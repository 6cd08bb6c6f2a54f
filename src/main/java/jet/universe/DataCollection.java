package jet.universe;

import java.util.Hashtable;
import java.util.Vector;

import jet.formula.ParamDesc;
import toolkit.db.gui.JdbcDatabase;

/**
 * Collects the data of a catalog for an export or an import.
 */
public class DataCollection {

	protected Object config;

	public DataCollection() {
	}

	public DataCollection(Object config) {
		this.config = config;
	}

	protected int recordsToDisplay;

	/** The most records the collection reads, 0 for all. */
	public void setRecordsToDisplay(int n) {
		recordsToDisplay = n;
	}

	/**
	 * The values of the mapping field of the query of the data source: [0] the values, [1] (when
	 * there) the values as shown.
	 */
	public Vector[] getResultSet(JetUUniverse unv, String dataSource, String mapping, Vector sort, boolean distinct,
			String format) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The values of the mapping field of the query, read through the given database connection. */
	public Vector[] getResultSet(JdbcDatabase db, String extraNameChar, String extraKeywords, String quoteChar,
			int qualifiedNamePattern, JetUUniverse unv, String dataSource, String mapping, Vector sort,
			boolean distinct, String format, boolean b, Object o1, Object o2) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The value list of the parameter: [0] the values, [1] (when there) the values as shown. */
	public Vector[] getResultSet(JetUUniverse unv, ParamDesc param, Hashtable params) {
		throw new UnsupportedOperationException("not written yet");
	}
}
