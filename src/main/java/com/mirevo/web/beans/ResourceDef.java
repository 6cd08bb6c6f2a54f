package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource of the server: its path (a resource path, or a real file path when isRealPath),
 * version (-1 for the latest) and kind (a ResourceTypes int, -1 when unknown); a catalog
 * resource may name a data source and business view.
 */
public class ResourceDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private String path;
	private int version = -1;
	private boolean isRealPath;
	private int type = -1;
	private String dsName;
	private String bvName;
	private ID resourceID;
	private String displayName;
	private String fullPath;
	private String realPath;
	private long lastModify;
	private List<DshParamsDef> params;
	private List<DshDataSourceDef> uds;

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

	/**
	 * The data source of a catalog resource, or null.
	 */
	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	/**
	 * The business view of a catalog resource, or null.
	 */
	public String getBVName() {
		return bvName;
	}

	public void setBVName(String bvName) {
		this.bvName = bvName;
	}

	/**
	 * The ID of the resource node, or null.
	 */
	public ID getResourceID() {
		return resourceID;
	}

	public void setResourceID(ID resourceID) {
		this.resourceID = resourceID;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The path of the resource with its folders in the resource tree.
	 */
	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	/**
	 * The path of the resource's file on the server.
	 */
	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	/**
	 * When the resource was last changed (milliseconds), 0 when unknown.
	 */
	public long getLastModify() {
		return lastModify;
	}

	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	/**
	 * The parameters a dashboard resource gives its gadgets, or null.
	 */
	public List<DshParamsDef> getParams() {
		return params;
	}

	public void setParams(List<DshParamsDef> params) {
		this.params = params;
	}

	/**
	 * The user data sources of a dashboard resource, or null.
	 */
	public List<DshDataSourceDef> getUds() {
		return uds;
	}

	public void setUds(List<DshDataSourceDef> uds) {
		this.uds = uds;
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
		root.put("ds", dsName);
		root.put("bv", bvName);
		if (resourceID != null) {
			root.put("id", resourceID.toString());
		}
		root.put("dname", displayName);
		root.put("fullpath", fullPath);
		root.put("realpath", realPath);
		root.put("modified", lastModify);
		if (params != null) {
			root.put("params", params);
		}
		if (uds != null) {
			root.put("uds", uds);
		}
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
			def.dsName = o.optString("ds", null);
			def.bvName = o.optString("bv", null);
			def.resourceID = Tools.parseID(o.optString("id", null));
			def.displayName = o.optString("dname", null);
			def.fullPath = o.optString("fullpath", null);
			def.realPath = o.optString("realpath", null);
			def.lastModify = o.optLong("modified", 0L);
			JSONArray jp = o.optJSONArray("params");
			if (jp != null) {
				def.params = new ArrayList<DshParamsDef>();
				for (int i = 0; i < jp.length(); i++) {
					JSONObject p = jp.optJSONObject(i);
					if (p != null) {
						def.params.add(DshParamsDef.parse(p));
					}
				}
			}
			JSONArray ju = o.optJSONArray("uds");
			if (ju != null) {
				def.uds = new ArrayList<DshDataSourceDef>();
				for (int i = 0; i < ju.length(); i++) {
					JSONObject u = ju.optJSONObject(i);
					if (u != null) {
						def.uds.add(DshDataSourceDef.parse(u));
					}
				}
			}
		}
		return def;
	}
}
