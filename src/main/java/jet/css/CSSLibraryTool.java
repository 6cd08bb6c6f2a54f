package jet.css;

/**
 * What style sheets may set on report objects.
 */
public class CSSLibraryTool {
	/** Whether key is a control property of the objects tagged tag, which a style sets once. */
	public static boolean isCSSControl(String tag, String key) {
		throw new UnsupportedOperationException("not written yet");
	}
}
