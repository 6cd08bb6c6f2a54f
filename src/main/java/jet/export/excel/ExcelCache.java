package jet.export.excel;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.excel.api.ExcelFont;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;

/**
 * What the Excel export keeps while it runs: the fonts, formats and styles worked out for the
 * report objects, and the state of the export.
 */
public class ExcelCache extends ExportCache {

	public ExcelCache() {
		super(null, "xls");
	}

	private final Map<String, ExcelFontInfo> fontInfos = new HashMap<String, ExcelFontInfo>();

	/**
	 * The font family of a report font face, with the styles asked for plus those the face
	 * itself stands for: "Arial Bold" gives the family Arial, bold.
	 */
	public ExcelFontInfo getExcelFontInfo(String fontName, boolean bold, boolean italic) {
		String key = fontName + '\u0000' + bold + '\u0000' + italic;
		ExcelFontInfo info = fontInfos.get(key);
		if (info == null) {
			Font font = new Font(fontName, Font.PLAIN, 1);
			String face = font.getFontName().toLowerCase();
			info = new ExcelFontInfo(font.getFamily(), bold || face.indexOf("bold") >= 0,
					italic || face.indexOf("italic") >= 0 || face.indexOf("oblique") >= 0);
			fontInfos.put(key, info);
		}
		return info;
	}

	/** Whether the text of the field wraps in its cell. */
	public boolean getWordWrap(DSField field) {
		return CCUtil.getBooleanPropertyByName(field, "WordWrap");
	}

	/** Whether the text of the user defined object wraps in its cell. */
	public boolean getWordUdoWrap(JRVisiableResult udo) {
		return CCUtil.getBooleanPropertyByName(udo, "WordWrap");
	}

	/** Whether the value of the field is written as text rather than as a number or date. */
	public boolean isTextField(DSField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The number of the first page of the communicator being exported. */
	public int getCurCommBeginPageNumber() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The Excel number format for a report format with the given positive prefix and suffix. */
	public String checkFormat(String format, String positivePrefix, String positiveSuffix) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The Excel font of the field. */
	public ExcelFont getExcelFont(DSField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The Excel line styles of the field's borders: top, left, bottom, right. */
	public short[] getExcelBorderStyle(DSField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The color of the fill pattern of the field's cell. */
	public Color getPatternColor(DSField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The fill pattern of the field's cell. */
	public short getPatternStyle(DSField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the object is split over several sheets. */
	public boolean isSplit(JRObjectResult object) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the object is exported. */
	public boolean isExport(JRObjectResult object) {
		throw new UnsupportedOperationException("not written yet");
	}
}
