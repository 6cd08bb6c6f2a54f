package jet.report;

import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.rptengine.JDSSection;

public class JetRptSection extends JetRptDataContainer {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetString branchName = new JetString(this, "BranchName");

	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");

	public JetBoolean underlay = new JetBoolean(this, "Underlay");

	public boolean bNInvisible;

	public boolean currentBlockIndex;

	public boolean itemsPerBlock;

	public String cFInvisible;

	public boolean bFSuppressBlankSection;

	public boolean bNSuppressBlankSection;

	public int getBranchIdx() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBranchIdx(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSectionFields() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getInvisible(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getSuppressed(JDSSection arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getSuppressBlankSection(JDSSection arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
