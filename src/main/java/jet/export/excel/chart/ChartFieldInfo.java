package jet.export.excel.chart;

import jet.datastream.DSDBField;

/**
 * Collects the cells of the fields a chart is bound to while they are written.
 */
public interface ChartFieldInfo {

	/** Adds a field written into the cell at row, col of the sheet. */
	void addField(DSDBField field, String sheetName, int row, int col);

	/** A copy holding the same bindings and no cells. */
	ChartFieldInfo copy();
}
