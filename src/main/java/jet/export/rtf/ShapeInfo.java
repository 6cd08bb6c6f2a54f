package jet.export.rtf;

import java.awt.Color;

import jet.export.rtf.api.FillInfo;

/**
 * A drawing shape kept to be written to RTF later: bounds x, y, I (width), Z (height), line
 * color F, fill J, line style C, line width B and shape kind D (0 a line).
 */
class ShapeInfo {

	int x;
	int y;
	int I;
	int Z;
	Color F;
	FillInfo J;
	int C;
	int B;
	int D;

	ShapeInfo(int x, int y, int width, int height, Color lineColor, FillInfo fill, int lineStyle, int lineWidth,
			int shapeKind) {
		this.x = x;
		this.y = y;
		this.I = width;
		this.Z = height;
		this.F = lineColor;
		this.J = fill;
		this.C = lineStyle;
		this.B = lineWidth;
		this.D = shapeKind;
	}
}
