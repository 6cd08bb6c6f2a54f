/*
 * Implements the DOM CSSStyleDeclaration over two insertion-ordered maps keyed by property name,
 * one for value text and one for priority. setProperty writes both; setCssText clears them and
 * re-parses through setProperty; getCssText and item read names back in insertion order. Values
 * stay as the text given, never parsed into CSS types.
 */
package com.mirevo.dom.css;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSValue;

/** The declarations of a style rule, in order: property name to value (kept as text) and priority. */
public class JCSSStyleDeclaration implements CSSStyleDeclaration {

	private final CSSRule rule;
	/**
	 * Putting a name already present keeps its first place, so a later duplicate declaration
	 * changes the value but not its order.
	 */
	private final Map values = new LinkedHashMap();
	private final Map priorities = new LinkedHashMap();

	public JCSSStyleDeclaration(CSSRule rule) {
		this.rule = rule;
	}

	public String getCssText() {
		StringBuffer b = new StringBuffer();
		for (Object name : values.keySet()) {
			b.append(name).append(": ").append(values.get(name));
			// Relies on a priority entry for the name, which setProperty writes beside each value;
			// "" means none. Example result: "color: red; margin: 0 !important;", with the last
			// space trimmed.
			if (priorities.get(name).toString().length() > 0)
				b.append(" !").append(priorities.get(name));
			b.append("; ");
		}
		return b.toString().trim();
	}

	/** Reads "name: value; name: value !important"; a declaration without its colon is left out. */
	public void setCssText(String cssText) throws DOMException {
		values.clear();
		priorities.clear();
		String[] decls = cssText.split(";");
		for (int i = 0; i < decls.length; i++) {
			// The first colon splits name from value, so "background: url(a:b)" keeps the value
			// "url(a:b)"; an empty piece after a trailing ';' has no colon and is skipped.
			int colon = decls[i].indexOf(':');
			if (colon < 0)
				continue;
			String value = decls[i].substring(colon + 1).trim();
			String priority = "";
			// The first '!' starts the priority: "0 !important" gives the value "0" and the
			// priority "important".
			int bang = value.indexOf('!');
			if (bang >= 0) {
				priority = value.substring(bang + 1).trim();
				value = value.substring(0, bang).trim();
			}
			setProperty(decls[i].substring(0, colon).trim(), value, priority);
		}
	}

	public String getPropertyValue(String propertyName) {
		Object v = values.get(propertyName);
		return v == null ? "" : v.toString();
	}

	/** The value as a custom value of its text; null for a property not declared. */
	public CSSValue getPropertyCSSValue(final String propertyName) {
		if (!values.containsKey(propertyName))
			return null;
		// The returned value reads and writes the live map, so its setCssText replaces this
		// declaration's value text and leaves the priority unchanged.
		return new CSSValue() {
			public String getCssText() {
				return getPropertyValue(propertyName);
			}

			public void setCssText(String cssText) {
				values.put(propertyName, cssText);
			}

			public short getCssValueType() {
				return CSS_CUSTOM;
			}
		};
	}

	public String removeProperty(String propertyName) throws DOMException {
		String old = getPropertyValue(propertyName);
		values.remove(propertyName);
		priorities.remove(propertyName);
		return old;
	}

	public String getPropertyPriority(String propertyName) {
		Object p = priorities.get(propertyName);
		return p == null ? "" : p.toString();
	}

	public void setProperty(String propertyName, String value, String priority) throws DOMException {
		values.put(propertyName, value);
		priorities.put(propertyName, priority == null ? "" : priority);
	}

	public int getLength() {
		return values.size();
	}

	public String item(int index) {
		// Out-of-range indices give ""; after setCssText("a: 1; b: 2"), item(1) is "b".
		return index < 0 || index >= values.size() ? "" : values.keySet().toArray()[index].toString();
	}

	public CSSRule getParentRule() {
		return rule;
	}
}
