package jet.rptengine.layoutManager;

import jet.rptengine.creator.ExecuteEnv;
import jet.util.IntKeyHashtable;

public class TabularManager extends LayoutManager {

	public int[] getMaxRuntimeCellSpace(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isFull(IntKeyHashtable arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setExecuteEnv(ExecuteEnv arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRuntimeTabular(RuntimeTabular arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
