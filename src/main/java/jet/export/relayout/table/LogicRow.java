package jet.export.relayout.table;

import java.util.List;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;

/**
 * A row of a table; its cells are gone through one by one, left to right.
 */
public class LogicRow extends LogicObj {

	private DSTableRow row;
	private List cells;
	private int next;

	public LogicRow(DSTableRow row) {
		this.row = row;
		this.cells = row.getChildren();
	}

	public int getType() {
		return ROW;
	}

	public DSTableRow getRow() {
		return row;
	}

	/** The object type of the row (detail, group header, table header or footer ...). */
	public int getDSObjectType() {
		return row.getObjectType();
	}

	public boolean hasMoreChild() {
		return next < cells.size();
	}

	public TableCellWrap nextChild() {
		return new TableCellWrap((DSTableCell) cells.get(next++));
	}
}
