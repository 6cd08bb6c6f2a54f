package jet.reportLogic.objectLogic.tabularLogic;

import java.util.Vector;

/**
 * The grid rows of a tabular: the height of each.
 */
public class Rows {

	private final Vector<Integer> heights = new Vector<Integer>();

	public int getGridRowHeightAt(int index) {
		return heights.get(index).intValue();
	}

	public void setGridRowHeightAt(int index, int height) {
		heights.set(index, Integer.valueOf(height));
	}

	/** A new grid line at index of the size given. */
	void insert(int index, int size) {
		heights.insertElementAt(Integer.valueOf(size), index);
	}

	void remove(int index) {
		heights.remove(index);
	}

	public int size() {
		return heights.size();
	}

}
