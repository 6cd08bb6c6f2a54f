/*
 * The exporter drives a workbook in this order: addSheet, registerFinished, then output to the
 * stream, and free in a finally block so it runs even when writing fails.
 */
package jet.export.excel.api;

import java.awt.Color;
import java.io.OutputStream;

/**
 * A workbook.
 */
public interface ExcelWorkBook {

	void output(OutputStream out) throws DocumentException;

	void free() throws DocumentException;

	ExcelWorkSheet getSheet(int index) throws DocumentException;

	ExcelWorkSheet getSheet(String sheetName) throws DocumentException;

	int getSheetSize();

	void registerColor(Color color);

	void addSheet(ExcelWorkSheet sheet) throws DocumentException;

	void registerFinished();
}
