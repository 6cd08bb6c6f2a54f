/*
 * Holds the size, margins and orientation of a page as plain values and moves them to and from a
 * flat JSON object of seven keys. toJSONObject writes every key, and parse reads every key with a
 * default of 0. A round trip therefore gives back the same values, and a missing key reads as 0,
 * which for orientation means portrait.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A page setup: size, margins (in the report's units) and orientation (0 portrait, 1 landscape).
 */
public class PageDef implements PageSizeInfo {
	private static final long serialVersionUID = 1L;

	private double width;
	private double height;
	private double top;
	private double bottom;
	private double left;
	private double right;
	private int orientation;

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getTopMargin() {
		return top;
	}

	public void setTopMargin(double top) {
		this.top = top;
	}

	public double getBottomMargin() {
		return bottom;
	}

	public void setBottomMargin(double bottom) {
		this.bottom = bottom;
	}

	public double getLeftMargin() {
		return left;
	}

	public void setLeftMargin(double left) {
		this.left = left;
	}

	public double getRightMargin() {
		return right;
	}

	public void setRightMargin(double right) {
		this.right = right;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		// Each field is written even when it is 0, so the output never leaves out a key.
		root.put("width", width);
		root.put("height", height);
		root.put("top", top);
		root.put("bottom", bottom);
		root.put("left", left);
		root.put("right", right);
		root.put("orientation", orientation);
		return root;
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			// Falls back to the class name and hash code when the JSON form cannot be built.
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static PageDef parse(JSONObject o) {
		PageDef def = null;
		if (o instanceof JSONObject) {
			def = new PageDef();
			// Only the keys that are present override the 0 default: {"width":210,"orientation":1}
			// gives width 210, height 0, all margins 0 and orientation 1.
			def.width = o.optDouble("width", 0);
			def.height = o.optDouble("height", 0);
			def.top = o.optDouble("top", 0);
			def.bottom = o.optDouble("bottom", 0);
			def.left = o.optDouble("left", 0);
			def.right = o.optDouble("right", 0);
			def.orientation = o.optInt("orientation", 0);
		}
		return def;
	}
}
