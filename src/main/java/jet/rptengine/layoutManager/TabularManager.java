package jet.rptengine.layoutManager;

import jet.rptengine.creator.ExecuteEnv;
import jet.datastream.JRVisiableResult;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

public class TabularManager extends LayoutManager {

	private ExecuteEnv executeEnv;

	private RuntimeTabular runtimeTabular;

	/** The space (width, height) the cell of index arg1 has in result tabular arg0 within arg2 x arg3 (see RuntimeTabular). */
	public int[] getMaxRuntimeCellSpace(int arg0, int arg1, int arg2, int arg3) {
		return runtimeTabular.getMaxRuntimeCellSpace(arg0, arg1, arg2, arg3);
	}

	/** Whether a result cell of arg0 (by cell index) reaches past the space of the tabular's container. */
	public boolean isFull(IntKeyHashtable arg0) {
		IntVector keys = arg0.keys();
		for (int i = 0; i < keys.size(); i++) {
			JRVisiableResult cell = (JRVisiableResult) arg0.get(keys.elementAt(i));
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
