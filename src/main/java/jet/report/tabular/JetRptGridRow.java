/*
 * One grid row of a tabular; JetRptTabular reads its height by position.
 */
package jet.report.tabular;

import jet.controls.JetUnitNumber;
import jet.report.JetRptObject;

public class JetRptGridRow extends JetRptObject {

	public JetUnitNumber rowHeight = new JetUnitNumber(this, "RowHeight");
}
