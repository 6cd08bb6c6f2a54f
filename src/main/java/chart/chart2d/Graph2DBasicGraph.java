/*
 * Builds a small marker shape of one of seven styles, centred on x, y and fitted to a width by
 * height box. All constructors chain down to the no-argument one, which sets a "Solid Line" pen of
 * width 2 and a black colour fill. The later constructors then override position, style, size, or
 * pen and pattern. getShape builds a new shape from the current fields on each call, and setXYWH
 * moves and resizes the marker without changing its style.
 */
package chart.chart2d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Draw a basic graph
 */

public class Graph2DBasicGraph {

	protected float x; // the graph′s center point
	protected float y;
	/**
	 * Selects the case taken in getShape.
	 */
	private int style = 0;
	private int maxSize = -1;
	private int size;
	protected ChartPenStyle pen;
	protected ChartFillPattern pattern;
	private GeneralPath path = new GeneralPath();

	/**
	 * The defaults give a 5 by 5 box.
	 */
	private float width = 5; // width and height is the boundary of the basic
								// graph
	private float height = 5;
	/**
	 * Applied only to the default pen; a pen passed to a constructor keeps its own width.
	 */
	private float penWidth = 2f;
	
	public final static Color DEFAULT_COLOR=Color.black;

	/**
	 * Style codes read by getShape.
	 */
	public final static int RECTANGLE = 0;
	public final static int DIAMOND = 1;
	public final static int UPWARD_TRIANGLE = 2;
	public final static int DOWNWARD_TRIANGLE = 3;
	public final static int LEFTWARD_TRIANGLE = 4;
	public final static int RIGHTWARD_TRIANGLE = 5;
	public final static int CIRCLE = 6;

	public Graph2DBasicGraph() {
		this.pen = new ChartPenStyle("Solid Line");
		pen.setPenWidth(penWidth);
		this.pattern = new ChartColorPattern(DEFAULT_COLOR); // black
	}

	public Graph2DBasicGraph(float x, float y) {
		this();
		this.x = x;
		this.y = y;
	}

	public Graph2DBasicGraph(float x, float y, int style) {
		this(x, y);
		this.style = style;
	}

	public Graph2DBasicGraph(int style) {
		this();
		this.style = style;
	}

	// offer the fillpattern and penstyle for the user
	public Graph2DBasicGraph(float x, float y, int style, ChartPenStyle p,
			ChartFillPattern fp) {
		// Replaces the defaults that this() set, storing p and fp as given.
		this(x, y, style);
		this.pen = p;
		this.pattern = fp;
	}

	// offer the width and the height of the basic graph for user
	public Graph2DBasicGraph(float x, float y, int style, float width,
			float height) {
		this(x, y, style);
		this.width = width;
		this.height = height;
	}

	// get the shape of the basic graph according to the style, this will
	// decide
	// when draw the graph
	public Shape getShape() {
		// With x = y = 10 and a 5 by 5 box, the rectangle covers 7.5 to 12.5 on both axes.
		Shape shape = null;
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		Polygon polygon = null;
		float x0, y0, x1, y1, x2, y2;
		switch (style) {
		case RECTANGLE:
			x0 = x - halfWidth;
			y0 = y - halfHeight;
			shape = new Rectangle2D.Float(x0, y0, width, height);
			break;
		case DIAMOND:// four points
			x0 = x;
			y0 = y - halfHeight;
			x1 = x - halfWidth;
			y1 = y;
			x2 = x;
			y2 = y + halfHeight;
			float x3 = x + halfWidth;
			float y3 = y;
			float[] xpoints = { x0, x1, x2, x3 };
			float[] ypoints = { y0, y1, y2, y3 };
			int num = 4;
			// Polygon stores int points, so each vertex is cast to int. The diamond's top at (10,
			// 7.5) becomes (10, 7), which can put polygon markers up to a pixel off from the
			// float-based rectangle and circle.
			polygon = new Polygon();
			for (int i = 0; i < num; i++) {
				polygon.addPoint((int) xpoints[i], (int) ypoints[i]);
			}
			shape = polygon;
			break;
		case UPWARD_TRIANGLE:
			// Java2D y grows downward, so the apex at y - halfHeight points up on screen.
			x0 = x - halfWidth;
			y0 = y + halfHeight;
			x1 = x;
			y1 = y - halfHeight;
			x2 = x + halfWidth;
			y2 = y + halfHeight;
			float[] xpoints1 = { x0, x1, x2 };
			float[] ypoints1 = { y0, y1, y2 };
			polygon = new Polygon();
			for (int i = 0; i < 3; i++) {
				polygon.addPoint((int) xpoints1[i], (int) ypoints1[i]);
			}
			shape = polygon;
			break;
		case DOWNWARD_TRIANGLE:
			x0 = x - halfWidth;
			y0 = y - halfHeight;
			x1 = x;
			y1 = y + halfHeight;
			x2 = x + halfWidth;
			y2 = y - halfHeight;
			float[] xpoints2 = { x0, x1, x2 };
			float[] ypoints2 = { y0, y1, y2 };
			polygon = new Polygon();
			for (int i = 0; i < 3; i++) {
				polygon.addPoint((int) xpoints2[i], (int) ypoints2[i]);
			}
			shape = polygon;
			break;
		case LEFTWARD_TRIANGLE:
			x0 = x - halfWidth;
			y0 = y;
			x1 = x + halfWidth;
			y1 = y - halfHeight;
			x2 = x + halfWidth;
			y2 = y + halfHeight;
			float[] xpoints3 = { x0, x1, x2 };
			float[] ypoints3 = { y0, y1, y2 };
			polygon = new Polygon();
			for (int i = 0; i < 3; i++) {
				polygon.addPoint((int) xpoints3[i], (int) ypoints3[i]);
			}
			shape = polygon;
			break;
		case RIGHTWARD_TRIANGLE:
			x0 = x - halfWidth;
			y0 = y - halfHeight;
			x1 = x - halfWidth;
			y1 = y + halfHeight;
			x2 = x + halfWidth;
			y2 = y;
			float[] xpoints4 = { x0, x1, x2 };
			float[] ypoints4 = { y0, y1, y2 };
			polygon = new Polygon();
			for (int i = 0; i < 3; i++) {
				polygon.addPoint((int) xpoints4[i], (int) ypoints4[i]);
			}
			shape = polygon;
			break;

		// A full 360-degree arc in the box draws a circle, or an ellipse when width and height
		// differ.
		case CIRCLE:
			x0 = x - halfWidth;
			y0 = y - halfHeight;
			Arc2D.Float arc = new Arc2D.Float(x0, y0, width, height, 0, 360,
					Arc2D.OPEN);
			shape = arc;
			break;

		// An unknown style leaves shape null, and that null is returned.
		default:
			break;
		}
		return shape;
	}

	/**
	 * The next getShape call uses the new centre and size.
	 */
	public void setXYWH(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	
}
