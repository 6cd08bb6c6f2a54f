package jet.report.tabular;

import jet.controls.JetString;
import jet.report.JetRptObject;

public class JetRptGridColumn extends JetRptObject {

	public JetString columnWidth = new JetString(this, "ColumnWidth");
}
