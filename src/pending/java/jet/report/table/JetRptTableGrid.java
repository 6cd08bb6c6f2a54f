package jet.report.table;

import jet.report.JetRptContainer;

public class JetRptTableGrid extends JetRptContainer {

	public int getTableColumnNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getTableColumn(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTableColGroup getTableColGroup() {
		throw new UnsupportedOperationException("not written yet");
	}
}
