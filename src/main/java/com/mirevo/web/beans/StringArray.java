package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * An array list of String object.
 *
 */
public class StringArray implements JSONObject.JSONObjectable, Serializable {
	/**
	 * Null only after the collection constructor is given null; addString recreates the list on
	 * demand.
	 */
	private Collection<String> strings;
	
	private static final long serialVersionUID = -8889687266833773304L;
	
	/**
	 * Create a empty StringArray object.
	 */
	public StringArray() {
		strings = new ArrayList<String>();
	}

	/**
	 * Create a StringArray object by the given array.
	 * 
	 * @param args The String array.
	 */
	public StringArray(String[] args) {
		this();
		if (args != null) {
			for (int i = 0, len = args.length; i < len; i++) {
				addString(args[i]);
			}
		}
	}
	
	/**
	 * Create a StringArray object by the given String collection.
	 */
	public StringArray(Collection<String> args) {
		// Stores the caller's collection itself, so later changes on either side are shared; null
		// is accepted.
		strings = args;
	}

	/**
	 * Get the string collection. 
	 */
	public Collection<String> getStringList() {
		return strings;
	}
	
	/**
	 * Add a String object into the array.
	 * 
	 * @param o The String object.
	 */
	public void addString(String o) {
		if (strings == null) {
			strings = new ArrayList<String>();
		}
		strings.add(o);
	}
	
	/**
	 * Get an String array.
	 */
	public String[] getStringArray() {
		// Returns null when there is no collection. Element order follows the collection's
		// iteration order.
		return strings != null ? strings.toArray(new String[strings.size()]) : null;
	}

	/**
	 * Get the string representation of the object.
	 */
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}
	
	/**
	 * Get a JSONArray representation of itself.
	 */
	public JSONArray toJSONObject() throws JSONException {
		// A null collection serializes as an empty array, so parsing the output back yields an
		// empty list, not null.
		return strings != null ? JSONArray.listToJSONArray(strings) : new JSONArray();
	}
	
	/**
	 * Parse and create a StringArray object from the given JSON string.
	 * 
	 * @param json The JSON string.
	 */
	public static StringArray parse(String json) throws JSONException {
		return parse(new JSONArray(json));
	}
	
	/**
	 * Parse and create a StringArray object from the given JSONArray.
	 * 
	 * @param o The JSONArray.
	 */
	public static StringArray parse(JSONArray o) {
		StringArray def = null;
		// False only for null, so a null argument returns null.
		if (o instanceof JSONArray) {
			def = new StringArray();
			for (int i = 0, len = o.length(); i < len; i++) {
				// Missing elements are kept as null entries, so positions match the source array.
				def.addString(o.optString(i, null));
			}
		}
		return def;
	}
}
