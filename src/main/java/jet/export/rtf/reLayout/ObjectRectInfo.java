package jet.export.rtf.reLayout;

import java.awt.Color;

import jet.datastream.DSTableCell;

/**
 * A cell of a table laid out for RTF: its table cell, place, color and merge marks.
 */
public class ObjectRectInfo {

	private DSTableCell tableCell;
	private int x;
	private int width;
	private Color cellColor;
	private boolean dep;
	private boolean mergeRow;
	private boolean firstMergeRow;

	/**
	 * @param dep whether the cell is covered by a merged cell and so is not written itself
	 */
	public ObjectRectInfo(DSTableCell tableCell, int x, int width, Color cellColor, boolean dep, boolean mergeRow,
			boolean firstMergeRow) {
		this.tableCell = tableCell;
		this.x = x;
		this.width = width;
		this.cellColor = cellColor;
		this.dep = dep;
		this.mergeRow = mergeRow;
		this.firstMergeRow = firstMergeRow;
	}

	public DSTableCell getTableCell() {
		return tableCell;
	}

	public int getX() {
		return x;
	}

	public int getWidth() {
		return width;
	}

	public Color getCellColor() {
		return cellColor;
	}

	public boolean isDep() {
		return dep;
	}

	public boolean isMergeRow() {
		return mergeRow;
	}

	public boolean isFirstMergeRow() {
		return firstMergeRow;
	}
}
