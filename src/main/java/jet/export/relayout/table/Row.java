package jet.export.relayout.table;

import jet.datastream.DSTableRow;

/**
 * A row of a table laid out for drawing; its parts are its cells (RectCell), left to right.
 */
public class Row extends ContainerInfo {

	private DSTableRow dsRow;

	public Row(DSTableRow dsRow, int x, int y, int width, int height) {
		super(dsRow, null, x, y, width, height);
		this.dsRow = dsRow;
	}

	public DSTableRow getDSRow() {
		return dsRow;
	}

	public void addCell(RectCell cell) {
		children.add(cell);
	}

	public RectCell nextChild() {
		return (RectCell) nextPart();
	}
}
