package jet.report.table;

import jet.report.JetRptSection;
import jet.controls.JetProperty;
import jet.controls.JetString;

public abstract class JetRptTableRowObject extends JetRptSection {

	public JetString label = new JetString(this, "Label");
	public JetProperty suppressedIfNoRecords;
	public JetProperty exportToDHTML;

	private boolean inline;
	private int refXIndex;

	public boolean isInline() {
		return inline;
	}

	public int getRefXIndex() {
		return refXIndex;
	}

	public void setInline(boolean b) {
		this.inline = b;
	}

	public void setRefXIndex(int i) {
		this.refXIndex = i;
	}
}
