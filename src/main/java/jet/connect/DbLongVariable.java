package jet.connect;

/**
 * A page column of variable-length data (blobs, long texts): one byte array for each row.
 */
public class DbLongVariable extends DbColumn {

	protected byte[][] rows;

	public DbLongVariable(DbColDesc desc, int rowCount) {
		super(desc);
		rows = new byte[rowCount][];
	}

	/** Sets the bytes of the row with the given record index (taken modulo the page size). */
	public void setByteRow(byte[] bytes, int recordIndex) {
		rows[recordIndex % rows.length] = bytes;
	}

	public byte[] getByteRow(int recordIndex) {
		return rows[recordIndex % rows.length];
	}
}
