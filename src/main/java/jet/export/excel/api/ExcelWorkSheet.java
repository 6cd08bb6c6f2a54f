package jet.export.excel.api;

import jet.export.excel.api.chart.ChartInfo;

/**
 * A sheet of a workbook.
 */
public interface ExcelWorkSheet {

	void addChart(ChartInfo info, LocInfo locInfo) throws DocumentException;

	String getSheetName();

	void setSheetName(String sheetName);
}
