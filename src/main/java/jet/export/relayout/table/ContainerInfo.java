package jet.export.relayout.table;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;

/**
 * A box of a table laid out for drawing (a row or a cell): its place and size in report units,
 * relative to its parent, its parts, and the background, borders and shadow of the result
 * object it stands for.
 */
public abstract class ContainerInfo {

	private JRVisiableResult source;
	private ContainerInfo parent;
	private int x;
	private int y;
	private int width;
	private int height;
	protected final List children = new ArrayList();
	private int next;

	protected ContainerInfo(JRVisiableResult source, ContainerInfo parent, int x, int y, int width, int height) {
		this.source = source;
		this.parent = parent;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public ContainerInfo getParent() {
		return parent;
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

	/** The parts of the box, in order. */
	public List getChildren() {
		return children;
	}

	public boolean hasMoreChild() {
		return next < children.size();
	}

	protected Object nextPart() {
		return children.get(next++);
	}

	public Color getBackground() {
		return CCUtil.getColorPropertyByName(source, "Background");
	}

	public boolean hasShadow() {
		return CCUtil.getBooleanPropertyByName(source, "Shadow");
	}

	public Color getShadowColor() {
		return CCUtil.getColorPropertyByName(source, "ShadowColor");
	}

	public int getTopBorderStyle() {
		return CCUtil.getIntPropertyByName(source, "TopLine");
	}

	public int getTopBorderWidth() {
		return CCUtil.getIntPropertyByName(source, "border-top-width");
	}

	public Color getTopBorderColor() {
		return CCUtil.getColorPropertyByName(source, "border-top-color");
	}

	public int getLeftBorderStyle() {
		return CCUtil.getIntPropertyByName(source, "LeftLine");
	}

	public int getLeftBorderWidth() {
		return CCUtil.getIntPropertyByName(source, "border-left-width");
	}

	public Color getLeftBorderColor() {
		return CCUtil.getColorPropertyByName(source, "border-left-color");
	}

	public int getBottomBorderStyle() {
		return CCUtil.getIntPropertyByName(source, "BottomLine");
	}

	public int getBottomBorderWidth() {
		return CCUtil.getIntPropertyByName(source, "border-bottom-width");
	}

	public Color getBottomBorderColor() {
		return CCUtil.getColorPropertyByName(source, "border-bottom-color");
	}

	public int getRightBorderStyle() {
		return CCUtil.getIntPropertyByName(source, "RightLine");
	}

	public int getRightBorderWidth() {
		return CCUtil.getIntPropertyByName(source, "border-right-width");
	}

	public Color getRightBorderColor() {
		return CCUtil.getColorPropertyByName(source, "border-right-color");
	}

	/** A side has a border when its line style is not 0 and it has a width and a color. */
	public boolean hasTopBorder() {
		return getTopBorderStyle() != 0 && getTopBorderWidth() > 0 && getTopBorderColor() != null;
	}

	public boolean hasLeftBorder() {
		return getLeftBorderStyle() != 0 && getLeftBorderWidth() > 0 && getLeftBorderColor() != null;
	}

	public boolean hasBottomBorder() {
		return getBottomBorderStyle() != 0 && getBottomBorderWidth() > 0 && getBottomBorderColor() != null;
	}

	public boolean hasRightBorder() {
		return getRightBorderStyle() != 0 && getRightBorderWidth() > 0 && getRightBorderColor() != null;
	}
}
