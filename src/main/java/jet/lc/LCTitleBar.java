package jet.lc;

import java.awt.Color;

/**
 * The title bar settings of a library component: its height, borders, margins, paddings,
 * colors, font and alignment. Four-element arrays are top, right, bottom, left.
 */
public interface LCTitleBar {
	int getBarHeightInUnit();

	int[] getBorderStyles();

	int[] getBorderWidthsInUnit();

	Color[] getBorderColors();

	int[] getMarginsInUnit();

	int[] getPaddingsInUnit();

	Color getBackground();

	Color getForeground();

	void setBackground(Color color);

	void setForeground(Color color);

	String getFontFace();

	void setFontFace(String font);

	int getFontSize();

	void setFontSize(int unit);

	int getFontStyle();

	void setFontStyle(int style);

	boolean isStrikethrough();

	void setStrikethrough(boolean strike);

	boolean isUnderLine();

	int getHorizontalAlignment();

	int getVerticalAlignment();

	void setHorizontalAlignment(int halign);

	void setVerticalAlignment(int valign);
}
