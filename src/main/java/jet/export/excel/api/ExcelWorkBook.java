package jet.export.excel.api;

import java.io.OutputStream;

/**
 * A workbook.
 */
public interface ExcelWorkBook {

	void output(OutputStream out) throws DocumentException;

	void free() throws DocumentException;
}
