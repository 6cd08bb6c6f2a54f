package jet.connect;

/**
 * One record (row) of a record buffer: an array of cells, one for each column of the record
 * model, positioned on a record index of the buffer.
 */
public interface Record {

	/** The cell of the column at the given zero-based index. */
	DbValue getCell(int i);

	/** The cell of the named column (names compare ignoring case). */
	DbValue getCell(String name);

	/** The cell of the described column. */
	DbValue getCell(DbColDesc desc);

	/** All cells, in column order. */
	DbValue[] getValueArray();

	int columnCount();

	/** The index of the record in its buffer. */
	int getRecordIndex();

	void setRecordIndex(int index);

	/** Reloads the cells (and the group values) from the buffer. */
	void refresh();

	/** Reloads the cells from the buffer; the group values too unless bWithoutGroup. */
	void refresh(boolean bWithoutGroup);
}
