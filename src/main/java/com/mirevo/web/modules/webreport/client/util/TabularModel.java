package com.mirevo.web.modules.webreport.client.util;

import com.mirevo.web.beans.TabularDef;

/**
 * The layout the report wizard edits: columns and rows of equal cells.
 */
public final class TabularModel {

	private final TabularDef def;

	public TabularModel(int cols, int rows) {
		this.def = new TabularDef(cols, rows);
	}

	public TabularDef getTabularDef() {
		return def;
	}
}
