package jet.report.table;

public class JetRptTableDetailColumn extends JetRptTableColumn {

	private String bindDataName;

	public JetRptTableDetailColumn() {
	}

	/** A column bound to the data bindData. */
	public JetRptTableDetailColumn(String bindData) {
		setBindDataName(bindData);
	}

	public String getBindDataName() {
		return bindDataName;
	}

	public void setBindDataName(String s) {
		this.bindDataName = s;
	}
}
