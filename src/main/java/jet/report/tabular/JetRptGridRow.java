package jet.report.tabular;

import jet.controls.JetString;
import jet.report.JetRptObject;

public class JetRptGridRow extends JetRptObject {

	public JetString rowHeight = new JetString(this, "RowHeight");
}
