package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of one component (by its name), each kept once by its name in the order
 * added.
 */
public class PropertiesDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final Map<String, Property> props = new LinkedHashMap<String, Property>();

	public PropertiesDef(String name) {
		this.name = name;
	}

	/**
	 * The name of the component.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Adds a property, replacing one of the same name.
	 */
	public void addProperty(Property prop) {
		props.put(prop.getName(), prop);
	}

	public Property get(String propName) {
		return props.get(propName);
	}

	/**
	 * Takes the property of the name out and gives it back, or null.
	 */
	public Property removeProperty(String propName) {
		return props.remove(propName);
	}

	public Collection<Property> getAllProperties() {
		return new ArrayList<Property>(props.values());
	}

	public Iterator<String> getAllPropertyNames() {
		return new ArrayList<String>(props.keySet()).iterator();
	}

	public int size() {
		return props.size();
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"name": component name, "props": [property, ...]}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", name);
		JSONArray ja = new JSONArray();
		for (Property p : props.values()) {
			ja.put(p.toJSONObject());
		}
		root.put("props", ja);
		return root;
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public static PropertiesDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static PropertiesDef parse(JSONObject o) {
		PropertiesDef def = null;
		if (o instanceof JSONObject) {
			def = new PropertiesDef(o.optString("name", null));
			JSONArray ja = o.optJSONArray("props");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jp = ja.optJSONObject(i);
					if (jp != null) {
						Property p = PropertyImpl.parse(jp);
						if (p != null) {
							def.addProperty(p);
						}
					}
				}
			}
		}
		return def;
	}
}
