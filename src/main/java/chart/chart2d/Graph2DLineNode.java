/*
 * Draws a small marker glyph (square, diamond, four triangles, circle, plus, X, two stars, two
 * arrowheads) centred on a point, for marking data points on a 2D line chart. The caller picks a
 * style code, and drawNode recomputes the half extents from the stored width and height and then
 * hands off to one private routine per shape. Closed shapes are filled with the fill pattern and
 * then outlined with the border pen. Line-only shapes are stroked with a copy of the border pen
 * recoloured to the fill colour. Size, colours and style can be set one by one or all at once from
 * a ChartNodeProperties object.
 */
package chart.chart2d;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTexturePattern;
import chart.graphics.RoundGradientPaint;
import chart.properties.ChartNodeProperties;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

/**
 * The node keeps its own location, style, size and paint objects, while each draw call overwrites
 * shared scratch coordinate fields whose values only matter within that one call.
 */
public class Graph2DLineNode {
	/**
	 * Style codes 0 through 13 are the values the drawNode switch accepts; any other value prints
	 * an error and draws nothing.
	 */
	public static final int RECTANGLE = 0;

	public static final int DIAMOND = 1;

	public static final int TRIANGLEUP = 2;

	public static final int TRIANGLEDOWN = 3;
	
	public static final int TRIANGLELEFT = 4;

	public static final int TRIANGLERIGHT = 5;
	
	public static final int CIRCLE = 6;
	
	public static final int CROSS1 = 7;

	public static final int CROSS2 = 8;

	public static final int NONE = 9;

	public static final int STAR1 = 10;

	public static final int STAR2 = 11;

	public static final int ARROW = 12;

	public static final int ARROW1 = 13;

	/**
	 * Applied by setSize when the requested size is out of range.
	 */
	public static final int DEFAULT_SIZE = 3;

	public static final int DEFAULT_STYLE = DIAMOND;

	public static final int MAX_SIZE = 14;

	public static final Color DEFAULT_COLOR = Color.black;

	/**
	 * Display names indexed by style code; the array holds twelve entries for codes 0 to 11, so
	 * ARROW and ARROW1 have no name here.
	 */
	public static final String[] styleNames = { "Rectangle", "Diamond",
			"Triangle Up", "Triangle Down", "Triangle Left",
			"Triangle Right", "Circle", "Cross1", "Cross2", "None", "Star1",
			"Star2" };

	/**
	 * Location used by drawNode(Graphics); the other drawNode overloads take their own position
	 * and leave these fields untouched.
	 */
	protected int x, y;

	/**
	 * NONE by default, so a node built without a style draws nothing until setStyle or
	 * setProperties gives it one.
	 */
	protected int style = NONE;

	protected int size;

	protected int maxSize = -1;

	/**
	 * Outline pen for closed shapes and the template for line shapes; when null, closed shapes are
	 * only filled and the plus, cross and star shapes draw nothing.
	 */
	protected ChartPenStyle pen;

	/**
	 * Fill for closed shapes and, through getColorPattern, the source of the stroke colour for
	 * line shapes; when null, closed shapes get no fill.
	 */
	protected ChartFillPattern pattern;

	/**
	 * Reused by drawLine and fillLine and reset before each segment, so earlier segments are not
	 * drawn again.
	 */
	private GeneralPath path = new GeneralPath();

	/**
	 * Initial border thickness given to the default pen.
	 */
	private int penWidth = 3;

	/**
	 * Full marker extent in pixels; setProperties, the setters and the six-argument drawNode
	 * replace it.
	 */
	private int width = 5, height = 5;

	/**
	 * Derived with integer division, so odd sizes lose a pixel: width 5 gives halfWidth 2.
	 * drawNode recomputes both before every draw so they follow later width or height changes.
	 */
	private int halfWidth = width / 2, halfHeight = height / 2;
	
	/**
	 * Scratch vertex coordinates written by each shape routine; most shapes use only a few pairs,
	 * and Star2 uses all eight.
	 */
	private int x0, x1, x2, x3, x4, x5, x6, x7;

	private int y0, y1, y2, y3, y4, y5, y6, y7;

	/**
	 * Starts with a solid border pen of width 3 and a solid black fill, while the style stays
	 * NONE.
	 */
	public Graph2DLineNode() {
		super();
		pen = new ChartPenStyle("Solid Line");
		pen.setPenWidth(penWidth);
		pattern = new ChartColorPattern(DEFAULT_COLOR);
	}

	public Graph2DLineNode(int x, int y) {
		this();
		this.x = x;
		this.y = y;
	}

	public Graph2DLineNode(int x, int y, int style) {
		this(x, y);
		this.style = style;
	}

	public Graph2DLineNode(int style) {
		this();
		this.style = style;
	}

	/**
	 * Passing null for p or fp turns off the outline or the fill, as the null checks in the draw
	 * routines show.
	 */
	public Graph2DLineNode(int x, int y, int style, ChartPenStyle p,
			ChartFillPattern fp) {
		this(x, y, style);
		pen = p;
		pattern = fp;
	}

	/**
	 * The half extents are not updated here; drawNode derives them from the new width and height
	 * when it runs.
	 */
	public Graph2DLineNode(int x, int y, int style, int width, int height) {
		this(x, y, style);
		this.width = width;
		this.height = height;
	}

	public Graph2DLineNode(int x, int y, int style, int width, int height,
			ChartPenStyle p, ChartFillPattern fp) {
		this(x, y, style, width, height);
		pen = p;
		pattern = fp;
	}

	public void drawNode(Graphics g2) {
		drawNode(g2, x, y, style);
	}

	/**
	 * Stores width and height on the node before drawing, so later calls to drawNode(Graphics)
	 * keep using this size.
	 */
	public void drawNode(Graphics g2, int x, int y, int style, int width,
			int height) {
		this.width = width;
		this.height = height;
		drawNode(g2, x, y, style);
	}
	
	/**
	 * Uses the style argument rather than the field, and centres the marker on the given x and y;
	 * NONE returns silently.
	 */
	public void drawNode(Graphics g2, int x, int y, int style) {

		ChartPenStyle pen = new ChartPenStyle("Solid Line");
		
		ChartColorPattern pattern = new ChartColorPattern(); 
		
		pen.setPenColor(pattern);

		// Recomputed on each call so that changes made through setWidth, setHeight or
		// setProperties take effect.
		halfWidth = width / 2;

		halfHeight = height / 2;

		switch (style) {

		case RECTANGLE:

			drawSquare(g2, x, y);

			break;

		case DIAMOND:

			drawDiamond(g2, x, y);

			break;

		case TRIANGLEUP:

			drawTriangle(g2, x, y);

			break;

		case TRIANGLEDOWN:

			drawTriangleDown(g2, x, y);

			break;

		case TRIANGLELEFT:

			drawTriangleLeft(g2, x, y);

			break;

		case TRIANGLERIGHT:

			drawTriangleRight(g2, x, y);

			break;

		case CIRCLE:

			drawCircle(g2, x, y);

			break;

		case CROSS1:

			drawPlus(g2, x, y);

			break;

		case CROSS2:

			drawCross(g2, x, y);

			break;

		case NONE:
			return;
		case STAR1:
			drawStar1(g2, x, y);
			break;
		case STAR2:
			drawStar2(g2, x, y);
			break;
		case ARROW:
			drawArrow(g2, x, y);
			break;
		case ARROW1:
			drawArrow1(g2, x, y);
			break;
		// Unknown codes are reported on standard error and nothing is drawn.
		default: {
			System.err.println("Invalid line node style " + style);
			return;
		}
		}
	}

	/**
	 * The ellipse box starts at the top-left corner, so with width 5 at x 10 it spans 8 to 13,
	 * while the polygon shapes span 8 to 12.
	 */
	private void drawCircle(Graphics g2, int x, int y) {

		x0 = x - halfWidth;
		y0 = y - halfHeight;

		Arc2D.Float arc = new Arc2D.Float(x0, y0, width, height, 0, 360,
				Arc2D.OPEN);

		// The fill comes before the outline, so the border pen paints over the fill edge.
		if (pattern != null)
			pattern.fill((Graphics2D) g2, arc);
		if (pen != null)
			pen.draw((Graphics2D) g2, arc);

	}

	/**
	 * <code>drawTriangle</code> Draws an upright solid triangle.
	 * 
	 * @param g2
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawTriangle(Graphics g2, int x, int y) {
		
		// Screen y grows downward, so the base corners sit at y + halfHeight and the apex at y -
		// halfHeight. At centre (10, 10) with both halves 2, the vertices are (8, 12), (10, 8) and
		// (12, 12).
		x0 = x - halfWidth;
		y0 = y + halfHeight;

		x1 = x;
		y1 = y - halfHeight;

		x2 = x + halfWidth;
		y2 = y + halfHeight;

		int xpoints[] = { x0, x1, x2 };
		int ypoints[] = { y0, y1, y2 };
		int num = 3;

		Polygon polygon = new Polygon();
		for (int i = 0; i < num; i++)
			polygon.addPoint(xpoints[i], ypoints[i]);
		if (pattern != null)
			pattern.fill((Graphics2D) g2, polygon);
		if (pen != null)
			pen.draw((Graphics2D) g2, polygon);
	}


	private void drawSquare(Graphics g2, int x, int y) {
		
		// Uses the full width and height from the top-left corner, so an even width such as 4
		// centres exactly, while an odd one sits half a pixel right and down of the centre.
		x0 = x - halfWidth;
		y0 = y - halfHeight;
		
		Shape shape = new Rectangle(x0, y0, width, height);
		
		if (pattern != null)
			pattern.fill((Graphics2D) g2, shape);
		if (pen != null)
			pen.draw((Graphics2D) g2, shape);
	}

	/**
	 * <code>drawPlus</code> Draws a simple plus sign.
	 * 
	 * @param g2
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawPlus(Graphics g2, int x, int y) {

		// A horizontal stroke from x - halfWidth to x + halfWidth, then a vertical stroke of the
		// same reach; no fill is applied because the marker is only lines.
		x0 = x - halfWidth;
		y0 = y;

		x1 = x + halfWidth;
		y1 = y;

		x2 = x;
		y2 = y - halfHeight;

		x3 = x;
		y3 = y + halfHeight;

		// The pen check matters because fillLine clones the pen without testing it for null.
		if (pen != null) {
			fillLine(g2, x0, y0, x1, y1);
			fillLine(g2, x2, y2, x3, y3);
		}
	}

	/**
	 * Star1 is the X of drawCross plus a vertical bar through the centre, which gives six arms.
	 */
	private void drawStar1(Graphics g2, int x, int y) {
		x0 = x - halfWidth;
		y0 = y - halfHeight;

		x1 = x + halfWidth;
		y1 = y + halfHeight;

		x2 = x - halfWidth;
		y2 = y + halfHeight;

		x3 = x + halfWidth;
		y3 = y - halfHeight;

		x4 = x;
		y4 = y - halfHeight;

		x5 = x;
		y5 = y + halfHeight;

		if (pen != null) {
			fillLine(g2, x0, y0, x1, y1);
			fillLine(g2, x2, y2, x3, y3);
			fillLine(g2, x4, y4, x5, y5);
		}
	}

	/**
	 * Star2 adds a horizontal bar to Star1, which gives eight arms.
	 */
	private void drawStar2(Graphics g2, int x, int y) {
		x0 = x - halfWidth;
		y0 = y - halfHeight;

		x1 = x + halfWidth;
		y1 = y + halfHeight;

		x2 = x - halfWidth;
		y2 = y + halfHeight;

		x3 = x + halfWidth;
		y3 = y - halfHeight;

		x4 = x;
		y4 = y - halfHeight;

		x5 = x;
		y5 = y + halfHeight;

		x6 = x - halfWidth;
		y6 = y;

		x7 = x + halfWidth;
		y7 = y;
		
		if (pen != null) {
			fillLine(g2, x0, y0, x1, y1);
			fillLine(g2, x2, y2, x3, y3);
			fillLine(g2, x4, y4, x5, y5);
			fillLine(g2, x6, y6, x7, y7);
		}
	}

	/**
	 * <code>drawCross</code> Draws simple cross.
	 * 
	 * @param g2
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawCross(Graphics g2, int x, int y) {

		// Two diagonals run corner to corner across the width-by-height box.
		x0 = x - halfWidth;
		y0 = y - halfHeight;

		x1 = x + halfWidth;
		y1 = y + halfHeight;

		x2 = x - halfWidth;
		y2 = y + halfHeight;

		x3 = x + halfWidth;
		y3 = y - halfHeight;

		if (pen != null) {
			fillLine(g2, x0, y0, x1, y1);
			fillLine(g2, x2, y2, x3, y3);
		}

	}

	/**
	 * <code>drawDiamond</code> Draws a solid diamond .
	 * 
	 * @param g2
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawDiamond(Graphics g2, int x, int y) {
		// The vertices go top, left, bottom, right around the centre, touching the midpoint of
		// each side of the box.
		x0 = x;
		y0 = y - halfHeight;

		x1 = x - halfWidth;
		y1 = y;

		x2 = x;
		y2 = y + halfHeight;

		x3 = x + halfWidth;
		y3 = y;

		int xpoints[] = { x0, x1, x2, x3 };
		int ypoints[] = { y0, y1, y2, y3 };
		int num = 4;

		Polygon polygon = new Polygon();
		for (int i = 0; i < num; i++)
			polygon.addPoint(xpoints[i], ypoints[i]);
		if (pattern != null)
			pattern.fill((Graphics2D) g2, polygon);
		if (pen != null)
			pen.draw((Graphics2D) g2, polygon);
	}

	/**
	 * <code>drawTriangleDown</code> Draws a solid upside down triangle.
	 * 
	 * @param g2
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawTriangleDown(Graphics g2, int x, int y) {
		x0 = x - halfWidth;
		y0 = y - halfHeight;

		x1 = x;
		y1 = y + halfHeight;

		x2 = x + halfWidth;
		y2 = y - halfHeight;

		int xpoints[] = { x0, x1, x2 };
		int ypoints[] = { y0, y1, y2 };
		int num = 3;

		Polygon polygon = new Polygon();
		for (int i = 0; i < num; i++)
			polygon.addPoint(xpoints[i], ypoints[i]);
		if (pattern != null)
			pattern.fill((Graphics2D) g2, polygon);
		if (pen != null)
			pen.draw((Graphics2D) g2, polygon);
	}

	/**
	 * <code>drawTriangleLeft</code> Draws a solid triangle pointing left.
	 * 
	 * @param g2
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawTriangleLeft(Graphics g2, int x, int y) {
		x0 = x - halfWidth;
		y0 = y;

		x1 = x + halfWidth;
		y1 = y - halfHeight;

		x2 = x + halfWidth;
		y2 = y + halfHeight;

		int xpoints[] = { x0, x1, x2 };
		int ypoints[] = { y0, y1, y2 };
		int num = 3;

		Polygon polygon = new Polygon();
		for (int i = 0; i < num; i++)
			polygon.addPoint(xpoints[i], ypoints[i]);
		if (pattern != null)
			pattern.fill((Graphics2D) g2, polygon);
		if (pen != null)
			pen.draw((Graphics2D) g2, polygon);
	}

	/**
	 * <code>drawTriangleRight</code> Draws a solid triangle pointing right.
	 * 
	 * @param g
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawTriangleRight(Graphics g, int x, int y) {
		// The back edge is vertical at x - halfWidth, and the point lies at x + halfWidth on the
		// centre line.
		x0 = x - halfWidth;
		y0 = y - halfHeight;

		x1 = x - halfWidth;
		y1 = y + halfHeight;

		x2 = x + halfWidth;
		y2 = y;

		int xpoints[] = { x0, x1, x2 };
		int ypoints[] = { y0, y1, y2 };
		int num = 3;

		Polygon polygon = new Polygon();
		for (int i = 0; i < num; i++)
			polygon.addPoint(xpoints[i], ypoints[i]);
		if (pattern != null)
			pattern.fill((Graphics2D) g, polygon);
		if (pen != null)
			pen.draw((Graphics2D) g, polygon);
	}

	/**
	 * <code>drawArrow</code> draws a filled arrow head with a notched base.
	 * 
	 * @param g2
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawArrow(Graphics g2, int x, int y) {
		// The size is fixed regardless of width and height: with length 4 the tip is 8 pixels
		// above the centre, and the wings are 8 pixels below it and 8 pixels to each side.
		int length = 4;

		x1 = x - 2 * length;
		x2 = x;
		x3 = x + 2 * length;
		x4 = x;

		y1 = y + 2 * length;
		y2 = y - 2 * length;
		y3 = y + 2 * length;
		// The fourth vertex sits one pixel below the centre between the wings, which cuts the
		// notch into the base. At centre (10, 10) the outline runs (2, 18), (10, 2), (18, 18),
		// (10, 11).
		y4 = y + 1;

		int xpoints[] = { x1, x2, x3, x4 };
		int ypoints[] = { y1, y2, y3, y4 };
		int num = 4;

		Polygon polygon = new Polygon();
		for (int i = 0; i < num; i++)
			polygon.addPoint(xpoints[i], ypoints[i]);
		if (pattern != null)
			pattern.fill((Graphics2D) g2, polygon);
		if (pen != null)
			pen.draw((Graphics2D) g2, polygon);
	}

	/**
	 * <code>drawArrow1</code> Draws a filled triangular arrow head.
	 * 
	 * @param g
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	private void drawArrow1(Graphics g, int x, int y) {
		// Also a fixed size: with length 5 the base is 10 pixels wide and 10 pixels below the
		// centre, and the tip is 10 pixels above it, so the head is twice as tall as it is wide.
		int length = 5;

		x1 = x - length;
		x2 = x + length;
		x3 = x;

		y1 = y + 2 * length;
		y2 = y + 2 * length;
		y3 = y - 2 * length;

		int xpoints[] = { x1, x2, x3 };
		int ypoints[] = { y1, y2, y3 };
		int num = 3;

		Polygon polygon = new Polygon();
		for (int i = 0; i < num; i++)
			polygon.addPoint(xpoints[i], ypoints[i]);
		if (pattern != null)
			pattern.fill((Graphics2D) g, polygon);
		if (pen != null)
			pen.draw((Graphics2D) g, polygon);
	}

	public void setPenStyle(ChartPenStyle p) {
		pen = p;
	}

	public void setFillPattern(ChartFillPattern fp) {
		pattern = fp;
	}

	public ChartFillPattern getFillPattern() {
		return pattern;
	}
	/**
	 * Sets the node size; values outside 0..MAX_SIZE fall back to the default.
	 * 
	 * @param s
	 *            The new size value
	 */
	public void setSize(int s) {
		// For example, 20 or -1 become 3, while 0 and 14 are kept.
		if (s < 0 || s > MAX_SIZE)
			s = DEFAULT_SIZE;
		this.size = s;
	}

	/**
	 * Strokes one segment with the border pen as it stands, in its own colour, unlike fillLine.
	 */
	private void drawLine(Graphics g, int px0, int py0, int px1, int py1) {
		path.reset();
		path.moveTo(px0, py0);
		path.lineTo(px1, py1);
		if (pen != null)
			pen.draw((Graphics2D) g, path);
	}

	/**
	 * Strokes one segment in the fill colour while keeping the border pen's width and dash
	 * settings.
	 */
	private void fillLine(Graphics g, int px0, int py0, int px1, int py1) {
		path.reset();
		path.moveTo(px0, py0);
		path.lineTo(px1, py1);
		// The pen is cloned so that recolouring it for this segment leaves the node's border pen
		// unchanged for outlining closed shapes.
		ChartPenStyle p = (ChartPenStyle) pen.clone();
		// getColorPattern reduces whatever fill is set to one colour; a gradient fill, for
		// example, contributes its start colour.
		p.setPenColor(getColorPattern());
		p.draw((Graphics2D) g, path);
	}
	public ChartPenStyle getBorderPen() {
		return pen;
	}
	public void setWidth(int w) {
		width = w;
	}
	public void setHeight(int h) {
		height = h;
	}
	public void setLoc(int lx, int ly) {
		x = lx;
		y = ly;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int i) {
		style = i;
	}

	/**
	 * Reduces any fill kind to one solid colour: a gradient gives its start colour, a texture its
	 * foreground, a round gradient its point colour, a plain colour itself, and any other fill a
	 * default ChartColorPattern; null stays null. The checks run in order, and the first matching
	 * type wins.
	 */
	ChartColorPattern getColorPattern() {
		if (pattern == null)
			return null;
		else if (pattern instanceof ChartGradientPattern) 
			return ((ChartGradientPattern) pattern).getStartColor();
		else if (pattern instanceof ChartTexturePattern)
			return ((ChartTexturePattern) pattern).getForeground();
		else if (pattern instanceof ChartColorPattern)
			return (ChartColorPattern) pattern;
		else if (pattern instanceof RoundGradientPaint)
			return ((RoundGradientPaint) pattern).getPointColor();
		else
			return new ChartColorPattern();
	}
	
	/**
	 * Copies a whole property set onto the node; a null set leaves the node unchanged.
	 */
	public void setProperties(ChartNodeProperties p) {
		if (p != null) {
			ChartColorPattern fillClr = new ChartColorPattern(p.getNFillClr());
			// Transparency comes in as a percentage, so 50 gives alpha 0.5f.
			fillClr.setAlpha(p.getNFillClrTrans() / 100.0f);
			setFillPattern(fillClr);
			setWidth(p.getShapeWidth());
			setHeight(p.getShapeHeight());
			setStyle(p.getShapeStyle());
			// The border pen is changed in place rather than replaced, so any other holder of the
			// same pen object sees the new width, colour, dash and transparency; with no pen, the
			// border settings are skipped.
			if (getBorderPen() != null) {
				getBorderPen().setPenWidth(p.getBorderThickness());
				getBorderPen().setPenColor(new ChartColorPattern(p.getBorderClr()));
				getBorderPen().setDashPattern(p.getBorderStyle());
				getBorderPen().setTransparency(p.getBorderClrTrans() / 100.0f);
			}
		}
	}
}
