/*
 * Gives the process one lazily made CSSStyleManager. The synchronized getCSSStyleManager creates
 * it on the first call, and every caller then shares its single CssStyleSheetManager.
 */
package jet.css;

/**
 * The style sheet service of the process.
 */
public class CSSStyleManager {
	private static CSSStyleManager instance;

	private final CssStyleSheetManager sheetManager = new CssStyleSheetManager();

	private CSSStyleManager() {
	}

	public static synchronized CSSStyleManager getCSSStyleManager() {
		if (instance == null)
			instance = new CSSStyleManager();
		return instance;
	}

	public CssStyleSheetManager getCSSStyleSheetManager() {
		return sheetManager;
	}
}
