package jet.reportLogic.objectInfo;

import org.w3c.dom.css.CSSStyleSheet;

/**
 * A style to apply to a report object: the name of its CSS file (or URL), or a style sheet, and whether the style is inherited and replaces the current one.
 */
public class StyleInfo {

	private String styleName;
	private boolean uRL;
	private CSSStyleSheet styleSheet;
	private boolean inheritStyle;
	private boolean replaceCurrentStyle;

	/**
	 * @param styleName the name of the CSS file, or its URL
	 * @param isURL whether the name is a URL
	 */
	public StyleInfo(String styleName, boolean isURL) {
		this.styleName = styleName;
		this.uRL = isURL;
	}

	public boolean isURL() {
		return uRL;
	}

	public String getStyleName() {
		return styleName;
	}

	public CSSStyleSheet getStyleSheet() {
		return styleSheet;
	}

	public boolean isInheritStyle() {
		return inheritStyle;
	}

	public void setInheritStyle(boolean inheritStyle) {
		this.inheritStyle = inheritStyle;
	}

	public boolean isReplaceCurrentStyle() {
		return replaceCurrentStyle;
	}

	public void setReplaceCurrentStyle(boolean replaceCurrentStyle) {
		this.replaceCurrentStyle = replaceCurrentStyle;
	}

}
