package jet.export.relayout.table;

import jet.datastream.DSTableCell;

/**
 * A cell of a row laid out for drawing; its parts are the contents (ContentCell) it shows. A
 * merged cell spans more than its own row.
 */
public class RectCell extends ContainerInfo {

	private DSTableCell dsCell;
	private boolean merged;

	public RectCell(DSTableCell dsCell, Row row, int x, int y, int width, int height, boolean merged) {
		super(dsCell, row, x, y, width, height);
		this.dsCell = dsCell;
		this.merged = merged;
	}

	public DSTableCell getDSTableCell() {
		return dsCell;
	}

	public boolean isMerged() {
		return merged;
	}

	public ContentCell nextChild() {
		return (ContentCell) nextPart();
	}
}
