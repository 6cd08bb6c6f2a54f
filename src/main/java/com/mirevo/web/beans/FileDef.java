package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A file made for the client: where it goes (the export target) and its path.
 */
public final class FileDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final int target;
	private final String path;

	public FileDef(int target, String path) {
		this.target = target;
		this.path = path;
	}

	public int getTarget() {
		return target;
	}

	public String getPath() {
		return path;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"target", "path"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("target", target);
		root.put("path", path);
		return root;
	}

	public String toString() {
		return toJSONObject().toString();
	}
}
