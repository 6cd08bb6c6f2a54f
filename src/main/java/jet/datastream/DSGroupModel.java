package jet.datastream;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;

public class DSGroupModel {

	public String groupby;

	private int branchIdx;

	public DSGroupModel(int[] arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBranchIdx() {
		return branchIdx;
	}

	public boolean isChildBranch(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSLeafGroup makeGroup(JDbBufferCursor arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBranchIdx(int branchIdx) {
		this.branchIdx = branchIdx;
	}

	public void setChildBranches(int[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDbColIndexs(int[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGroupBy(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGroupLevelBranchIdx(int[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLevel(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setParallelBuffers(JDbBufferCursor[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTOCParams(String arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
