package jet.report.table;

import java.util.Vector;

/**
 * The cells of a table (JetRptTableCell), row by row, as JetRptNewTable.getTableCells() gives them.
 */
public class JetRptTableCells {

	private final Vector cells;

	public JetRptTableCells(Vector cells) {
		this.cells = cells;
	}

	/** The cells, in row order. */
	public Vector elements() {
		return cells;
	}
}
