package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The resize of a page component to a new width and height (pixels), with a ResizeDef for each
 * component it touches, by instance name, under "defs".
 */
public class ResizePageDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final Map<String, ResizeDef> defs = new LinkedHashMap<String, ResizeDef>();
	private String compName;
	private int width;
	private int height;

	/**
	 * The component whose page is resized.
	 */
	public String getCompName() {
		return compName;
	}

	/**
	 * The new width, in pixels.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * The new height, in pixels.
	 */
	public int getHeight() {
		return height;
	}

	public Map<String, ResizeDef> getResizeDefs() {
		return defs;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("comp", compName);
		root.put("width", width);
		root.put("height", height);
		JSONObject jdefs = new JSONObject();
		for (Map.Entry<String, ResizeDef> e : defs.entrySet()) {
			jdefs.put(e.getKey(), e.getValue().toJSONObject());
		}
		root.put("defs", jdefs);
		return root;
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static ResizePageDef parse(JSONObject o) {
		ResizePageDef def = null;
		if (o instanceof JSONObject) {
			def = new ResizePageDef();
			def.compName = o.optString("comp", null);
			def.width = o.optInt("width", 0);
			def.height = o.optInt("height", 0);
			JSONObject jdefs = o.optJSONObject("defs");
			if (jdefs != null) {
				for (Iterator<String> it = jdefs.keys(); it.hasNext();) {
					String key = it.next();
					ResizeDef d = ResizeDef.parse(jdefs.optJSONObject(key));
					if (d != null) {
						def.defs.put(key, d);
					}
				}
			}
		}
		return def;
	}
}
