/*
 * A pattern fill whose foreground and background colors are set separately.
 */
package jet.export.excel.api;

import java.awt.Color;

/**
 * A pattern fill.
 */
public interface PatternFillInfo extends FillInfo {

	void setForeColor(Color color);

	void setBackColor(Color color);
}
