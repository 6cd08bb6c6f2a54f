package toolkit.db;

/**
 * A query united with a parsed SQL query (UNION or UNION ALL).
 */
public class PsqlUnion implements java.io.Serializable {

	protected String unionQuery;
	protected boolean unionAll;

	public PsqlUnion(String unionQuery, boolean unionAll) {
		this.unionQuery = unionQuery;
		this.unionAll = unionAll;
	}

	/** The name of the united query. */
	public String getUnionQuery() {
		return unionQuery;
	}

	public void setUnionQuery(String name) {
		unionQuery = name;
	}

	public boolean isUnionAll() {
		return unionAll;
	}

	public void setUnionAll(boolean b) {
		unionAll = b;
	}
}
