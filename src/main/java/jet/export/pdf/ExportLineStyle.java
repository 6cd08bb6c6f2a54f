package jet.export.pdf;

import java.awt.Color;

/**
 * The style of a line drawn in a PDF: its width in points, its line style (0 none, 5 double,
 * others as the PDF writer draws them) and its color.
 */
public class ExportLineStyle {

	float lineWidth;
	int lineStyle;
	Color color;

	public ExportLineStyle(float lineWidth, int lineStyle, Color color) {
		this.lineWidth = lineWidth;
		this.lineStyle = lineStyle;
		this.color = color;
	}
}
