package jet.controls;

/**
 * The pairing of a column property with its business view column property: the latter is named
 * as the former with "BL" before it.
 */
public class ColumnableMapping {
	private static final String BL_PREFIX = "BL";

	/** The business view column property of obj that goes with the column property col, or null. */
	public static JetBLColumnable getBLColumnNameByColumnName(JetObject obj, JetColumnable col) {
		JetProperty p = obj.nameToProperty(BL_PREFIX + col.getName());
		return p instanceof JetBLColumnable ? (JetBLColumnable) p : null;
	}

	/** The name of obj's business view column property that goes with the column property colName, or null. */
	public static String getBLColumnNameByColumnName(JetObject obj, String colName) {
		JetProperty p = obj.nameToProperty(BL_PREFIX + colName);
		return p instanceof JetBLColumnable ? p.getName() : null;
	}

	/** The name of obj's column property that goes with the business view column property blName, or null. */
	public static String getColumnNameByBLColumnName(JetObject obj, String blName) {
		if (blName == null || !blName.startsWith(BL_PREFIX))
			return null;
		JetProperty p = obj.nameToProperty(blName.substring(BL_PREFIX.length()));
		return p instanceof JetColumnable ? p.getName() : null;
	}
}
