package jet.universe;

/**
 * A field of a file query.
 */
public class JetUFileQueryField extends JetUQueryField implements JetUDBField {

	public JetUFileQueryField() {
		super();
	}

	public JetUFileQueryField(String strName, String strDesc) {
		super(strName, strDesc);
	}
}
