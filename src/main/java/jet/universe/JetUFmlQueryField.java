package jet.universe;

/**
 * A formula field of a query.
 */
public class JetUFmlQueryField extends JetUQueryField {

	public JetUFmlQueryField() {
		super();
	}

	public JetUFmlQueryField(String strName, String strDesc) {
		super(strName, strDesc);
	}

	public JetUFmlQueryField(String strName, String strDesc, toolkit.db.PsqlSelColumn col) {
		super(strName, strDesc, col);
	}

	/** The formula this query field shows, null if it cannot be found. */
	public JetUFormula getFormula() {
		throw new UnsupportedOperationException("not written yet");
	}
}
