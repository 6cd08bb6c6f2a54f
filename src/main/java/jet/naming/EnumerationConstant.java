package jet.naming;

/**
 * The names of the values of the report's enumerations, each an array in the order of the
 * values. The tables are not written yet: reading one throws.
 */
public class EnumerationConstant {
	public static final String[] ALIGNMENT_HOR_STR_NAMES = table("ALIGNMENT_HOR_STR_NAMES");
	public static final String[] ALIGNMENT_VER_STR_NAMES = table("ALIGNMENT_VER_STR_NAMES");
	public static final String[] BORDERSTYLE_STR_NAMES = table("BORDERSTYLE_STR_NAMES");
	public static final String[] CHARTPENSTYLE_STR_NAMES = table("CHARTPENSTYLE_STR_NAMES");
	public static final String[] DATA_EVALUATION_SETTING_NAMES = table("DATA_EVALUATION_SETTING_NAMES");
	public static final String[] EXCEL_FORMAT_STR_NAMES = table("EXCEL_FORMAT_STR_NAMES");
	public static final String[] EXCEL_WORDWRAP_STR_NAMES = table("EXCEL_WORDWRAP_STR_NAMES");
	public static final String[] EXPORT_FORMAT_STR_NAMES = table("EXPORT_FORMAT_STR_NAMES");
	public static final String[] FLOW_POSITION = table("FLOW_POSITION");
	public static final String[] GRADIENTSTYLE_STR_NAMES = table("GRADIENTSTYLE_STR_NAMES");
	public static final String[] HTML_FILES_STR_NAMES = table("HTML_FILES_STR_NAMES");
	public static final String[] HTML_FONT_SIZE_STR_NAMES = table("HTML_FONT_SIZE_STR_NAMES");
	public static final String[] IMAGELAYOUT_STR_NAMES = table("IMAGELAYOUT_STR_NAMES");
	public static final String[] IMAGE_FORMAT_STR_NAMES = table("IMAGE_FORMAT_STR_NAMES");
	public static final String[] LINKURLTARGETFRAME_STR_NAMES = table("LINKURLTARGETFRAME_STR_NAMES");
	public static final String[] LOGIC_STR_NAMES = table("LOGIC_STR_NAMES");
	public static final String[] OPERATOR_STR_NAMES = table("OPERATOR_STR_NAMES");
	public static final String[] PAGEMODE = table("PAGEMODE");
	public static final String[] PATTERN_FILLAXISX_STR_NAMES = table("PATTERN_FILLAXISX_STR_NAMES");
	public static final String[] PDF_COMPATIBILITY_STR_NAMES = table("PDF_COMPATIBILITY_STR_NAMES");
	public static final String[] PDF_GENERATE_CHARTS_BARCODES_STR_NAMES = table("PDF_GENERATE_CHARTS_BARCODES_STR_NAMES");
	public static final String[] PDF_IMPORT_DIGIT_ID_METHOD_STR_NAMES = table("PDF_IMPORT_DIGIT_ID_METHOD_STR_NAMES");
	public static final String[] RECORDLOCATION_STR_NAMES = table("RECORDLOCATION_STR_NAMES");
	public static final String[] SELECTTYPE_STR_NAMES = table("SELECTTYPE_STR_NAMES");
	public static final String[] SPECIAL_FEATURE_MEASURE_TYPE_NAMES = table("SPECIAL_FEATURE_MEASURE_TYPE_NAMES");
	public static final String[] SYSTEM_FIELD_TYPE = table("SYSTEM_FIELD_TYPE");
	public static final String[] TEXTURESTYLE_STR_NAMES = table("TEXTURESTYLE_STR_NAMES");
	public static final String[] TEXT_DELIMITER_STR_NAMES = table("TEXT_DELIMITER_STR_NAMES");
	public static final String[] TEXT_END_OF_LINE_STR_NAMES = table("TEXT_END_OF_LINE_STR_NAMES");
	public static final String[] TEXT_OVERFLOW_STR_NAMES = table("TEXT_OVERFLOW_STR_NAMES");
	public static final String[] USE_CHART_STR_NAMES = table("USE_CHART_STR_NAMES");
	public static final String[] WEB_BROWSER_STR_NAMES = table("WEB_BROWSER_STR_NAMES");

	/** The names of the values of the enumeration name. */
	private static String[] table(String name) {
		throw new UnsupportedOperationException("not written yet");
	}
}
