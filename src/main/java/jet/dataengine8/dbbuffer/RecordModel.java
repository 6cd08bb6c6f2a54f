package jet.dataengine8.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.util.DSLog;

/**
 * The columns of the records of a buffer, and the groupable that gives their group values where
 * the records are grouped. Columns are numbered from 0.
 */
public class RecordModel implements JRecordModel {
	private static DSLog log = DSLog.getDSLog(RecordModel.class.getName());

	private final DbColDesc[] colDescs;
	private Groupable groupable;

	public RecordModel(RecordModelInfo recordModelInfo) {
		this.colDescs = recordModelInfo.getColDescs();
		this.groupable = recordModelInfo.getGroupable();
	}

	public RecordModel(DbColDesc[] dbColDesc) {
		this.colDescs = dbColDesc;
	}

	public int countColumns() {
		return colDescs.length;
	}

	/** Writes the columns to the debug log; the argument is not used. */
	public void dump(int i) {
		if (!log.isDebugEnabled())
			return;
		log.debug("RecordModel: the Column count = " + countColumns());
		for (int j = 0; j < colDescs.length; j++)
			log.debug(String.valueOf(colDescs[j]));
	}

	public DbColDesc getColDesc(int i) {
		return colDescs[i];
	}

	/** The model's own array, not a copy. */
	public DbColDesc[] getColDescs() {
		return colDescs;
	}

	public int getFetchTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Groupable getGroupable() {
		return groupable;
	}

	public int getRecordSize() {
		return RecordTool.getRecordLen(colDescs);
	}

	/**
	 * Index of the first column of the given name (case ignored), or -1. A column with no name
	 * matches a null name.
	 */
	public int indexOfCell(String s) {
		for (int i = 0; i < colDescs.length; i++) {
			String colName = colDescs[i].getColName();
			if (colName == null ? s == null : colName.equalsIgnoreCase(s))
				return i;
		}
		return -1;
	}

	public boolean isParallel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setGroupable(Groupable groupable) {
		this.groupable = groupable;
	}
}
