package jet.rptengine.layoutManager;

import jet.rptengine.creator.ExecuteEnv;
import jet.datastream.JRVisiableResult;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

public class TabularManager extends LayoutManager {

	private ExecuteEnv executeEnv;

	private RuntimeTabular runtimeTabular;

	/** The space (width, height) the cell of index cellIndex has in result tabular dsIndex within width x height (see RuntimeTabular). */
	public int[] getMaxRuntimeCellSpace(int dsIndex, int cellIndex, int width, int height) {
		return runtimeTabular.getMaxRuntimeCellSpace(dsIndex, cellIndex, width, height);
	}

	/** Whether a result cell of cells (by cell index) reaches past the space of the tabular's container. */
	public boolean isFull(IntKeyHashtable cells) {
		IntVector keys = cells.keys();
		for (int i = 0; i < keys.size(); i++) {
			JRVisiableResult cell = (JRVisiableResult) cells.get(keys.elementAt(i));
			if (cell.getX() + cell.getWidth() > spaceManager.getContainerWidth()
					|| cell.getY() + cell.getHeight() > spaceManager.getContainerHeight())
				return true;
		}
		return false;
	}

	public void setExecuteEnv(ExecuteEnv executeEnv) {
		this.executeEnv = executeEnv;
	}

	public RuntimeTabular getRuntimeTabular() {
		return runtimeTabular;
	}

	public void setRuntimeTabular(RuntimeTabular runtimeTabular) {
		this.runtimeTabular = runtimeTabular;
	}

}
