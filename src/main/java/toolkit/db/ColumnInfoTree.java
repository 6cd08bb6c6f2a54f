package toolkit.db;

import java.util.Vector;

/**
 * The columns of a data source arranged as a tree under a root node.
 */
public class ColumnInfoTree {

	/** The name of the root node. */
	public static final String strRoot = "Root";

	private Vector columnInfos = new Vector();

	public ColumnInfoTree() {
	}

	/** Sets the columns (ColumnInfo) under the root. */
	public void setColumnInfos(Vector columnInfos) {
		this.columnInfos = columnInfos;
	}

	public Vector getColumnInfos() {
		return columnInfos;
	}
}
