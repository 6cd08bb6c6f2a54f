package com.mirevo.web.beans.crosstab;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a crosstab area: its place in pixels and its cells from left to right.
 */
public class Row {

	private int x;
	private int y;
	private final List<Cell> cells = new ArrayList<Cell>();

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void addCell(Cell cell) {
		cells.add(cell);
	}

	public Cell getCell(int index) {
		return cells.get(index);
	}

	public List<Cell> getCells() {
		return cells;
	}

	/**
	 * The height of the row: that of its highest cell spanning one row, or, when all its cells
	 * span more rows, that of its lowest cell; 0 without cells.
	 */
	public int getHeight() {
		int single = -1;
		int least = -1;
		for (Cell c : cells) {
			if (c.getRowSpan() <= 1) {
				single = Math.max(single, c.getHeight());
			} else if (least < 0 || c.getHeight() < least) {
				least = c.getHeight();
			}
		}
		return single >= 0 ? single : Math.max(least, 0);
	}

	/**
	 * {"x", "y", "height", "cells"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("x", x);
		root.put("y", y);
		root.put("height", getHeight());
		JSONArray ja = new JSONArray();
		for (Cell c : cells) {
			ja.put(c.toJSONObject());
		}
		root.put("cells", ja);
		return root;
	}
}
