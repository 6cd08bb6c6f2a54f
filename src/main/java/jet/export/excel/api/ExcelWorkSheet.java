/*
 * A sheet takes cells, images, shapes and charts, and a LocInfo places each image, shape and
 * chart; the exporter sets the page setup once and then adds cells row by row.
 */
package jet.export.excel.api;

import jet.export.excel.api.chart.ChartInfo;

/**
 * A sheet of a workbook.
 */
public interface ExcelWorkSheet {

	void addCell(ExcelCell cell) throws DocumentException;

	void addImage(ExcelImageInfo imageInfo, LocInfo locInfo) throws DocumentException;

	void addShape(ExcelShapeInfo shapeInfo, LocInfo shapeLocInfo);

	void addChart(ChartInfo info, LocInfo locInfo) throws DocumentException;

	String getSheetName();

	void setSheetName(String sheetName);

	void setPageInfo(PageInfoSetup page);
}
