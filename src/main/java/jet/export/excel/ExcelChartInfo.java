package jet.export.excel;

import java.awt.Image;

import jet.export.excel.api.LocInfo;
import jet.export.excel.api.chart.ChartInfo;

/**
 * A chart to put on a sheet: the sheet, where it lies, and either the Excel chart or, when the
 * chart could not be converted, its image.
 */
public interface ExcelChartInfo {

	ChartInfo getChartInfo();

	Image getImage();

	LocInfo getLocInfo();
}
