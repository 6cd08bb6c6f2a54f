package jet.export.relayout.table;

import jet.datastream.JRObjectResult;

/**
 * A result object shown in a cell laid out for drawing: its box relative to the cell, where its
 * content starts in that box, and whether it is an expanded (nested column) part drawn after the
 * table.
 */
public class ContentCell {

	private RectCell parent;
	private JRObjectResult object;
	private int x;
	private int y;
	private int width;
	private int height;
	private int contentX;
	private int contentY;
	private boolean expand;

	public ContentCell(RectCell parent, JRObjectResult object, int x, int y, int width, int height, int contentX,
			int contentY, boolean expand) {
		this.parent = parent;
		this.object = object;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.contentX = contentX;
		this.contentY = contentY;
		this.expand = expand;
	}

	public RectCell getParent() {
		return parent;
	}

	public JRObjectResult getSimpleObject() {
		return object;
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

	public int getContentX() {
		return contentX;
	}

	public int getContentY() {
		return contentY;
	}

	public boolean isExpand() {
		return expand;
	}
}
