package jet.naming;

/**
 * The classes of the report objects, by their numeric kind, and their tags. The table is not
 * written yet: reading it throws.
 */
public class ClassType {
	/** The class name of each kind of report object, by kind number. */
	public static final String[] ClassName = table();

	private static String[] table() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The tag of the report object class className. */
	public static String getClassTagByClassName(String className) {
		throw new UnsupportedOperationException("not written yet");
	}
}
