package jet.export.pdf;

import java.util.Vector;

/**
 * The cells of a crosstab grid, grouped in horizontal lines: each element of hboxes is a Vector
 * of the boxes of one line, those of the same top.
 */
public class GridBoxes {

	Vector hboxes = new Vector();

	/** Adds the box to the line of its top, starting a new line when there is none. */
	public void add(GridBox box) {
		for (int i = 0; i < hboxes.size(); i++) {
			Vector line = (Vector) hboxes.elementAt(i);
			if (((GridBox) line.elementAt(0))._y == box._y) {
				line.addElement(box);
				return;
			}
		}
		Vector line = new Vector();
		line.addElement(box);
		hboxes.addElement(line);
	}
}
