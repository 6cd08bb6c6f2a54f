/*
 * Collects a table name and its column names in a growable array; columns are appended with add
 * and read back by index or as a trimmed copy.
 */
package jet.api;

/**
 * table information
 */
public class TableInfo {
	int length;

	String columns[];

	String tablename;

	public TableInfo(String tablename, int capacity) {
		columns = new String[capacity];
		this.tablename = tablename;
	}

	public void add(String column) {
		// grow the array to twice its size when full
		if (length >= columns.length) {
			// Doubling a capacity of 0 would stay at 0, so max makes it 1; a capacity of 2 grows
			// to 4 on the third add.
			String temp[] = new String[Math.max(length + length, 1)];
			System.arraycopy(columns, 0, temp, 0, length);
			columns = temp;
		}
		columns[length++] = column;
	}

	public String getTableName() {
		return tablename;
	}

	public String[] getColumnNames() {
		String ret[] = new String[length];
		System.arraycopy(columns, 0, ret, 0, length);
		return ret;
	}

	public int getLength() {
		return length;
	}

	public String getColumn(int i) {
		if (i >= 0 && i < length)
			return columns[i];
		else
			return null;
	}
}
