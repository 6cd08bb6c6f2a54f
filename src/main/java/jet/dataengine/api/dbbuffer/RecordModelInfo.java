package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.groupengine.LeafGroupList;

public class RecordModelInfo {
	private Groupable groupable;


	public RecordModelInfo(DbColDesc[] dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbColDesc getColDesc(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbColDesc[] getColDescs() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Groupable getGroupable() {
		return groupable;
	}

	public int indexOfCell(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGroupable(LeafGroupList leafGroupList) {
		this.groupable = (Groupable) leafGroupList;
	}
}
