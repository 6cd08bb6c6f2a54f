package jet.datastream.render;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import guitools.toolkit.Unit;
import jet.datastream.DSField;
import jet.datastream.JRVisiableResult;

/**
 * Paints a field of a result (as text, a control, a bar code, ...) in its bounds, and keeps what
 * it laid out.
 */
public class Render {

	/** The result object painted. */
	private JRVisiableResult parent;

	private Font font;

	private int height;

	private int width;

	private int x;

	private int y;

	/** Dots per inch the render is laid out at; its font is sized at this resolution. */
	protected int resolution = Unit.getResolution();

	protected ImageObserver observer;

	/** Whether the field paints the render itself (its background and border around it). */
	protected boolean paintCalledByField;

	public Render() {
	}

	/** A render of the result object parent. */
	protected Render(JRVisiableResult parent) {
		this.parent = parent;
	}

	public void clearCacheRender() {
		// a render keeps nothing laid out beyond its bounds; RenderText drops its lines
	}

	public String getAlt() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	public Font getFont() {
		return font;
	}

	public int getHeight() {
		return height;
	}

	public Image getImage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRVisiableResult getParent() {
		return parent;
	}

	public double getRotation() {
		// the object's Rotation, in degrees, as radians
		Object degrees = RenderUtil.getPropertyByName(parent, "Rotation");
		return degrees instanceof Number ? Math.toRadians(((Number) degrees).doubleValue()) : 0;
	}

	public double getRotationX() {
		// the render turns about its centre, in pixels
		return toPixel(x) + toPixel(width) / 2.0;
	}

	public double getRotationY() {
		return toPixel(y) + toPixel(height) / 2.0;
	}

	public String getText() {
		return parent == null ? null : parent.toString();
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void locate() {
		// the render fills its result object, placed at the object's own origin
		x = 0;
		y = 0;
		width = parent.getWidth();
		height = parent.getHeight();
	}

	public void paint(Graphics2D g) {
		paint((Graphics) g);
	}

	public void paint(Graphics g) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintFieldBackground(Graphics2D g) {
		paintFieldBackground((Graphics) g);
	}

	public void paintFieldBackground(Graphics g) {
		Color background = (Color) RenderUtil.getPropertyByName(parent, "Background");
		if (background != null) {
			g.setColor(background);
			g.fillRect(toPixel(x), toPixel(y), toPixel(width), toPixel(height));
		}
	}

	public void paintFieldBorder(Graphics2D g) {
		paintFieldBorder((Graphics) g);
	}

	public void paintFieldBorder(Graphics g) {
		// a side is drawn when its line style (TopLine, LeftLine, BottomLine, RightLine) is set
		Color color = (Color) RenderUtil.getPropertyByName(parent, "BorderColor");
		if (color == null)
			return;
		Object w = RenderUtil.getPropertyByName(parent, "BorderWidth");
		int bw = Math.max(1, toPixel(w == null ? 0 : ((Number) w).intValue()));
		int px = toPixel(x), py = toPixel(y), pw = toPixel(width), ph = toPixel(height);
		g.setColor(color);
		if (isSet("TopLine"))
			g.fillRect(px, py, pw, bw);
		if (isSet("LeftLine"))
			g.fillRect(px, py, bw, ph);
		if (isSet("BottomLine"))
			g.fillRect(px, py + ph - bw, pw, bw);
		if (isSet("RightLine"))
			g.fillRect(px + pw - bw, py, bw, ph);
	}

	private boolean isSet(String line) {
		Object style = RenderUtil.getPropertyByName(parent, line);
		return style instanceof Number && ((Number) style).intValue() != 0;
	}

	/** Units to pixels at the render's resolution. */
	protected int toPixel(int units) {
		return Unit.convertUnitToPixel(units, resolution);
	}

	public void setField(DSField field) {
		this.parent = field;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImageObserver(ImageObserver observer) {
		this.observer = observer;
	}

	public void setPaintCalledByField(boolean paintCalledByField) {
		this.paintCalledByField = paintCalledByField;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

}
