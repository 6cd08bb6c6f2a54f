package jet.export.excel;

/**
 * The font family of a report font face for Excel, with the bold and italic styles the face
 * stands for.
 */
public class ExcelFontInfo {

	private final String fontFamily;
	private final boolean bold;
	private final boolean italic;

	public ExcelFontInfo(String fontFamily, boolean bold, boolean italic) {
		this.fontFamily = fontFamily;
		this.bold = bold;
		this.italic = italic;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}
}
