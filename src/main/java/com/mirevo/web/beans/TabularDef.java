package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tabular layout of a given number of columns and rows, with its cells (none given: one cell
 * for each column and row, of equal size).
 */
public final class TabularDef implements JSONObject.JSONObjectable, Serializable {
	private static final long serialVersionUID = 1L;

	private final int cols;
	private final int rows;
	private final List<TabularCellDef> cells;

	public TabularDef(int cols, int rows) {
		this(cols, rows, null);
	}

	public TabularDef(int cols, int rows, List<TabularCellDef> cells) {
		this.cols = cols;
		this.rows = rows;
		if (cells == null) {
			cells = new ArrayList<TabularCellDef>();
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					cells.add(new TabularCellDef(c, r, 100.0 / cols, 100.0 / rows));
				}
			}
		}
		this.cells = cells;
	}

	public int getCols() {
		return cols;
	}

	public int getRows() {
		return rows;
	}

	public List<TabularCellDef> getCells() {
		return cells;
	}

	/**
	 * {"cols", "rows", "cells": [cell, ...]}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("cols", cols);
		root.put("rows", rows);
		JSONArray ja = new JSONArray();
		for (TabularCellDef c : cells) {
			ja.put(c.toJSONObject());
		}
		root.put("cells", ja);
		return root;
	}
}
