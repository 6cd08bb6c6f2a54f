package jet.universe;

import jet.connect.DbColDesc;

/**
 * A field that comes from a database column (of a table, query, procedure or data source).
 */
public interface JetUDBField {

	/** The SQL type of the column (java.sql.Types). */
	int getSqlType();

	/** The description of the column the field gives. */
	DbColDesc getColDesc();
}
