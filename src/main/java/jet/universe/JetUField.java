package jet.universe;

/**
 * A field of a catalog table or view.
 */
public class JetUField extends JetUColumnField implements JetUDBField {

	public JetUField() {
		super();
	}

	public JetUField(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** The table or view the field belongs to. */
	public JetUTableView getTable() {
		return getParent() instanceof JetUTableView ? (JetUTableView) getParent() : null;
	}

	/** A new field with the same properties. */
	public JetUField createNew() {
		JetUField f = new JetUField();
		copyProperties(f, this);
		return f;
	}
}
