package jet.report.table;

import java.util.Vector;
import jet.controls.JetString;

public class JetRptTableGroupHeader extends JetRptTableRowObject {


	private boolean inline;
	private int refXIndex;

	public boolean isInline() {
		return inline;
	}

	public int getRefXIndex() {
		return refXIndex;
	}

	public JetRptTableGroup getTableGroup() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRefXIndex(int i) {
		this.refXIndex = i;
	}

	public void setInline(boolean b) {
		this.inline = b;
	}

	public Vector getTableCells() {
		throw new UnsupportedOperationException("not written yet");
	}
}
