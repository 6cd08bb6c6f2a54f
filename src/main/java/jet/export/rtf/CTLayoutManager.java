package jet.export.rtf;

import java.util.Hashtable;

import jet.datastream.DSCrossTab;

/**
 * Lays a crosstab out as the rows and cells of an RTF table.
 */
class CTLayoutManager {

	private DSCrossTab crossTab;
	private Hashtable rows = new Hashtable();

	CTLayoutManager(DSCrossTab crossTab) {
		this.crossTab = crossTab;
	}

	/** Works out the rows (CrossTableRow by row index, Integer) and their cells. */
	void manageLayout() {
		throw new UnsupportedOperationException("not written yet");
	}

	Hashtable getRows() {
		return rows;
	}
}
