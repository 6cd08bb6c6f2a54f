package toolkit.db.api;

import java.util.Hashtable;

/**
 * Maps the names of an SQL statement to catalog names.
 */
public class SQLMapInfo {

	public SQLMapInfo() {
	}

	protected int qlfOpt;
	/** Table names of the statement to catalog names. */
	protected Hashtable tabMap = new Hashtable();
	/** Column names of the statement to catalog names. */
	protected Hashtable colMap = new Hashtable();

	/** The qualified name pattern (JetUConnection.PATTERN_*) of the names. */
	public void setQlfOpt(int opt) {
		qlfOpt = opt;
	}

	public Hashtable getTabMap() {
		return tabMap;
	}

	public Hashtable getColMap() {
		return colMap;
	}
}
