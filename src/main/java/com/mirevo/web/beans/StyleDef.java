package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The java bean class holding the style definition.
 * 
 */
public class StyleDef implements JSONObject.JSONObjectable {
	/**
	 * The style name is required at construction, and parse supplies "Default" when none is given.
	 */
	private String styleName;
	private boolean isInherit;
	private boolean replaceCurStyle;
	private boolean isURL;
	
	private static final long serialVersionUID = 8950548951697234949L;

	/**
	 * Create a style definition.
	 * 
	 * @param styleName The style name.
	 */
	public StyleDef(String styleName) {
		// Rejected because toJSONObject() always writes the name under "name".
		if (styleName == null) {
			throw new IllegalArgumentException("The style name can not be null.");
		}
		this.styleName = styleName;
	}
	
	/**
	 * Get the object's class name.
	 */
	public String getObjectClass() {
		return StyleDef.class.getName();
	}

	/**
	 * Get the style name.
	 * @return the style name
	 */
	public String getStyleName() {
		return styleName;
	}

	/**
	 * Set the style name.
	 * @param styleName the name of the style
	 */
	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	/**
	 * True for using the parent style.
	 */
	public boolean isInherit() {
		return isInherit;
	}

	/**
	 * True for using the parent style.
	 * @param isInherit whether will use default parent style
	 */
	public void setInherit(boolean isInherit) {
		this.isInherit = isInherit;
	}

	/**
	 * True for using the style for the object. 
	 */
	public boolean isReplaceCurStyle() {
		return replaceCurStyle;
	}

	/**
	 * True for using the style for the object.
	 * @param replaceCurStyle whether will replace the current style
	 */
	public void setReplaceCurStyle(boolean replaceCurStyle) {
		this.replaceCurStyle = replaceCurStyle;
	}

	/**
	 * Return true if the style is URL address.
	 */
	public boolean isURL() {
		return isURL;
	}

	/**
	 * True to treat the style as a URL.
	 * @param isURL whether the style definition is a style URL address
	 */
	public void setURL(boolean isURL) {
		this.isURL = isURL;
	}
	
	/**
	 * Get the string representation of the style definition.
	 * @return the JSON formatted String that represent by the Style Definition
	 */
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (JSONException e) {
			// Falls back to the same class@hash form as Object.toString().
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}
	
	/**
	 * Get a JSONObject representation of itself.
	 * @return the JSONObject which represents itself.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject o = new JSONObject();
		// parse reads back the same four keys: name, inherit, replace and isURL.
		o.put("name", styleName);
		o.put("inherit", isInherit);
		o.put("replace", replaceCurStyle);
		o.put("isURL", isURL);
		
		return o;
	}
	
	/**
	 * Parse the given JSON string and create a StyleDef instance.
	 * 
	 * @param jsonStr The JSON string.
	 * @return the parsed StyleDef instance
	 */
	public static StyleDef parse(String jsonStr) throws JSONException {
		return parse(new JSONObject(jsonStr));
	}
	
	/**
	 * Parse the given JSONObject and create a StyleDef instance.
	 * 
	 * @param o The JSONObject.
	 */
	public static StyleDef parse(JSONObject o) throws JSONException {
		StyleDef def = null;
		if (o instanceof JSONObject) {
			// A missing name becomes "Default". The missing flags become false, which matches the
			// field defaults.
			def = new StyleDef(o.optString("name", "Default"));
			def.setInherit(o.optBoolean("inherit", false));
			def.setReplaceCurStyle(o.optBoolean("replace", false));
			def.setURL(o.optBoolean("isURL", false));
		} else {
			// A null argument yields a "Default" style rather than null, unlike the sibling parse
			// methods.
			def = new StyleDef("Default");
		}
		return def;
	}
}
