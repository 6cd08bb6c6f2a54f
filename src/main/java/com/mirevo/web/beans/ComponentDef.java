/*
 * Holds a component's title, style and style-inheritance flag as a mutable bean and writes them as
 * a three-key JSON object.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * What the studio's wizards know of a component: its title and style, and whether it takes the
 * report's style.
 */
public class ComponentDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private String title;
	private String style;
	private boolean inheritStyle;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public boolean isInheritStyle() {
		return inheritStyle;
	}

	public void setInheritStyle(boolean inheritStyle) {
		this.inheritStyle = inheritStyle;
	}

	/**
	 * getClass gives the runtime class, so subclasses such as ChartDef and CrosstabDef report
	 * their own names.
	 */
	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"title", "style", "inherit"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("title", title);
		root.put("style", style);
		root.put("inherit", inheritStyle);
		return root;
	}

	public String toString() {
		// A JSONException from toJSONObject is not caught here and passes to the caller.
		return toJSONObject().toString();
	}
}
