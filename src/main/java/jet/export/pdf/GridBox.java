package jet.export.pdf;

import java.awt.Color;

/**
 * A cell of a crosstab grid drawn in a PDF: its bounds in points and its background (or null).
 */
public class GridBox {

	float _x;
	float _y;
	float _width;
	float _height;
	Color _bgcolor;

	public GridBox(float x, float y, float width, float height, Color bgcolor) {
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		_bgcolor = bgcolor;
	}
}
