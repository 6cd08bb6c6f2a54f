package com.mirevo.web.beans.crosstab.areas;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.crosstab.CrosstabDef;
import com.mirevo.web.beans.crosstab.fields.DimField;

/**
 * The aggregate (body) area of a crosstab: each column shows the aggregate fields one below the
 * other, so every column is as wide as the widest aggregate field.
 */
public class AggArea {

	private final CrosstabDef crosstabDef;
	private int colWidth;

	public AggArea(CrosstabDef crosstabDef) {
		this.crosstabDef = crosstabDef;
	}

	/**
	 * Measures the aggregate fields.
	 */
	public void render() {
		colWidth = 0;
		for (WebRptObject t : crosstabDef.getAggInfo()) {
			DimField f = new DimField(t);
			f.render();
			colWidth = Math.max(colWidth, f.getWidth());
		}
	}

	/**
	 * The width of the column of the given index, in pixels.
	 */
	public int getColWidth(int colIndex) {
		return colWidth;
	}
}
