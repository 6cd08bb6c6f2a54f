package jet.universe;

import java.util.Vector;

import jet.controls.JetString;
import jet.controls.JetVector;

/**
 * A where portion of the catalog: a named condition, as SQL text or as condition groups.
 */
public class JetUWherePortion extends JetUResourceEntity {

	public JetString sql = new JetString(this, "SQL");
	public JetVector groups = new JetVector(this, "Groups");

	public JetUWherePortion() {
		super();
	}

	public JetUWherePortion(String strName, String strDesc, String strSQL) {
		super(strName, strDesc);
		sql.set(strSQL);
	}

	public JetUWherePortion(String strName, String strDesc, Vector vecGroups) {
		super(strName, strDesc);
		groups.set(vecGroups);
	}

	public JetString queryName = new JetString(this, "QueryName");
	public JetString sourceName = new JetString(this, "SourceName");

	/** The query the where portion applies to, "" for every query. */
	public String getQueryName() {
		return queryName.get() == null ? "" : queryName.get();
	}

	public void setQueryName(String s) {
		queryName.set(s);
	}

	public void setSourceName(String s) {
		sourceName.set(s);
	}

	/** The condition as SQL text. */
	public String getWherePortion() {
		return sql.get();
	}

	public void setWherePortion(String s) {
		sql.set(s);
	}

	/** The condition as groups. */
	public void setGroups(Vector v) {
		groups.set(v);
	}

	/** A copy of the where portion. */
	public JetUWherePortion cloneEntity() {
		return (JetUWherePortion) deepDup();
	}
}
