/*
 * Display settings of a sheet window: zoom, frozen panes, gridline color and visibility, and row
 * and column headings.
 */
package jet.export.excel.api;

import java.awt.Color;

/**
 * The window options of a sheet.
 */
public interface WindowsOptions {

	void setZoomValue(int value);

	void setFreezePane(int row, int col, int freezeRowNumber, int freezeColNumber);

	void setGridLineColor(Color gridLineColor);

	void setIsShowGridLine(boolean show);

	void setIsShowRowColHeading(boolean show);
}
