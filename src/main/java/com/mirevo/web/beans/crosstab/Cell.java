package com.mirevo.web.beans.crosstab;

import com.mirevo.web.beans.crosstab.fields.AbstractField;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of a crosstab area: its row and column in the area, the rows and columns it spans, its
 * depths in the header trees, its size in pixels (with the width of spanned total columns added
 * on) and its fields.
 */
public class Cell {

	private int rowIndex;
	private int colIndex;
	private int rowSpan = 1;
	private int colSpan = 1;
	private int xDepth;
	private int yDepth;
	private int width;
	private int height;
	private int exColSpanWidth;
	private final List<AbstractField> fields = new ArrayList<AbstractField>();

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getxDepth() {
		return xDepth;
	}

	public void setxDepth(int xDepth) {
		this.xDepth = xDepth;
	}

	public int getyDepth() {
		return yDepth;
	}

	public void setyDepth(int yDepth) {
		this.yDepth = yDepth;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Adds the width of a total column that spans down past this cell's row.
	 */
	public void addExColSpanWidth(int width) {
		this.exColSpanWidth += width;
	}

	public int getExColSpanWidth() {
		return exColSpanWidth;
	}

	public void addField(AbstractField field) {
		fields.add(field);
	}

	public List<AbstractField> getFields() {
		return fields;
	}

	/**
	 * {"row", "col", "rowspan", "colspan", "xdepth", "ydepth", "width", "height", "exwidth",
	 * "fields"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("row", rowIndex);
		root.put("col", colIndex);
		root.put("rowspan", rowSpan);
		root.put("colspan", colSpan);
		root.put("xdepth", xDepth);
		root.put("ydepth", yDepth);
		root.put("width", width);
		root.put("height", height);
		root.put("exwidth", exColSpanWidth);
		JSONArray ja = new JSONArray();
		for (AbstractField f : fields) {
			ja.put(f.toJSONObject());
		}
		root.put("fields", ja);
		return root;
	}
}
