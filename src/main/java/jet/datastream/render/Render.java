package jet.datastream.render;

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
		throw new UnsupportedOperationException("not written yet");
	}

	public double getRotationX() {
		throw new UnsupportedOperationException("not written yet");
	}

	public double getRotationY() {
		throw new UnsupportedOperationException("not written yet");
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

	public void paint(Graphics2D arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paint(Graphics arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintFieldBackground(Graphics2D arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintFieldBackground(Graphics arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintFieldBorder(Graphics2D arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void paintFieldBorder(Graphics arg0) {
		throw new UnsupportedOperationException("not written yet");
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

	public void setImageObserver(ImageObserver arg0) {
		this.observer = arg0;
	}

	public void setPaintCalledByField(boolean arg0) {
		this.paintCalledByField = arg0;
	}

	public void setResolution(int arg0) {
		this.resolution = arg0;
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
