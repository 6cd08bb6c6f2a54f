package jet.export.rtf;

import java.util.Hashtable;

/**
 * A row of a crosstab laid out as an RTF table: its cells by column index (Integer).
 */
class CrossTableRow {

	private Hashtable cells = new Hashtable();

	Hashtable getCells() {
		return cells;
	}
}
