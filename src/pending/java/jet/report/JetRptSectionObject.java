package jet.report;

import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;
import jet.rptengine.JDSSubReport;
import jet.rptengine.SynRecord;

public class JetRptSectionObject extends JetRptDataContainer {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public JetBoolean horizontal = new JetBoolean(this, "Horizontal");

	public Vector getSections() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getGroupPanels() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getSuppressed(JDSSubReport arg0, SynRecord arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Boolean getTocAnchorProperty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptSectionColumnInfo getSectionColumnInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

}
