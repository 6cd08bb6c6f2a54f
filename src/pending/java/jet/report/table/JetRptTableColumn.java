package jet.report.table;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.report.JRObjectTemplate;

public class JetRptTableColumn extends JRObjectTemplate {

	public JetUnitNumber colWidth = new JetUnitNumber(this, "ColWidth");
	public JetString hide = new JetString(this, "Hide");

	private String bindDataName;

	public boolean isInvisible() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getBindDataName() {
		return bindDataName;
	}

	public void setBindDataName(String s) {
		this.bindDataName = s;
	}

}
