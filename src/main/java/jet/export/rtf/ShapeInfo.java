package jet.export.rtf;

import java.awt.Color;

import jet.export.rtf.api.FillInfo;

/**
 * A drawing shape kept to be written to RTF later: bounds x, y, width, height, line
 * color, fill, line style, line width and shape kind (0 a line).
 */
class ShapeInfo {

	int x;
	int y;
	int width;
	int height;
	Color lineColor;
	FillInfo fill;
	int lineStyle;
	int lineWidth;
	int shapeKind;

	ShapeInfo(int x, int y, int width, int height, Color lineColor, FillInfo fill, int lineStyle, int lineWidth,
			int shapeKind) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.lineColor = lineColor;
		this.fill = fill;
		this.lineStyle = lineStyle;
		this.lineWidth = lineWidth;
		this.shapeKind = shapeKind;
	}
}
