/*
 * Draws an arrowhead at a point on a chart axis, in the shape chosen by the style code given to
 * the constructor. Each draw method passes the point, and an optional angle, to the matching
 * drawArrowN method. The angled variants rotate g2 about (x,y) before drawing and rotate it back
 * after. The plain variants draw the same shapes with the tip toward negative y.
 */
package chart.axis;

import java.awt.Graphics2D;

/**
 * 
 * 
 *         Chart image's axis arrow.
 */
public class ChartAxisArrowStyle {

	/**
	 * Style codes for the constructor; draw maps each non-zero code to its drawArrowN method, and
	 * NONE or any other value draws nothing.
	 */
	public static final int NONE = 0;
	public static final int ARROW1 = 1;
	public static final int ARROW2 = 2;
	public static final int ARROW3 = 3;
	public static final int ARROW4 = 4;
	/**
	 * Half-width in pixels of the triangle bases; ARROW2 uses twice this as the distance from
	 * (x,y) to its tip and back corners.
	 */
	private int gap1= 5;
	private int style;
	public ChartAxisArrowStyle(int s) {
		style = s;
	}
	/**
	 * Angle is in radians, as Graphics2D.rotate expects, and turns the shape about (x,y).
	 */
	public void draw(Graphics2D g2, int x, int y, double angle) {
		switch (style) {
			case NONE :
				return;
			case ARROW1 :
				drawArrow1(g2, x, y, angle);
				return;
			case ARROW2 :
				drawArrow2(g2, x, y, angle);
				return;
			case ARROW3 :
				drawArrow3(g2, x, y, angle);
				return;
			case ARROW4 :
				drawArrow4(g2, x, y, angle);
				return;
			default :
				return;
		}
	}
	public void draw(Graphics2D g2, int x, int y) {
		switch (style) {
			case NONE :
				return;
			case ARROW1 :
				drawArrow1(g2, x, y);
				return;
			case ARROW2 :
				drawArrow2(g2, x, y);
				return;
			case ARROW3 :
				drawArrow3(g2, x, y);
				return;
			case ARROW4 :
				drawArrow4(g2, x, y);
				return;
			default :
				return;
		}
	}
	// Fill the Triangle.
	private void drawArrow3(Graphics2D g2, int x, int y, double angle) {
		// Same triangle as ARROW1 but only 12 pixels tall, with the base centred on (x,y).
		int x1 = x - gap1;
		int x2 = x + gap1;
		int x3 = x;
		int y1 = y;
		int y2 = y;
		int y3 = y - 12;
		int xpoints[] = { x1, x2, x3 };
		int ypoints[] = { y1, y2, y3 };
		int num = 3;
		// Rotating about (x,y) turns the shape around its base centre; the opposite rotate after
		// the fill puts g2's transform back, apart from rounding, so later drawing on g2 is not
		// turned too.
		g2.rotate(-angle, x, y);
		g2.fillPolygon(xpoints, ypoints, num);
		g2.rotate(angle, x, y);
	}
	/**
	 * Four-point dart; with (x,y)=(50,50) the points are (42,60),(50,40),(58,60),(50,50), so (x,y)
	 * is the notch between the back corners and the tip is 10 pixels beyond it.
	 */
	public void drawArrow2(Graphics2D g2, int x, int y, double angle) {
		int x1 = x - 8;
		int x2 = x;
		int x3 = x + 8;
		int x4 = x;
		int y1 = y + gap1 * 2;
		int y2 = y - gap1 * 2;
		int y3 = y + gap1 * 2;
		int y4 = y;
		int xpoints[] = { x1, x2, x3, x4 };
		int ypoints[] = { y1, y2, y3, y4 };
		int num = 4;
		g2.rotate(-angle, x, y);
		g2.fillPolygon(xpoints, ypoints, num);
		g2.rotate(angle, x, y);
	}
	/**
	 * Filled triangle with a 10-pixel base at y and its tip 22 pixels away; at (50,50) the points
	 * are (45,50),(55,50),(50,28).
	 */
	public void drawArrow1(Graphics2D g2, int x, int y, double angle) {
		int x1 = x - gap1;
		int x2 = x + gap1;
		int x3 = x;
		int y1 = y;
		int y2 = y;
		int y3 = y - 22;
		int xpoints[] = { x1, x2, x3 };
		int ypoints[] = { y1, y2, y3 };
		int num = 3;
		g2.rotate(-angle, x, y);
		g2.fillPolygon(xpoints, ypoints, num);
		g2.rotate(angle, x, y);
	}
	/**
	 * Same points as drawArrow1, but outlined with drawPolygon instead of filled.
	 */
	public void drawArrow4(Graphics2D g2, int x, int y, double angle) {
		int x1 = x - gap1;
		int x2 = x + gap1;
		int x3 = x;
		int y1 = y;
		int y2 = y;
		int y3 = y - 22;
		int xpoints[] = { x1, x2, x3 };
		int ypoints[] = { y1, y2, y3 };
		int num = 3;
		g2.rotate(-angle, x, y);
		g2.drawPolygon(xpoints, ypoints, num);
		g2.rotate(angle, x, y);
	}
	// Fill the Triangle.
	private void drawArrow3(Graphics2D g2, int x, int y) {
		// Unrotated variants: the tip always lies toward smaller y, which is up on screen.
		int x1 = x - gap1;
		int x2 = x + gap1;
		int x3 = x;
		int y1 = y;
		int y2 = y;
		int y3 = y - 12;
		int xpoints[] = { x1, x2, x3 };
		int ypoints[] = { y1, y2, y3 };
		int num = 3;
		g2.fillPolygon(xpoints, ypoints, num);
	}
	
	public void drawArrow2(Graphics2D g2, int x, int y) {
		int x1 = x - 8;
		int x2 = x;
		int x3 = x + 8;
		int x4 = x;
		int y1 = y + gap1 * 2;
		int y2 = y - gap1 * 2;
		int y3 = y + gap1 * 2;
		int y4 = y;
		int xpoints[] = { x1, x2, x3, x4 };
		int ypoints[] = { y1, y2, y3, y4 };
		int num = 4;
		g2.fillPolygon(xpoints, ypoints, num);
	}
	public void drawArrow1(Graphics2D g2, int x, int y) {
		int x1 = x - gap1;
		int x2 = x + gap1;
		int x3 = x;
		int y1 = y;
		int y2 = y;
		int y3 = y - 22;
		int xpoints[] = { x1, x2, x3 };
		int ypoints[] = { y1, y2, y3 };
		int num = 3;
		g2.fillPolygon(xpoints, ypoints, num);
	}
	public void drawArrow4(Graphics2D g2, int x, int y) {
		int x1 = x - gap1;
		int x2 = x + gap1;
		int x3 = x;
		int y1 = y;
		int y2 = y;
		int y3 = y - 22;
		int xpoints[] = { x1, x2, x3 };
		int ypoints[] = { y1, y2, y3 };
		int num = 3;
		g2.drawPolygon(xpoints, ypoints, num);
	}
}
