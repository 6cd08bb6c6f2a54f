package jet.export.excel.imp.xls;

/**
 * The built-in number formats of Excel, by their fixed indexes 0 to 49.
 */
public class DataFormat {

	private static final String[] BUILTIN = {
		"General", "0", "0.00", "#,##0", "#,##0.00",
		"$#,##0_);($#,##0)", "$#,##0_);[Red]($#,##0)", "$#,##0.00_);($#,##0.00)", "$#,##0.00_);[Red]($#,##0.00)",
		"0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??",
		"m/d/yy", "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss", "m/d/yy h:mm",
		null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		"#,##0_);(#,##0)", "#,##0_);[Red](#,##0)", "#,##0.00_);(#,##0.00)", "#,##0.00_);[Red](#,##0.00)",
		"_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)", "_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)",
		"_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)", "_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)",
		"mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@"
	};

	/**
	 * The index of a built-in format, or -1 when the format is not built in.
	 */
	public static short getFormat(String format) {
		if (format == null)
			return -1;
		for (short i = 0; i < BUILTIN.length; i++) {
			if (format.equals(BUILTIN[i]))
				return i;
		}
		return -1;
	}
}
