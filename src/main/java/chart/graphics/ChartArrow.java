/*
 * Draws small arrowheads anchored at (x, y) on a Graphics2D, either upright or turned about that
 * point. Each public draw method picks a shape by its style constant, and NONE or any unlisted
 * value draws nothing. The angled variants rotate the caller's transform, paint, and then rotate
 * back, so later drawing is not tilted.
 */
package chart.graphics;

import java.awt.Graphics2D;

/**
 * This class is used by UI to draw arrow
 * 
 */
public class ChartArrow {

    public static final int ARROW1 = 0;
    public static final int ARROW2 = 1;
    public static final int ARROW3 = 2;
    public static final int ARROW4 = 3;

    public static final int NONE = -1;

    /**
     * Half the triangle base, so triangles span x - 5 to x + 5; ARROW2 doubles it to place its
     * wings 10 pixels below y and its tip 10 above.
     */
    private static int gap1 = 5;

    /**
     * Draw arrow
     * 
     * @param g2
     *            the awt context
     * @param x
     *            x coordinate
     * @param y
     *            y coordinate
     * @param angle
     *            rotation angle
     * @param style
     *            arrow style
     */
    public static void draw(Graphics2D g2, int x, int y, double angle,
	    int style) {
	switch (style) {
	case NONE:
	    break;
	case ARROW1:
	    drawArrow1(g2, x, y, angle);
	    break;
	case ARROW2:
	    drawArrow2(g2, x, y, angle);
	    break;
	case ARROW3:
	    drawArrow3(g2, x, y, angle);
	    break;
	case ARROW4:
	    drawArrow4(g2, x, y, angle);
	    break;
	}
    }

    /**
     * Draw arrow
     * 
     * @param g2
     *            the awt context
     * @param x
     *            x coordinate
     * @param y
     *            y coordinate
     * @param style
     *            arrow style
     */
    public static void draw(Graphics2D g2, int x, int y, int style) {
	switch (style) {
	case NONE:
	    break;
	case ARROW1:
	    drawArrow1(g2, x, y);
	    break;
	case ARROW2:
	    drawArrow2(g2, x, y);
	    break;
	case ARROW3:
	    drawArrow3(g2, x, y);
	    break;
	case ARROW4:
	    drawArrow4(g2, x, y);
	    break;
	}
    }

    /**
     * rotate takes radians and the angle is negated, so a positive angle turns the arrow
     * counterclockwise on screen; without the second rotate, everything the caller drew afterwards
     * would stay tilted.
     */
    private static void drawArrow3(Graphics2D g2, int x, int y, double angle) {
	int[] xpoints = { x - gap1, x + gap1, x };
	// Screen y grows downward, so y - 12 puts the tip above the base, giving a filled triangle 10
	// wide and 12 high.
	int[] ypoints = { y, y, y - 12 };
	int num = 3;

	g2.rotate(-angle, x, y);
	g2.fillPolygon(xpoints, ypoints, num);
	g2.rotate(angle, x, y);
    }

    public static void drawArrow2(Graphics2D g2, int x, int y, double angle) {
	// The four points run wing (x-8, y+10), tip (x, y-10), wing (x+8, y+10), then back in to (x,
	// y), so the fill leaves a notch below the center.
	int[] xpoints = { x - 8, x, x + 8, x };
	int[] ypoints = { y + (gap1 * 2), y - (gap1 * 2), y + (gap1 * 2), y };
	int num = 4;

	g2.rotate(-angle, x, y);
	g2.fillPolygon(xpoints, ypoints, num);
	g2.rotate(angle, x, y);
    }

    /**
     * Same base as ARROW3, but the tip is 22 pixels above y.
     */
    public static void drawArrow1(Graphics2D g2, int x, int y, double angle) {
	int[] xpoints = { x - gap1, x + gap1, x };
	int[] ypoints = { y, y, y - 22 };
	int num = 3;

	g2.rotate(-angle, x, y);
	g2.fillPolygon(xpoints, ypoints, num);
	g2.rotate(angle, x, y);
    }

    /**
     * Outlines the ARROW1 triangle with drawPolygon instead of filling it.
     */
    public static void drawArrow4(Graphics2D g2, int x, int y, double angle) {
	int[] xpoints = { x - gap1, x + gap1, x };
	int[] ypoints = { y, y, y - 22 };
	int num = 3;

	g2.rotate(-angle, x, y);
	g2.drawPolygon(xpoints, ypoints, num);
	g2.rotate(angle, x, y);
    }

    private static void drawArrow3(Graphics2D g2, int x, int y) {
	int[] xpoints = { x - gap1, x + gap1, x };
	int[] ypoints = { y, y, y - 12 };
	int num = 3;

	g2.fillPolygon(xpoints, ypoints, num);
    }

    public static void drawArrow2(Graphics2D g2, int x, int y) {
	int[] xpoints = { x - 8, x, x + 8, x };
	int[] ypoints = { y + (gap1 * 2), y - (gap1 * 2), y + (gap1 * 2), y };
	int num = 4;

	g2.fillPolygon(xpoints, ypoints, num);
    }

    public static void drawArrow1(Graphics2D g2, int x, int y) {
	int[] xpoints = { x - gap1, x + gap1, x };
	int[] ypoints = { y, y, y - 22 };
	int num = 3;

	g2.fillPolygon(xpoints, ypoints, num);
    }

    /**
     * Like the other unrotated forms, this reuses the angled variant's points and leaves the
     * transform untouched.
     */
    public static void drawArrow4(Graphics2D g2, int x, int y) {
	int[] xpoints = { x - gap1, x + gap1, x };
	int[] ypoints = { y, y, y - 22 };
	int num = 3;

	g2.drawPolygon(xpoints, ypoints, num);
    }

}
