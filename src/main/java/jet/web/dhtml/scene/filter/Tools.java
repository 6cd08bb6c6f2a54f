package jet.web.dhtml.scene.filter;

import java.sql.Types;

/**
 * Helpers of the filter editors.
 */
public final class Tools {
	private Tools() {
	}

	/**
	 * True when a column of the SQL type is filtered out of the columns a filter or a search can
	 * take (DisplayNames skips it): binary and large objects.
	 */
	public static boolean isFilterableSQLType(int sqlType) {
		switch (sqlType) {
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
		case Types.CLOB:
			return true;
		default:
			return false;
		}
	}
}
