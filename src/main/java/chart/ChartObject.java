package chart;

import java.awt.Graphics2D;

/**
 * Base of every selectable part of a chart (components, axes, gridlines, walls, data objects).
 * The status tells how the part is shown: 0 normal, 1 selected, 2 pre-selected, 3 edited.
 * The type names which part of its owner the object stands for ("x1", "y2", "z", "xy", "floor" ...).
 */
public abstract class ChartObject {

	/** 0 normal, 1 selected, 2 pre-selected, 3 edited. */
	protected int status = 0;

	/** Set when the layout must be computed again before the next paint. */
	protected boolean needRelocate = false;

	/** Which part of its owner this object stands for. */
	private String type;

	public ChartObject() {
	}

	/** Prepares the object from its properties. */
	public abstract void init();

	/** Computes the layout of the object. */
	public abstract void locate();

	/** Paints the object. */
	public abstract void paint(Graphics2D g);

	/** Asks for the layout to be computed again before the next paint. */
	public void relocate() {
		needRelocate = true;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
