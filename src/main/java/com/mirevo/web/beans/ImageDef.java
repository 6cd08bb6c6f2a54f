/*
 * Carries an image name and insertion type between client and server; toJSONObject and parse use
 * the same two keys, so a definition survives a round trip.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * An image to insert: its name ("name") and how it is inserted ("type").
 */
public class ImageDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private String imageName;
	private int type;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", imageName);
		root.put("type", type);
		return root;
	}

	public String toString() {
		// A JSONException from toJSONObject is not caught here and passes to the caller.
		return toJSONObject().toString();
	}

	public static ImageDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static ImageDef parse(JSONObject o) {
		ImageDef def = null;
		if (o instanceof JSONObject) {
			def = new ImageDef();
			// Missing keys take the field defaults: no "name" gives null and no "type" gives 0, so
			// {} parses like a new ImageDef.
			def.imageName = o.optString("name", null);
			def.type = o.optInt("type", 0);
		}
		return def;
	}
}
