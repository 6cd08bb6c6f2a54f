/*
 * Abstract source of every object in a workbook, so callers never build cells, styles or sheets
 * themselves. ExportToExcel uses a BiffFactory to create the sheet, its page setup and label
 * cells, and then gets the workbook to add the sheet and write it. Each cell is created already
 * placed at a row and a column.
 */
package jet.export.excel.api;

import java.awt.Color;
import java.awt.Image;

import jet.export.excel.api.chart.ChartFactory;

/**
 * Builds the workbook, sheets, cells, styles and drawing objects of an Excel document.
 */
public abstract class ExcelFactory {

	public abstract NumberCell createNumberCell(int row, int col);

	public abstract BlankCell createBlankCell(int row, int col);

	public abstract CellPattern createCellPattern(Color fillColor);

	public abstract CellPattern createCellPattern(int style, Color forColor, Color back);

	public abstract ColorFillInfo createColorFill(Color color);

	public abstract ExcelFont createFont(String fontName, double fontSize);

	public abstract FormulaCell createFormulaCell(int row, int col, String formula);

	public abstract GradientInfo createGradientFill(byte directionType);

	public abstract HyperLink createHyperLink(String link, String displayTxt, int type);

	public abstract ExcelImageInfo createImageInfo(Image image);

	/**
	 * Creates a text cell at a zero-based row and column, as the exporter counts them from 0; the
	 * exporter calls it when a column gives back no ExcelCell, and then sets the cell's text.
	 */
	public abstract LabelCell createLabelCell(int row, int col);

	public abstract LineStyle createLineStyle(int lineType);

	public abstract LocInfo createLocInfo(int row1, int col1, int row2, int col2);

	public abstract ExcelShapeInfo createShapeInfo(int shape_type, LineStyle ls);

	public abstract ChartFactory getChartFactory();

	public abstract ExcelWorkBook getWorkBook();

	public abstract PatternFillInfo createPatternFill(int patternType);

	public abstract CellStyle createCellStyle();

	public abstract BooleanCell createBooleanCell(int row, int col);

	/**
	 * The exporter calls this once, for the first non-null communicator, and names the sheet from
	 * that communicator's header; a DocumentException here stops the export.
	 */
	public abstract ExcelWorkSheet createSheet(String sheetName) throws DocumentException;

	public abstract PageInfoSetup creatPageInfoSetup();

	public abstract WindowsOptions createWindowsOptions();
}
