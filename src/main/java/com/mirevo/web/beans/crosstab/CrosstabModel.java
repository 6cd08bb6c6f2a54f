/*
 * Builds all five areas from the one definition when constructed, but measures nothing until
 * render is called; the column and row headers are also handed this model, so getAggArea is
 * reachable from them. Call render before toJSONObject, or the JSON carries unmeasured areas.
 */
package com.mirevo.web.beans.crosstab;

import com.mirevo.web.beans.crosstab.areas.AggArea;
import com.mirevo.web.beans.crosstab.areas.ColHeader;
import com.mirevo.web.beans.crosstab.areas.ColTitle;
import com.mirevo.web.beans.crosstab.areas.RowHeader;
import com.mirevo.web.beans.crosstab.areas.RowTitle;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The drawn crosstab: the aggregate area is measured first, since the header columns take its
 * widths; then the titles and headers are laid out.
 */
public class CrosstabModel {

	private final CrosstabDef crosstabDef;
	private final AggArea aggArea;
	private final ColTitle colTitle;
	private final RowTitle rowTitle;
	private final ColHeader colHeader;
	private final RowHeader rowHeader;

	public CrosstabModel(CrosstabDef crosstabDef) {
		this.crosstabDef = crosstabDef;
		this.aggArea = new AggArea(crosstabDef);
		this.colTitle = new ColTitle(crosstabDef);
		this.rowTitle = new RowTitle(crosstabDef);
		this.colHeader = new ColHeader(crosstabDef, this);
		this.rowHeader = new RowHeader(crosstabDef, this);
	}

	public CrosstabDef getCrosstabDef() {
		return crosstabDef;
	}

	public AggArea getAggArea() {
		return aggArea;
	}

	public void render() {
		// Must run first: until AggArea.render takes the widest aggregate field, getColWidth
		// returns 0 for every column.
		aggArea.render();
		colTitle.render();
		rowTitle.render();
		colHeader.render();
		rowHeader.render();
	}

	/**
	 * {"colTitle", "rowTitle", "colHeader", "rowHeader"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		// The aggregate area is left out of the JSON; only the two titles and the two headers are
		// written.
		JSONObject root = new JSONObject();
		root.put("colTitle", colTitle.toJSONObject());
		root.put("rowTitle", rowTitle.toJSONObject());
		root.put("colHeader", colHeader.toJSONObject());
		root.put("rowHeader", rowHeader.toJSONObject());
		return root;
	}
}
