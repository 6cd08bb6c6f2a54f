package jet.util;

/**
 * The kinds of the objects of a catalog that refer to each other, as the cross reference
 * store keeps them.
 */
public class ReferRelationConstants {
	/** The names of the kinds, by their number (0 field, 1 table, 2 view, ... 11 report, ... 20 database). */
	private static final String[] NAMES = { "Field", "Table", "View", "Procedure", "FileQuery", "UserDataSource",
			"HierarchicalDataSource", "Query", "Formula", "Summary", "Parameter", "Report", "Dimension", "Measure", "Detail",
			"DemandQuery", "Category", "BusinessView", "BCFilter", "Prefilter", "Database" };

	/** The name of the kind type, for messages. */
	public static String refTypeDesc(int type) {
		if (type >= 0 && type < NAMES.length)
			return NAMES[type];
		return "Unknown(" + type + ")";
	}
}
