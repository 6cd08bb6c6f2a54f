package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A resource of the server: its path (a resource path, or a real file path when isRealPath),
 * version (-1 for the latest) and kind (a ResourceTypes int, -1 when unknown).
 */
public class ResourceDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private String path;
	private int version = -1;
	private boolean isRealPath;
	private int type = -1;

	public ResourceDef() {
	}

	public ResourceDef(String path, int version, boolean isRealPath) {
		this(path, version, isRealPath, -1);
	}

	public ResourceDef(String path, int version, boolean isRealPath, int type) {
		this.path = path;
		this.version = version;
		this.isRealPath = isRealPath;
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isRealPath() {
		return isRealPath;
	}

	public void setIsRealPath(boolean isRealPath) {
		this.isRealPath = isRealPath;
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

	/**
	 * {"path", "version", "real", "type"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("path", path);
		root.put("version", version);
		root.put("real", isRealPath);
		root.put("type", type);
		return root;
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public static ResourceDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static ResourceDef parse(JSONObject o) {
		ResourceDef def = null;
		if (o instanceof JSONObject) {
			def = new ResourceDef(o.optString("path", null), o.optInt("version", -1), o.optBoolean("real", false),
					o.optInt("type", -1));
		}
		return def;
	}
}
