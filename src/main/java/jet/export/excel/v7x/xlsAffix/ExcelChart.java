package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;

import jet.datastream.DSChartPlatform;
import jet.export.excel.api.chart.ChartInfo;

/**
 * Turns a chart of a report result into an Excel chart; when that fails, the chart is exported
 * as an image instead.
 */
public interface ExcelChart {

	/** Builds the Excel chart of the chart platform. */
	void createChartInfo(DSChartPlatform dsChartPlatform);

	/** The Excel chart built, or null. */
	ChartInfo getChartInfo();

	/** The image to export when the Excel chart could not be built. */
	Image getErrorImage();

	/** Whether the Excel chart could not be built. */
	boolean isError();
}
