/*
 * Offers add, array and remove operations on GridCell objects; each of the three methods throws
 * UnsupportedOperationException whenever it is called.
 */
package jet.reportLogic.objectLogic.tabularLogic;

public class TabularCell {

	public void addGridCell(GridCell gridCell) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GridCell[] getGridCellArray() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeGridCell(GridCell gridCell) {
		throw new UnsupportedOperationException("not written yet");
	}

}
