package jet.rptengine.layoutManager;

import java.util.Vector;

/** A tabular cell being laid out: its index and the grid cells it covers. */
public class RuntimeTabularCell {

	final int index;

	final Vector cells = new Vector();

	public RuntimeTabularCell(int cellIndex) {
		index = cellIndex;
	}

	public void addCell(RuntimeGridCell gridCell) {
		cells.add(gridCell);
	}

}
