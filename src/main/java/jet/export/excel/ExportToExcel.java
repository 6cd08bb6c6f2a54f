package jet.export.excel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.LabelCell;
import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.imp.xls.BiffFactory;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.util.ExportUtil;
import jet.util.TempFile;

/**
 * Exports report results to an Excel workbook (BIFF): one sheet (named as the report's header
 * says), a sheet row a row of fields of the pages in order, a cell a field from left to right,
 * holding the field's text, or the number or date of a DB field that has a format (the cell in
 * that format), as a column of the sheet makes it; borders are not written.
 */
public class ExportToExcel extends AbstractExporter {

	private ExcelParameter param;

	/** The parameter's word wrap, shapes and xlsx format are not read yet: every workbook is BIFF. */
	public ExportToExcel(Communicator[] commus, ExcelParameter param) {
		_commuList = commus;
		this.param = param;
	}

	public List exportToFile(String filename) throws ExpException, JRStopEngineException {
		checkFilePathExist(filename);
		try {
			OutputStream out = new FileOutputStream(filename);
			try {
				exportToStream(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			treatIOException(e, filename, true);
		}
		List files = new ArrayList();
		files.add(filename);
		return files;
	}

	public void exportToStream(OutputStream out) throws ExpException, JRStopEngineException {
		checkOutputStream(out);
		File temp = null;
		try {
			// the sheets that do not stay in memory are kept in a temp file
			temp = new TempFile(ReportEnv.temporaryPath, "excel").createTempFile();
			ExcelFactory factory = new BiffFactory(temp, 4);
			try {
			ExcelCache cache = new ExcelCache(factory);
			ExcelWorkSheet sheet = null;
			int row = 0;
			for (int c = 0; c < _commuList.length; c++) {
				_commu = _commuList[c];
				if (_commu == null)
					continue;
				waitCommunicator();
				if (sheet == null) {
					sheet = factory.createSheet(_commu.getHeaderInfo(0).getExcelSheetName());
					// the sheet's print header, footer and gridlines as the parameter asks
					PageInfoSetup setup = factory.creatPageInfoSetup();
					setup.setPrinterHeader(param.getPrintPageHeader());
					setup.setPrinterFooter(param.getPrintPageFooter());
					setup.setIsPrintGridlines(param.isPrintGridlines());
					sheet.setPageInfo(setup);
				}
				for (CommEnumeration pages = new CommEnumeration(_commu); pages.hasMoreElements();) {
					ExportUtil.checkStop(_commu);
					DSPage page = (DSPage) pages.nextElement();
					if (page == null)
						continue;
					List rows = ExportUtil.getRows(page);
					for (int r = 0; r < rows.size(); r++, row++) {
						List fields = (List) rows.get(r);
						for (int i = 0; i < fields.size(); i++) {
							Object field = fields.get(i);
							String text = field instanceof DSParagraphText ? ((DSParagraphText) field).getText() : field.toString();
							// a field's value as its cell (a number or date of a formatted DB field in its format), never
							// a picture of its render; the cache's border styles are not written yet: no borders
							Column column = new Column(i, text == null ? "" : text, null, field, _commu, _commu, null, false, cache);
							column.setIsTextField(true);
							column.setNoBorderColor(true);
							Object cell = column.getField(row, factory);
							if (!(cell instanceof ExcelCell)) {
								cell = factory.createLabelCell(row, i);
								((LabelCell) cell).setValue(text == null ? "" : text);
							}
							sheet.addCell((ExcelCell) cell);
						}
					}
				}
			}
			if (sheet != null)
				factory.getWorkBook().addSheet(sheet);
			factory.getWorkBook().registerFinished();
			factory.getWorkBook().output(out);
			} finally {
				factory.getWorkBook().free();
			}
		} catch (DocumentException e) {
			throw new ExpException(e);
		} finally {
			if (temp != null)
				temp.delete();
		}
	}
}
