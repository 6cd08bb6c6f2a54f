package jet.export.rtf.api;

/**
 * The font face of RTF text and whether it is bold and italic.
 */
public class FontInfo {

	private String fontName;
	private boolean bold;
	private boolean italic;

	public FontInfo(String fontName, boolean bold, boolean italic) {
		this.fontName = fontName;
		this.bold = bold;
		this.italic = italic;
	}

	public String getFontName() {
		return fontName;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}
}
