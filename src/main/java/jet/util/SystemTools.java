package jet.util;

/**
 * Facts of the system the program runs on.
 */
public class SystemTools {
	/** Whether it runs on Windows NT or a later Windows. */
	public static final boolean isWinNT = System.getProperty("os.name", "").toLowerCase().startsWith("windows");

	/** The number of processors the program may use. */
	public static int getCPUs() {
		return Runtime.getRuntime().availableProcessors();
	}
}
