package jet.export.text;

import java.awt.Point;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import guitools.toolkit.Unit;
import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExportUtil;

/**
 * Exports report results to a text file: a line a row of fields (the fields that stand at the same
 * height of a page), the fields of a row from left to right. As normal text with a character size
 * (UDCH width, in pixels at the parameter's resolution) a field starts at the column its place
 * gives; otherwise the fields of a row are parted by the delimiter (by a comma when none is set),
 * each in quote marks when asked.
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
		List fields = ExportUtil.getFields(page);
		final List places = new ArrayList();
		for (int i = 0; i < fields.size(); i++)
			places.add(ExportUtil.getPagePosition((DSField) fields.get(i)));
		List order = new ArrayList();
		for (int i = 0; i < fields.size(); i++)
			order.add(Integer.valueOf(i));
		// top to bottom, then left to right
		Collections.sort(order, new Comparator() {
			public int compare(Object a, Object b) {
				Point p = (Point) places.get(((Integer) a).intValue());
				Point q = (Point) places.get(((Integer) b).intValue());
				return p.y != q.y ? p.y - q.y : p.x - q.x;
			}
		});
		int res = param.getResolution() > 0 ? param.getResolution() : Unit.getResolution();
		int charWidth = param.isNormalTextFile() && param.getUDCHWidth() > 0
				? Unit.convertPixelToUnit(param.getUDCHWidth(), res) : 0;
		char delimiter = param.getDelimiter() != 0 ? param.getDelimiter() : ',';
		StringBuffer line = null;
		int rowY = 0;
		for (int i = 0; i < order.size(); i++) {
			int index = ((Integer) order.get(i)).intValue();
			Point p = (Point) places.get(index);
			String text = ((DSField) fields.get(index)).toString();
			if (text == null)
				text = "";
			if (line != null && p.y != rowY) {
				w.write(line.toString());
				w.write(newLine);
				line = null;
			}
			if (line == null) {
				line = new StringBuffer();
				rowY = p.y;
			} else if (charWidth <= 0) {
				line.append(param.isNormalTextFile() ? ' ' : delimiter);
			}
			if (charWidth > 0) {
				// at the column of its place, after what the row holds already
				int column = p.x / charWidth;
				while (line.length() < column)
					line.append(' ');
				if (line.length() > 0 && line.length() > column)
					line.append(' ');
				line.append(text);
			} else if (param.isUseQuoteMark()) {
				line.append('"').append(text.replace("\"", "\"\"")).append('"');
			} else {
				line.append(text);
			}
		}
		if (line != null) {
			w.write(line.toString());
			w.write(newLine);
		}
	}
}
