package jet.universe;

/**
 * A parameter of a stored procedure.
 */
public class JetUProcParameter extends JetUResourceField {

	public JetUProcParameter() {
		super();
	}

	public JetUProcParameter(String strName, String strDesc) {
		super(strName, strDesc);
	}
}
