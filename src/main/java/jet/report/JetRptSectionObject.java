package jet.report;

import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;
import jet.rptengine.JDSSubReport;
import jet.rptengine.SynRecord;

public class JetRptSectionObject extends JetRptDataContainer {

	public JetBoolean horizontal = new JetBoolean(this, "Horizontal");

	public Vector getSections() {
		return childrenOf(JetRptSection.class);
	}

	public Vector getGroupPanels() {
		return childrenOf(JetRptGroupPanel.class);
	}

	public boolean getSuppressed(JDSSubReport arg0, SynRecord arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Boolean getTocAnchorProperty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptSectionColumnInfo getSectionColumnInfo() {
		return (JetRptSectionColumnInfo) firstChild(JetRptSectionColumnInfo.class);
	}

}
