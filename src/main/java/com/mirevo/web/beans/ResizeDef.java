/*
 * Carries one resize request between client and server: sizes and indexes stay strings, three
 * flags are booleans, and changedFields lists names. toJSONObject writes each field under its own
 * name and parse reads the same keys back, so the two must change together when a field is added
 * or renamed.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A resize of a component (or of a table's column or row) as the client asks it: the sizes
 * before and after, the reference point, whether the container grows, and the fields changed.
 */
public class ResizeDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The size fields and the row and column indexes are kept as the strings the client sends;
	 * nothing here turns them into numbers.
	 */
	private String increase;
	private String colIdx;
	private boolean increaseTable;
	private String rowIdx;
	private String size;
	private boolean autoResize;
	private String referPoint;
	private String verticalSize;
	private String originalSize;
	private String oriVerSize;
	private boolean resizeTabular;
	/**
	 * Starts as an empty list so parse can append to it directly and toJSONObject always has a
	 * list to wrap after default construction.
	 */
	private List<String> changedFields = new ArrayList<String>();

	public String getIncrease() {
		return increase;
	}

	public void setIncrease(String increase) {
		this.increase = increase;
	}

	public String getColIdx() {
		return colIdx;
	}

	public void setColIdx(String colIdx) {
		this.colIdx = colIdx;
	}

	public boolean isIncreaseTable() {
		return increaseTable;
	}

	public void setIncreaseTable(boolean increaseTable) {
		this.increaseTable = increaseTable;
	}

	public String getRowIdx() {
		return rowIdx;
	}

	public void setRowIdx(String rowIdx) {
		this.rowIdx = rowIdx;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public boolean isAutoResize() {
		return autoResize;
	}

	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}

	public String getReferPoint() {
		return referPoint;
	}

	public void setReferPoint(String referPoint) {
		this.referPoint = referPoint;
	}

	public String getVerticalSize() {
		return verticalSize;
	}

	public void setVerticalSize(String verticalSize) {
		this.verticalSize = verticalSize;
	}

	public String getOriginalSize() {
		return originalSize;
	}

	public void setOriginalSize(String originalSize) {
		this.originalSize = originalSize;
	}

	public String getOriVerSize() {
		return oriVerSize;
	}

	public void setOriVerSize(String oriVerSize) {
		this.oriVerSize = oriVerSize;
	}

	public boolean isResizeTabular() {
		return resizeTabular;
	}

	public void setResizeTabular(boolean resizeTabular) {
		this.resizeTabular = resizeTabular;
	}

	/**
	 * Returns the live list, so callers adding to it change what toJSONObject writes.
	 */
	public List<String> getChangedFields() {
		return changedFields;
	}

	/**
	 * Replaces the list with the caller's own list, not a copy.
	 */
	public void setChangedFields(List<String> fields) {
		this.changedFields = fields;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * The keys are the names of the getters' values.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("increase", increase);
		root.put("colIdx", colIdx);
		root.put("increaseTable", increaseTable);
		root.put("rowIdx", rowIdx);
		root.put("size", size);
		root.put("autoResize", autoResize);
		root.put("referPoint", referPoint);
		root.put("verticalSize", verticalSize);
		root.put("originalSize", originalSize);
		root.put("oriVerSize", oriVerSize);
		root.put("resizeTabular", resizeTabular);
		// The list is wrapped in a JSON array in its current order.
		root.put("changedFields", new JSONArray(changedFields));
		return root;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	public static ResizeDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static ResizeDef parse(JSONObject o) {
		// The instanceof test also covers null, since null is never an instance; a null input
		// leaves def null and that is returned.
		ResizeDef def = null;
		if (o instanceof JSONObject) {
			def = new ResizeDef();
			// Each missing string key reads as null and each missing flag as false, matching the
			// values of a freshly built ResizeDef.
			def.increase = o.optString("increase", null);
			def.colIdx = o.optString("colIdx", null);
			def.increaseTable = o.optBoolean("increaseTable", false);
			def.rowIdx = o.optString("rowIdx", null);
			def.size = o.optString("size", null);
			def.autoResize = o.optBoolean("autoResize", false);
			def.referPoint = o.optString("referPoint", null);
			def.verticalSize = o.optString("verticalSize", null);
			def.originalSize = o.optString("originalSize", null);
			def.oriVerSize = o.optString("oriVerSize", null);
			def.resizeTabular = o.optBoolean("resizeTabular", false);
			// A missing "changedFields" leaves the list empty; otherwise every element is appended
			// in array order through optString with a null default.
			JSONArray ja = o.optJSONArray("changedFields");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					def.changedFields.add(ja.optString(i, null));
				}
			}
		}
		return def;
	}
}
