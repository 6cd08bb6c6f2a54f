package jet.report.table;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptTableSummaryColumn extends JetRptTableColumn {

	public JetRptTableSummaryColumn() {
	}

	/** A column bound to the data bindData. */
	public JetRptTableSummaryColumn(String bindData) {
		setBindDataName(bindData);
	}

}
