package jet.report.navigation;

/**
 * The kinds of buttons of a navigation control, by index.
 */
public class NavigationConstant {

	/** The text of the button of each kind: first, previous, next and last page. */
	public static final String[] NAVIGATION_TEXTS = { "First", "Previous", "Next", "Last" };
}
