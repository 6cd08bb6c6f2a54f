package jet.export.pdf;

import java.awt.Color;

/**
 * The border of a shape, kept to be drawn after the page's contents: the shape type (18 arc,
 * 19 oval, 20 round rectangle, 22 line, 23 rectangle), its bounds in points (for a line, the two
 * end points), the border color, width and style, the corner size of a round rectangle and the
 * start and extent angles of an arc.
 */
public class GeoBdrInfo {

	float _x;
	float _y;
	float _width;
	float _height;
	int _type;
	Color _bdcolor;
	float _bdrwidth;
	int _bdrstyle;
	int corner;
	int starta;
	int arca;

	public GeoBdrInfo(float x, float y, float width, float height, int type, Color bdColor, float bdrWidth,
			int bdrStyle, int corner, int startAngle, int arcAngle) {
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		_type = type;
		_bdcolor = bdColor;
		_bdrwidth = bdrWidth;
		_bdrstyle = bdrStyle;
		this.corner = corner;
		starta = startAngle;
		arca = arcAngle;
	}
}
