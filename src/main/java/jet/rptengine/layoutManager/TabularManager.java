package jet.rptengine.layoutManager;

import jet.rptengine.creator.ExecuteEnv;
import jet.util.IntKeyHashtable;

public class TabularManager extends LayoutManager {

	private ExecuteEnv executeEnv;

	private RuntimeTabular runtimeTabular;

	public int[] getMaxRuntimeCellSpace(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isFull(IntKeyHashtable arg0) {
		throw new UnsupportedOperationException("not written yet");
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
