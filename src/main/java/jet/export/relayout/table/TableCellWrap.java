package jet.export.relayout.table;

import java.util.List;

import jet.datastream.DSTableCell;

/**
 * A cell of a row of a table, as the exporters go through it.
 */
public class TableCellWrap {

	private DSTableCell cell;

	public TableCellWrap(DSTableCell cell) {
		this.cell = cell;
	}

	public DSTableCell getDSCell() {
		return cell;
	}

	/** The result objects in the cell. */
	public List getChildren() {
		return cell.getChildren();
	}
}
