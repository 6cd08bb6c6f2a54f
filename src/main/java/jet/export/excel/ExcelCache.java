package jet.export.excel;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import guitools.toolkit.Unit;

import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelFont;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;

/**
 * What the Excel export keeps while it runs: the fonts, formats and styles worked out for the
 * report objects, and the state of the export.
 */
public class ExcelCache extends ExportCache {

	/** The factory of the workbook being written, which makes the fonts. */
	private final ExcelFactory factory;

	public ExcelCache(ExcelFactory factory) {
		super(null, "xls");
		this.factory = factory;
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
		// the digits of the positive pattern between the prefix and suffix as the report's number format gives them
		String digits = format.split(";")[0].replaceAll("'[^']*'", "");
		int from = 0, to = digits.length();
		while (from < to && "#0,.".indexOf(digits.charAt(from)) < 0)
			from++;
		while (to > from && "#0,.".indexOf(digits.charAt(to - 1)) < 0)
			to--;
		return excelText(positivePrefix) + digits.substring(from, to) + excelText(positiveSuffix);
	}

	/** A text of a number format, quoted for Excel but for its percent and per mille signs, which scale the value in both. */
	private static String excelText(String text) {
		return text.length() == 0 ? "" : ("\"" + text.replace("\"", "") + "\"").replaceAll("([%\u2030]+)", "\"$1\"").replace("\"\"", "");
	}

	/** The Excel font of the field. */
	public ExcelFont getExcelFont(DSField field) {
		String face = CCUtil.getStringPropertyByName(field, "FontFace");
		if (face == null)
			face = "default";
		ExcelFontInfo info = getExcelFontInfo(face, CCUtil.getBooleanPropertyByName(field, "Bold"), CCUtil.getBooleanPropertyByName(field, "Italic"));
		// the size in report units: an inch is 72 points
		ExcelFont font = factory.createFont(info.getFontFamily(), Unit.convertUnitToInch(CCUtil.getIntPropertyByName(field, "FontSize")) * 72);
		font.setIsBold(info.isBold());
		font.setIsItalic(info.isItalic());
		font.setIsStruckout(CCUtil.getBooleanPropertyByName(field, "StrikeOut"));
		if (CCUtil.getBooleanPropertyByName(field, "Underline"))
			font.setUnderline((byte) 1);
		font.setFontColor(CCUtil.getColorPropertyByName(field, "Foreground"));
		return font;
	}

	/** The Excel line styles of the field's borders: top, left, bottom, right. */
	public short[] getExcelBorderStyle(DSField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The color of the fill pattern of the field's cell. */
	public Color getPatternColor(DSField field) {
		return CCUtil.getColorPropertyByName(field, "PatternColor");
	}

	/** The fill pattern of the field's cell. */
	public short getPatternStyle(DSField field) {
		return (short) CCUtil.getIntPropertyByName(field, "PatternStyle");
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
