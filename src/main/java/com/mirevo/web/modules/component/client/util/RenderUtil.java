package com.mirevo.web.modules.component.client.util;

import com.mirevo.web.beans.WebRptObject;

import java.util.Map;

/**
 * Reads the properties of a report object's web model: each property is a map (or JSONObject)
 * holding its value text under "v".
 */
public final class RenderUtil {

	private RenderUtil() {
	}

	/**
	 * The value text of the named property; null when the object or the property is missing.
	 */
	public static String getStringProperty(WebRptObject obj, String name) {
		if (obj == null) {
			return null;
		}
		Object p = obj.getPropertyByName(name);
		if (p instanceof Map) {
			Object v = ((Map<?, ?>) p).get("v");
			return v != null ? v.toString() : null;
		}
		return p != null ? p.toString() : null;
	}

	/**
	 * True when the named property's value is "true" (ignoring case).
	 */
	public static boolean getBoolProperty(WebRptObject obj, String name) {
		return Boolean.parseBoolean(getStringProperty(obj, name));
	}

	/**
	 * The named property's value as an int; 0 when it is missing or no whole number.
	 */
	public static int getIntProperty(WebRptObject obj, String name) {
		String s = getStringProperty(obj, name);
		if (s == null) {
			return 0;
		}
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
