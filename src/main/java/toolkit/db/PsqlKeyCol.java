package toolkit.db;

/**
 * A column of a key of a table.
 */
public class PsqlKeyCol implements java.io.Serializable {

	protected String name;

	public PsqlKeyCol(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
