package jet.naming;

/**
 * The names of the values of the report's enumerations, each an array in the order of the
 * values: the name at index i is the key of value i.
 */
public class EnumerationConstant {
	/** Horizontal alignment; anything past Right lays a paragraph out as Justify. */
	public static final String[] ALIGNMENT_HOR_STR_NAMES = { "Left", "Center", "Right", "Justify" };
	public static final String[] ALIGNMENT_VER_STR_NAMES = { "Top", "Center", "Bottom" };
	/** Border styles by style number, 0 no border (as the exporters draw them: solid, dashed, dotted, fine dotted, double). */
	public static final String[] BORDERSTYLE_STR_NAMES = { "None", "Solid", "Dash", "Dot", "Fine Dot", "Double" };
	/** Chart pen styles, as the chart's pen style enumeration numbers them. */
	public static final String[] CHARTPENSTYLE_STR_NAMES = { "Solid Line", "Dotted", "Dashed", "Long Dashed",
			"Dash-Dotted", "2Dots,3Dashes", "Fine Dotted", "Line Dots", "2Dots,2Dashes", "Invisible" };
	/** 1 evaluates the field at every record ("always"). */
	public static final String[] DATA_EVALUATION_SETTING_NAMES = { "Default", "Always" };
	/** Excel: 0 keeps the layout, 1 neither the layout nor Excel 2000, 2 Excel 2000. */
	public static final String[] EXCEL_FORMAT_STR_NAMES = { "Keep Layout", "Data Only", "Excel 2000" };
	public static final String[] EXCEL_WORDWRAP_STR_NAMES = { "Default", "Wrap", "No Wrap" };
	/** The export format of a report, by its number (0 none). */
	public static final String[] EXPORT_FORMAT_STR_NAMES = { "None", "DHTML", "HTML", "PDF", "Excel", "Text",
			"RTF", "XML", "PostScript", "Applet", "Web" };
	/** CSS position of an object; static objects flow. */
	public static final String[] FLOW_POSITION = { "absolute", "relative", "static" };
	public static final String[] GRADIENTSTYLE_STR_NAMES = { "Linear", "Cyclic Linear", "Square Radial", "Round Radial" };
	public static final String[] HTML_FILES_STR_NAMES = { "Multiple Files", "Single File" };
	public static final String[] HTML_FONT_SIZE_STR_NAMES = { "Absolute", "Relative" };
	public static final String[] IMAGELAYOUT_STR_NAMES = { "Tile", "Center", "Scaled" };
	/** Chart image formats, 0 to 3. */
	public static final String[] IMAGE_FORMAT_STR_NAMES = { "JPEG", "GIF", "PNG", "BMP" };
	/** Link target frames: _blank, _parent, _self, _top, the default one, and a custom frame name. */
	public static final String[] LINKURLTARGETFRAME_STR_NAMES = { "Blank", "Parent", "Self", "Top", "Default", "Custom" };
	public static final String[] LOGIC_STR_NAMES = { "And", "Or", "End" };
	/** Equals, more or equal, more than, less than, less or equal, not equal. */
	public static final String[] OPERATOR_STR_NAMES = { "=", ">=", ">", "<", "<=", "!=" };
	/** Page modes; any mode but the first lays pages out. */
	public static final String[] PAGEMODE = { "logic_page", "print_page" };
	/** Fill pattern types, as the chart's pattern type enumeration numbers them. */
	public static final String[] PATTERN_FILLAXISX_STR_NAMES = { "None", "Color", "Texture", "Gradient" };
	public static final String[] PDF_COMPATIBILITY_STR_NAMES = { "Acrobat 3.0", "Acrobat 5.0" };
	public static final String[] PDF_GENERATE_CHARTS_BARCODES_STR_NAMES = { "Image", "Vector" };
	public static final String[] PDF_IMPORT_DIGIT_ID_METHOD_STR_NAMES = { "None", "File", "System" };
	/** Where an object's records are taken: its own section, the page header or the page footer. */
	public static final String[] RECORDLOCATION_STR_NAMES = { "Default", "Page Header", "Page Footer" };
	/** Which groups a data container keeps: all, the top N, the bottom N, or N from a start position. */
	public static final String[] SELECTTYPE_STR_NAMES = { "All", "Top", "Bottom", "Range" };
	public static final String[] SPECIAL_FEATURE_MEASURE_TYPE_NAMES = { "Bar", "Line", "Rectangle" };
	/** The system fields by their type number. */
	public static final String[] SYSTEM_FIELD_TYPE = { "ReportName", "UserName", "PrintDate", "PrintTime",
			"FetchDate", "FetchTime", "ModifiedDate", "ModifiedTime", "RecordNumber", "GroupName", "GroupNumber",
			"TotalGroupNumber", "PageNumber", "TotalPageNumber", "QuerySQL", "TaskID", "PageNofM", "TotalRecords",
			"TotalFetchedRecords", "GroupPageNumber", "GroupTotalPageNumber", "GroupPageNofM" };
	/** Texture styles, as the chart's texture style enumeration numbers them (None last). */
	public static final String[] TEXTURESTYLE_STR_NAMES = { "Small Dot", "Big Dot", "Horizontal Line", "Vertical Line",
			"Grid", "Diagonal Up", "Diagonal Down", "Diamond Grid", "Triangle", "Raised Rectangle", "Blurred Diamond",
			"None" };
	/** Text delimiters: tab, comma (CSV), or another character. */
	public static final String[] TEXT_DELIMITER_STR_NAMES = { "Tab", "Comma", "Other" };
	public static final String[] TEXT_END_OF_LINE_STR_NAMES = { "Windows", "Unix" };
	public static final String[] TEXT_OVERFLOW_STR_NAMES = { "Extend", "Truncate" };
	public static final String[] USE_CHART_STR_NAMES = { "Applet", "Image" };
	public static final String[] WEB_BROWSER_STR_NAMES = { "Internet Explorer", "Other" };
}
