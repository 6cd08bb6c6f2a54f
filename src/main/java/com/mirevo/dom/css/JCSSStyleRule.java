/*
 * Holds one CSS style rule as a trimmed selector string and a declaration bound to this rule;
 * setCssText splits text at the first '{' and the last '}' and passes the parts on, and getCssText
 * joins them back with braces.
 */
package com.mirevo.dom.css;

import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;

/** A style rule of a report style sheet: its selector text and its declarations. */
public class JCSSStyleRule implements CSSStyleRule {

	private final CSSStyleSheet sheet;
	private String selectorText = "";
	private final JCSSStyleDeclaration style = new JCSSStyleDeclaration(this);

	public JCSSStyleRule(CSSStyleSheet sheet) {
		this.sheet = sheet;
	}

	public short getType() {
		return STYLE_RULE;
	}

	public String getCssText() {
		return selectorText + " { " + style.getCssText() + " }";
	}

	/** Reads "selector { declarations }"; a text without its braces raises a SYNTAX_ERR. */
	public void setCssText(String cssText) throws DOMException {
		// For "p { color: red }" open is 2 and close 15, so the selector is "p" after trimming and
		// " color: red " goes to the declaration.
		int open = cssText.indexOf('{');
		int close = cssText.lastIndexOf('}');
		// A missing '}' gives close -1, which also fails here before anything is changed.
		if (open < 0 || close < open)
			throw new DOMException(DOMException.SYNTAX_ERR, "Not a style rule: " + cssText);
		setSelectorText(cssText.substring(0, open));
		style.setCssText(cssText.substring(open + 1, close));
	}

	public CSSStyleSheet getParentStyleSheet() {
		return sheet;
	}

	public CSSRule getParentRule() {
		return null;
	}

	public String getSelectorText() {
		return selectorText;
	}

	public void setSelectorText(String selectorText) throws DOMException {
		this.selectorText = selectorText.trim();
	}

	public CSSStyleDeclaration getStyle() {
		return style;
	}
}
