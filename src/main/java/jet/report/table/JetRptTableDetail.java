/*
 * The detail row of a table, which gives itself its own object type when built.
 */
package jet.report.table;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

public class JetRptTableDetail extends JetRptTableRowObject {

	public JetRptTableDetail() {
		setObjectType(16777217);
	}

}
