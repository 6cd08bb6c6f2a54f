/*
 * One grid column of a tabular; JetRptTabular reads its width by position.
 */
package jet.report.tabular;

import jet.controls.JetUnitNumber;
import jet.report.JetRptObject;

public class JetRptGridColumn extends JetRptObject {

	public JetUnitNumber columnWidth = new JetUnitNumber(this, "ColumnWidth");
}
