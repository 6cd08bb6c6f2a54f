package jet.universe;

/**
 * A query field taken from a table field.
 */
public class JetUFldQueryField extends JetUQueryField implements JetUDBField {

	public JetUFldQueryField() {
		super();
	}

	public JetUFldQueryField(String strName, String strDesc) {
		super(strName, strDesc);
	}
}
