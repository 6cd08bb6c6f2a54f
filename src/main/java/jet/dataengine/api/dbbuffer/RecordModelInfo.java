package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.groupengine.LeafGroupList;

/**
 * The columns of the records of a buffer, and the leaf group list that gives the group values
 * of a record where the buffer holds grouped records.
 */
public class RecordModelInfo {
	private final DbColDesc[] colDescs;
	private Groupable groupable;

	public RecordModelInfo(DbColDesc[] colDescs) {
		this.colDescs = colDescs;
	}

	public DbColDesc getColDesc(int i) {
		return colDescs[i];
	}

	public DbColDesc[] getColDescs() {
		return colDescs;
	}

	/** Index of the column of the given name (case ignored), or -1. */
	public int indexOfCell(String name) {
		for (int i = 0; i < colDescs.length; i++) {
			if (colDescs[i] != null && colDescs[i].colName != null
					&& colDescs[i].colName.equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public Groupable getGroupable() {
		return groupable;
	}

	public void setGroupable(LeafGroupList leafGroupList) {
		this.groupable = leafGroupList;
	}
}
