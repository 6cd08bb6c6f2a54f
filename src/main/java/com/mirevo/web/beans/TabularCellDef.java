package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * A cell of a tabular layout: its column and row, its width and height in percent of the
 * layout, and how many columns it spans (1 by default).
 */
public final class TabularCellDef implements JSONObject.JSONObjectable, Serializable {
	private static final long serialVersionUID = 1L;

	private final int col;
	private final int row;
	private final double width;
	private final double height;
	private int colSpan = 1;

	public TabularCellDef(int col, int row, double width, double height) {
		this.col = col;
		this.row = row;
		this.width = width;
		this.height = height;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	/**
	 * {"col", "row", "width", "height", "colspan"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("col", col);
		root.put("row", row);
		root.put("width", width);
		root.put("height", height);
		root.put("colspan", colSpan);
		return root;
	}
}
