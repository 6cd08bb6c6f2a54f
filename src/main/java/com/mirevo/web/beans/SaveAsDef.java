/*
 * Describes a save-as request: the new name, description and target folder, an overwrite flag and
 * an optional JSON object from the client. toJSONObject and parse use the short keys "desc",
 * "folder", "over" and "attached", so a key change must be made in both. getFullName builds the
 * path the resource is saved under.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * Where and how to save a resource: its name, description and target folder, whether to write
 * over an existing one, and an object the client attaches.
 */
public class SaveAsDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String targetFolder;
	private boolean writeOver;
	private JSONObject attachedObject;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTargetFolder() {
		return targetFolder;
	}

	public void setTargetFolder(String targetFolder) {
		this.targetFolder = targetFolder;
	}

	/**
	 * The target folder and the name joined by '/'.
	 */
	public String getFullName() {
		// A null or empty folder yields the bare name, e.g. folder "" and name "r" give "r".
		if (targetFolder == null || targetFolder.length() == 0) {
			return name;
		}
		// A trailing slash is not doubled: folder "a/b/" and folder "a/b" both give "a/b/r" for
		// name "r".
		return targetFolder.endsWith("/") ? targetFolder + name : targetFolder + "/" + name;
	}

	public boolean isWriteOver() {
		return writeOver;
	}

	public void setWriteOver(boolean writeOver) {
		this.writeOver = writeOver;
	}

	public JSONObject getAttachedObject() {
		return attachedObject;
	}

	public void setAttachedObject(JSONObject attachedObject) {
		this.attachedObject = attachedObject;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"name", "desc", "folder", "over", "attached"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", name);
		root.put("desc", description);
		root.put("folder", targetFolder);
		root.put("over", writeOver);
		// The attached object is written only when set, and parse reads it back with
		// optJSONObject, so a missing key gives null again.
		if (attachedObject != null) {
			root.put("attached", attachedObject);
		}
		return root;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	public static SaveAsDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static SaveAsDef parse(JSONObject o) {
		SaveAsDef def = null;
		// Null input fails the instanceof test and returns null; missing strings read as null and
		// a missing "over" as false.
		if (o instanceof JSONObject) {
			def = new SaveAsDef();
			def.name = o.optString("name", null);
			def.description = o.optString("desc", null);
			def.targetFolder = o.optString("folder", null);
			def.writeOver = o.optBoolean("over", false);
			def.attachedObject = o.optJSONObject("attached");
		}
		return def;
	}
}
