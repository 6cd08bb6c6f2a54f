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

	public int size() {
		return heights.size();
	}

}
