/*
 * Holds a predefined join as plain properties: the source table and column, the target table and
 * column, the operator and an outer-join number, with no behavior of its own.
 */
package jet.universe;

import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A join defined in advance between two tables of a connection.
 */
public class JetUPrejoin extends JetUTreeNode {

	public JetUPrejoin() {
		super();
	}

	public JetString tableFrom = new JetString(this, "TableFrom");
	public JetString columnFrom = new JetString(this, "ColumnFrom");
	public JetString tableTo = new JetString(this, "TableTo");
	public JetString columnTo = new JetString(this, "ColumnTo");
	public JetString operator = new JetString(this, "Operator");
	public JetNumber outerJoin = new JetNumber(this, "OuterJoin");
}
