/*
 * Style flags and color of a font that ExcelFactory.createFont makes from a name and a size; they
 * are set after the font is created.
 */
package jet.export.excel.api;

import java.awt.Color;

/**
 * A font of cells or chart texts.
 */
public interface ExcelFont {

	void setUnderline(byte u);

	void setFontColor(Color color);

	void setIsStruckout(boolean isStruckout);

	void setSuperSubScript(short sss);

	void setIsOutline(boolean isOutline);

	void setIsShadow(boolean isShadow);

	void setIsBold(boolean isBold);

	void setIsItalic(boolean isItalic);
}
