/*
 * Pairs a main column with a sub column and an operator, all stored as properties, with
 * BlMainColumn and BlSubColumn kept alongside.
 */
package jet.report;

import jet.controls.JetString;

public class JetRptSubLink extends JetRptObject {

	public String sNMainColumn;

	public String sNSubColumn;

	public String sNOperator;

	public JetString mainColumn = new jet.controls.JetColumnName(this, "MainColumn");

	public JetString subColumn = new jet.controls.JetColumnName(this, "SubColumn");

	public JetString blSubColumn = new JetString(this, "BlSubColumn");

	public JetString blMainColumn = new JetString(this, "BlMainColumn");

	public JetString operator = new JetString(this, "Operator");

	/**
	 * Returns the MainColumn property's value, not the plain sNMainColumn field.
	 */
	public String getMainColumn() {
		return mainColumn.get();
	}
}
