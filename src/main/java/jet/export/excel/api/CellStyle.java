/*
 * Settings for how one cell looks: a number format, word wrap, fill pattern, font, a line type and
 * a color for each of the four borders, and horizontal and vertical alignment; a cell takes them
 * through ExcelCell.setCellStyle.
 */
package jet.export.excel.api;

import java.awt.Color;

/**
 * The style of a cell.
 */
public interface CellStyle {

	void setFormat(String format);

	void setIsWordWrap(boolean wrap);

	void setFillPattern(CellPattern pattern);

	void setFont(ExcelFont font);

	void setBorderTop(int lineType);

	void setBorderLeft(int lineType);

	void setBorderBottom(int lineType);

	void setBorderRight(int lineType);

	void setBorderColorLeft(Color bdColor);

	void setBorderColorTop(Color bdColor);

	void setBorderColorRight(Color bdColor);

	void setBorderColorBottom(Color bdColor);

	void setHAlignment(int hal);

	void setVAlignment(int valc);
}
