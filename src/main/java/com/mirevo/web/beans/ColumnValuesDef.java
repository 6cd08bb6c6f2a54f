package com.mirevo.web.beans;

import com.mirevo.web.Types;

/**
 * Which values of a column are asked for: the original values, those before or after the
 * component's filters, or those of a filter control.
 */
public final class ColumnValuesDef extends Types {
	private static final long serialVersionUID = 1L;

	public static final Types.Type ORIGNIAL = new Types.T(0, "original");

	public static final Types.Type BEFORE = new Types.T(1, "before");

	public static final Types.Type AFTER = new Types.T(2, "after");

	public static final Types.Type FILTERCTRL = new Types.T(3, "filterctrl");

	private ColumnValuesDef() {
	}
}
