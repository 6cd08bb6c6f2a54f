package jet.report.table;

import jet.controls.JetUnitNumber;

public class JetRptTableSummaryColumn extends JetRptTableColumn {

	private String bindDataName;

	public JetRptTableSummaryColumn() {
	}

	/** A column bound to the data bindData. */
	public JetRptTableSummaryColumn(String bindData) {
		setBindDataName(bindData);
	}

	public String getBindDataName() {
		return bindDataName;
	}

	public void setBindDataName(String s) {
		this.bindDataName = s;
	}
}
