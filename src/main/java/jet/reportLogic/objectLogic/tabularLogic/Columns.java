package jet.reportLogic.objectLogic.tabularLogic;

import java.util.Vector;

/**
 * The grid columns of a tabular: the width of each.
 */
public class Columns {

	private final Vector<Integer> widths = new Vector<Integer>();

	public int getGridColumnWidthAt(int index) {
		return widths.get(index).intValue();
	}

	public void setGridColumnWidthAt(int index, int width) {
		widths.set(index, Integer.valueOf(width));
	}

	/** A new grid line at index of the size given. */
	void insert(int index, int size) {
		widths.insertElementAt(Integer.valueOf(size), index);
	}

	void remove(int index) {
		widths.remove(index);
	}

	public int size() {
		return widths.size();
	}

}
