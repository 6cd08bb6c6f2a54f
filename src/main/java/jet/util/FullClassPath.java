package jet.util;

/**
 * The class path of the program.
 */
public class FullClassPath {
	/** The class path the program runs with (java.class.path). */
	public static String getFullClassPath() {
		return System.getProperty("java.class.path", "");
	}
}
