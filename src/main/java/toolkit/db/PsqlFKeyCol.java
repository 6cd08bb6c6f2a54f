package toolkit.db;

/**
 * A column of a key of a table.
 */
public class PsqlFKeyCol implements java.io.Serializable {

	protected String fkColName;
	protected String pkColName;

	public PsqlFKeyCol(String fkColName, String pkColName) {
		this.fkColName = fkColName;
		this.pkColName = pkColName;
	}

	/** The column of the foreign key. */
	public String getFKColName() {
		return fkColName;
	}

	/** The column of the primary key it refers to. */
	public String getPKColName() {
		return pkColName;
	}
}
