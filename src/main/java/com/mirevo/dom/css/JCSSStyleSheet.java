package com.mirevo.dom.css;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleSheet;
import org.w3c.dom.stylesheets.MediaList;
import org.w3c.dom.stylesheets.StyleSheet;

/**
 * A style sheet of the report styles, read from a CSS file: its style rules in order, each a
 * selector and the declarations (property name: value) it gives the report objects it selects.
 * The sheet is its own rule list.
 */
public class JCSSStyleSheet implements CSSStyleSheet, CSSRuleList {

	private final String href;
	private final Vector rules = new Vector();
	private boolean disabled;

	/** @param href the location the sheet was read from, or null */
	public JCSSStyleSheet(String href) {
		this.href = href;
	}

	public CSSRule getOwnerRule() {
		return null;
	}

	public CSSRuleList getCssRules() {
		return this;
	}

	/** Puts the rule of the text ("selector { name: value; ... }") at index; returns the index. */
	public int insertRule(String rule, int index) throws DOMException {
		if (index < 0 || index > rules.size())
			throw new DOMException(DOMException.INDEX_SIZE_ERR, "No rule index " + index);
		JCSSStyleRule r = new JCSSStyleRule(this);
		r.setCssText(rule);
		rules.add(index, r);
		return index;
	}

	public void deleteRule(int index) throws DOMException {
		if (index < 0 || index >= rules.size())
			throw new DOMException(DOMException.INDEX_SIZE_ERR, "No rule index " + index);
		rules.remove(index);
	}

	public int getLength() {
		return rules.size();
	}

	public CSSRule item(int index) {
		return index < 0 || index >= rules.size() ? null : (CSSRule) rules.get(index);
	}

	public String getType() {
		return "text/css";
	}

	public boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/** A sheet read from a file belongs to no node. */
	public Node getOwnerNode() {
		return null;
	}

	public StyleSheet getParentStyleSheet() {
		return null;
	}

	public String getHref() {
		return href;
	}

	public String getTitle() {
		return null;
	}

	/** A report style sheet is for every medium: no media list. */
	public MediaList getMedia() {
		return null;
	}
}
