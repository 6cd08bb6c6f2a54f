package guitools;

/**
 * Small helpers of the user interface.
 */
public class GuiUtil {
	/** Whether a and b are both null or the same text, letter case aside. */
	public static boolean areEqualIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}
}
