package jet.universe;

/**
 * A result field of a stored procedure.
 */
public class JetUProcField extends JetUColumnField implements JetUDBField {

	public JetUProcField() {
		super();
	}

	public JetUProcField(String strName, String strDesc) {
		super(strName, strDesc);
	}
}
