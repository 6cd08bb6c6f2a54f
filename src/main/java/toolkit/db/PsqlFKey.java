package toolkit.db;

import java.util.Vector;

/**
 * A foreign key of a table, named by its (first) column, as the table's key columns are.
 */
public class PsqlFKey extends PsqlKeyCol {

	public PsqlFKey(String name) {
		super(name);
	}

	/** The name parts of the table of the primary key the foreign key refers to. */
	public String pkqlf;
	public String pkowner;
	public String pkname;
	/** The column pairs (PsqlFKeyCol). */
	protected Vector keyCols = new Vector();

	public Vector getKeyColsVector() {
		return keyCols;
	}
}
