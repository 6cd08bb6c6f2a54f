package jet.universe;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A data type of a JDBC connection's database, as DatabaseMetaData.getTypeInfo gives it.
 */
public class JetUJDBCTypeInfo extends JetUTreeNode {

	public JetString TypeName = new JetString(this, "TypeName");
	/** The SQL type (java.sql.Types). */
	public JetNumber DataType = new JetNumber(this, "DataType");
	public JetBoolean CaseSensitive = new JetBoolean(this, "CaseSensitive");

	public JetUJDBCTypeInfo() {
		super();
	}

	/** How the type can be used in a where clause (DatabaseMetaData.typePred*). */
	public JetNumber Searchable = new JetNumber(this, "Searchable");
}
