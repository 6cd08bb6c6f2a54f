package com.mirevo.web.beans.crosstab;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a crosstab is drawn from: its template (the crosstab's web model), its data (the "cols"
 * and "rows" trees of header values), and for each column and row level its dimension field,
 * title and total field, and the aggregate fields. The total depth of the columns (rows) is the
 * number of column (row) levels.
 */
public class CrosstabDef {

	private final WebRptObject template;
	private final JSONObject data;
	private final List<WebRptObject> colDBFields = new ArrayList<WebRptObject>();
	private final List<WebRptObject> rowDBFields = new ArrayList<WebRptObject>();
	private final List<WebRptObject> colTitles = new ArrayList<WebRptObject>();
	private final List<WebRptObject> rowTitles = new ArrayList<WebRptObject>();
	private final List<WebRptObject> colTotalFields = new ArrayList<WebRptObject>();
	private final List<WebRptObject> rowTotalFields = new ArrayList<WebRptObject>();
	private final List<WebRptObject> aggInfo = new ArrayList<WebRptObject>();

	public CrosstabDef(WebRptObject template, JSONObject data) {
		this.template = template;
		this.data = data;
	}

	public WebRptObject getTemplate() {
		return template;
	}

	public JSONObject getData() {
		return data;
	}

	/**
	 * Adds a column level: its dimension field, title and total field (title and total may be
	 * null).
	 */
	public void addColLevel(WebRptObject dbField, WebRptObject title, WebRptObject total) {
		colDBFields.add(dbField);
		colTitles.add(title);
		colTotalFields.add(total);
	}

	/**
	 * Adds a row level: its dimension field, title and total field (title and total may be null).
	 */
	public void addRowLevel(WebRptObject dbField, WebRptObject title, WebRptObject total) {
		rowDBFields.add(dbField);
		rowTitles.add(title);
		rowTotalFields.add(total);
	}

	public void addAggField(WebRptObject aggField) {
		aggInfo.add(aggField);
	}

	public List<WebRptObject> getColDBFields() {
		return colDBFields;
	}

	public List<WebRptObject> getRowDBFields() {
		return rowDBFields;
	}

	public WebRptObject getColDBField(int depth) {
		return colDBFields.get(depth);
	}

	public WebRptObject getRowDBField(int depth) {
		return rowDBFields.get(depth);
	}

	public WebRptObject getColTitle(int depth) {
		return colTitles.get(depth);
	}

	public WebRptObject getRowTitle(int depth) {
		return rowTitles.get(depth);
	}

	public WebRptObject getColTotalField(int depth) {
		return colTotalFields.get(depth);
	}

	public WebRptObject getRowTotalField(int depth) {
		return rowTotalFields.get(depth);
	}

	/**
	 * The aggregate fields, one a value shown in each body cell.
	 */
	public List<WebRptObject> getAggInfo() {
		return aggInfo;
	}

	public int getColTotalDepth() {
		return colDBFields.size();
	}

	public int getRowTotalDepth() {
		return rowDBFields.size();
	}
}
