package toolkit.db.api;

/**
 * Maps the names of an SQL statement to catalog names.
 */
public class SQLMapInfo {

	public SQLMapInfo() {
	}
}
