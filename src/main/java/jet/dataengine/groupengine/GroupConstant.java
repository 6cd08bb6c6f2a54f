package jet.dataengine.groupengine;

/**
 * Sort orders of groups and their names.
 */
public class GroupConstant {

	public static final int ASCENDING = 0;
	public static final int DESCENDING = 1;
	public static final int SPECIFIED = 2;
	public static final int NO_SORT = 3;

	private static final String[] NAMES = { "Ascending", "Descending", "Specified", "No Sort" };

	/** The order of the given name (case ignored, blanks ignored), or -1 for an unknown name. */
	public static int getOrderForString(String s) {
		if (s == null) {
			return -1;
		}
		String t = s.replace(" ", "");
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].replace(" ", "").equalsIgnoreCase(t)) {
				return i;
			}
		}
		return -1;
	}

	/** The name of the given order, or null for an unknown order. */
	public static String getStringForOrder(int order) {
		return order >= 0 && order < NAMES.length ? NAMES[order] : null;
	}
}
