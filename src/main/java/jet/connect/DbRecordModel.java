package jet.connect;

/**
 * The column layout of a record buffer, with the group structure of its records.
 */
public class DbRecordModel {

	protected DbColDesc[] colDescs;
	protected Groupable groupable;

	public DbRecordModel(DbColDesc[] colDescs, Groupable groupable) {
		this.colDescs = colDescs;
		this.groupable = groupable;
		for (int i = 0; i < colDescs.length; i++)
			if (colDescs[i].getColIndex() < 0)
				colDescs[i].setColIndex(i + 1);
	}

	public DbColDesc[] getColDescs() {
		return colDescs;
	}

	/** The description of the column at the given zero-based index. */
	public DbColDesc getColDesc(int i) {
		return colDescs[i];
	}

	public int columnCount() {
		return colDescs.length;
	}

	/** The zero-based index of the named column (ignoring case), -1 if there is none. */
	public int indexOfCell(String name) {
		for (int i = 0; i < colDescs.length; i++)
			if (colDescs[i].getColName() != null && colDescs[i].getColName().equalsIgnoreCase(name))
				return i;
		return -1;
	}

	public Groupable getGroupable() {
		return groupable;
	}

	public void setGroupable(Groupable groupable) {
		this.groupable = groupable;
	}

	/** Makes an empty record of this model, to be filled from a buffer page. */
	public Record createRecord() {
		throw new UnsupportedOperationException("not written yet");
	}
}
