package com.mirevo.web.modules.pagereport.service.exporter;

/**
 * Names of the images a page report export writes beside column headers (under the viewer's
 * image path).
 */
public final class ExportConstant {

	/**
	 * Indexed by the sort state of a column: 0 ascending, 1 descending, 3 not sorted; index 2 is
	 * an empty placeholder.
	 */
	public static final String COLSORTIMGS[] = {"col_ascending.gif", "col_descending.gif", "", "col_original.gif"};

	/** Index 0 when a column filter is active, 1 when it is not. */
	public static final String COLFILTERIMGS[] = {"col_active.gif", "col_inactive.gif"};

	private ExportConstant() {
	}
}
