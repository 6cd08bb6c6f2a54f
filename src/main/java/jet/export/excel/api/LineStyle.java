package jet.export.excel.api;

import java.awt.Color;

/**
 * A line: its color and width.
 */
public interface LineStyle {

	void setColor(Color color);

	void setWidth(double width);
}
