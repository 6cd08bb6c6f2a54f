package jet.export.text;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import guitools.toolkit.Unit;
import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExportUtil;

/**
 * Exports report results to a text file: a line a row of fields (the fields that stand at the same
 * height of a page), the fields of a row from left to right. As normal text with a character size
 * (UDCH width, in pixels at the parameter's resolution) a field starts at the column its place
 * gives; otherwise the fields of a row are parted by the delimiter (by a comma when none is set),
 * each in quote marks when asked. The fields of the page headers and footers are left out unless
 * the parameter keeps them.
 */
public class ExportToText extends AbstractExporter {

	private TextParameter param;

	public ExportToText(Communicator[] commus, TextParameter param) {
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
		String newLine = param.isForWinExport() ? "\r\n" : "\n";
		try {
			Writer w = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			for (int c = 0; c < _commuList.length; c++) {
				_commu = _commuList[c];
				if (_commu == null)
					continue;
				waitCommunicator();
				for (CommEnumeration pages = new CommEnumeration(_commu); pages.hasMoreElements();) {
					ExportUtil.checkStop(_commu);
					DSPage page = (DSPage) pages.nextElement();
					if (page != null)
						writePage(w, page, newLine);
				}
			}
			w.flush();
		} catch (IOException e) {
			treatIOException(e, null, true);
		}
	}

	private void writePage(Writer w, DSPage page, String newLine) throws IOException {
		int res = param.getResolution() > 0 ? param.getResolution() : Unit.getResolution();
		int charWidth = param.isNormalTextFile() && param.getUDCHWidth() > 0
				? Unit.convertPixelToUnit(param.getUDCHWidth(), res) : 0;
		char delimiter = param.getDelimiter() != 0 ? param.getDelimiter() : ',';
		List rows = ExportUtil.getRows(page);
		for (int r = 0; r < rows.size(); r++) {
			List row = new ArrayList((List) rows.get(r));
			for (int i = row.size(); !param.isHasHeadFoot() && --i >= 0;)
				if (isPageHeadFoot((JRVisiableResult) row.get(i)))
					row.remove(i);
			if (row.isEmpty())
				continue;
			StringBuffer line = new StringBuffer();
			for (int i = 0; i < row.size(); i++) {
				JRVisiableResult field = (JRVisiableResult) row.get(i);
				String text = field instanceof DSParagraphText ? ((DSParagraphText) field).getText() : field.toString();
				if (text == null)
					text = "";
				if (charWidth > 0) {
					// at the column of its place, after what the row holds already
					int column = ExportUtil.getPagePosition(field).x / charWidth;
					while (line.length() < column)
						line.append(' ');
					if (i > 0 && line.length() > column)
						line.append(' ');
					line.append(text);
					continue;
				}
				if (i > 0)
					line.append(param.isNormalTextFile() ? ' ' : delimiter);
				if (param.isUseQuoteMark() && !param.isNormalTextFile())
					line.append('"').append(text.replace("\"", "\"\"")).append('"');
				else
					line.append(text);
			}
			w.write(line.toString());
			w.write(newLine);
		}
	}

	/** Whether the field stands in a page header or footer: a report's (514, 517) or a banded object's (2563, 2564). */
	private static boolean isPageHeadFoot(JRVisiableResult field) {
		int type = field.getSection() == null ? 0 : field.getSection().getObjectType();
		return type == 514 || type == 517 || type == 2563 || type == 2564;
	}
}
