package jet.export.util;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A rectangle to export: bounds, background color and the line of each side. A side that was
 * not set has no line. A side set as changed by a formula is written inline, not in a shared
 * style class.
 */
public class ExpRect {

	private int x;
	private int y;
	private int width;
	private int height;
	private Color bgColor;
	private ExpLineStyle topBorder = new ExpLineStyle();
	private boolean changeby_topBorder;
	private ExpLineStyle leftBorder = new ExpLineStyle();
	private boolean changeby_leftBorder;
	private ExpLineStyle bottomBorder = new ExpLineStyle();
	private boolean changeby_bottomBorder;
	private ExpLineStyle rightBorder = new ExpLineStyle();
	private boolean changeby_rightBorder;

	public ExpRect() {
	}

	public ExpRect(int x, int y, int width, int height) {
		setRect(x, y, width, height);
	}

	public ExpRect(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public void setRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	/** The same line on all four sides. */
	public void setBorderStyle(int lineWidth, Color color, int style) {
		setTopBorder(lineWidth, color, style);
		setLeftBorder(lineWidth, color, style);
		setBottomBorder(lineWidth, color, style);
		setRightBorder(lineWidth, color, style);
	}

	public ExpLineStyle getTopBorder() {
		return topBorder;
	}

	public void setTopBorder(int lineWidth, Color color, int style) {
		setTopBorder(lineWidth, color, style, false);
	}

	/**
	 * @param changeByFormula whether a formula sets the line, so that it is written inline
	 */
	public void setTopBorder(int lineWidth, Color color, int style, boolean changeByFormula) {
		topBorder = new ExpLineStyle(lineWidth, color, style);
		changeby_topBorder = changeByFormula;
	}

	public boolean isChangeby_topBorder() {
		return changeby_topBorder;
	}

	public ExpLineStyle getLeftBorder() {
		return leftBorder;
	}

	public void setLeftBorder(int lineWidth, Color color, int style) {
		setLeftBorder(lineWidth, color, style, false);
	}

	/**
	 * @param changeByFormula whether a formula sets the line, so that it is written inline
	 */
	public void setLeftBorder(int lineWidth, Color color, int style, boolean changeByFormula) {
		leftBorder = new ExpLineStyle(lineWidth, color, style);
		changeby_leftBorder = changeByFormula;
	}

	public boolean isChangeby_leftBorder() {
		return changeby_leftBorder;
	}

	public ExpLineStyle getBottomBorder() {
		return bottomBorder;
	}

	public void setBottomBorder(int lineWidth, Color color, int style) {
		setBottomBorder(lineWidth, color, style, false);
	}

	/**
	 * @param changeByFormula whether a formula sets the line, so that it is written inline
	 */
	public void setBottomBorder(int lineWidth, Color color, int style, boolean changeByFormula) {
		bottomBorder = new ExpLineStyle(lineWidth, color, style);
		changeby_bottomBorder = changeByFormula;
	}

	public boolean isChangeby_bottomBorder() {
		return changeby_bottomBorder;
	}

	public ExpLineStyle getRightBorder() {
		return rightBorder;
	}

	public void setRightBorder(int lineWidth, Color color, int style) {
		setRightBorder(lineWidth, color, style, false);
	}

	/**
	 * @param changeByFormula whether a formula sets the line, so that it is written inline
	 */
	public void setRightBorder(int lineWidth, Color color, int style, boolean changeByFormula) {
		rightBorder = new ExpLineStyle(lineWidth, color, style);
		changeby_rightBorder = changeByFormula;
	}

	public boolean isChangeby_rightBorder() {
		return changeby_rightBorder;
	}
}
