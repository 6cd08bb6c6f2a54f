package jet.universe;

/**
 * A branch (table) of a hierarchical data source; the data source itself is its root branch.
 */
public class JetUHDSTable extends JetUQueriable {

	public JetUHDSTable() {
		super();
	}

	public JetUHDSTable(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** The full path of the branch in the data tree. */
	public String getFullName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
