package jet.universe;

/**
 * A formula used as the where condition of a query or of a branch of a hierarchical data source.
 */
public class JetUWhereFormula extends JetUFormula {

	public JetUWhereFormula() {
	}

	public JetUWhereFormula(String strName, String strDesc, String strExpression) {
		super(strName, strDesc, strExpression);
	}
}
