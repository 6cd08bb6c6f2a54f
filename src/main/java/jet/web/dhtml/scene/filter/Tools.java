package jet.web.dhtml.scene.filter;

import java.sql.Types;

/**
 * Helpers of the filter editors.
 */
public final class Tools {
	private Tools() {
	}

	/** True when a column of the SQL type can be filtered: any type but binary and large objects. */
	public static boolean isFilterableSQLType(int sqlType) {
		switch (sqlType) {
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
		case Types.CLOB:
			return false;
		default:
			return true;
		}
	}
}
