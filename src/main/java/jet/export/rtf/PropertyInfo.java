package jet.export.rtf;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import jet.export.rtf.api.FontInfo;
import jet.util.FontSets;

/**
 * The font settings of a text written to RTF: face, size, bold, italic, strike-out
 * (paragraphStrikeOut) and underline (paragraphUnderline).
 */
class PropertyInfo {

	/** strike-out */
	boolean paragraphStrikeOut;

	/** underline */
	boolean paragraphUnderline;

	/** strike-out, as the field writer reads it */
	boolean strikeOut;

	/** underline, as the field writer sets it */
	boolean underline;

	private FontInfo fontInfo;
	private Font font;

	PropertyInfo(String fontName, int fontSize, boolean bold, boolean italic, boolean strikeOut) {
		this.fontInfo = new FontInfo(fontName, bold, italic);
		this.font = FontSets.getFont(fontName, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), fontSize);
		this.paragraphStrikeOut = strikeOut;
		this.strikeOut = strikeOut;
	}

	FontInfo getFontInfo() {
		return fontInfo;
	}

	Font getFont() {
		return font;
	}

	/** How the text is measured: no transform, anti-aliased, fractional metrics. */
	FontRenderContext getFontRender() {
		return new FontRenderContext(null, true, true);
	}
}
