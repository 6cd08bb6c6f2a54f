package jet.report.table;

import jet.controls.JetString;
public class JetRptTableDetailColumn extends JetRptTableColumn {

	public JetRptTableDetailColumn() {
	}

	/** A column bound to the data bindData. */
	public JetRptTableDetailColumn(String bindData) {
		setBindDataName(bindData);
	}

}
