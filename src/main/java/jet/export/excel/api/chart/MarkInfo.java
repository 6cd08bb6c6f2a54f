package jet.export.excel.api.chart;

import java.awt.Color;

/**
 * The marker of the points of a series.
 */
public interface MarkInfo {

	void setForeColor(Color color);

	void setBackColor(Color color);

	void setSize(int size);
}
