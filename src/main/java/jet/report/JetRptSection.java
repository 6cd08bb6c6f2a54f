/*
 * A data container section holding its branch name and index, suppressed and underlay flags, a
 * current block index and items per block as properties, next to plain fields for invisibility,
 * blank-section suppression and group number.
 */
package jet.report;

import jet.controls.JetNumber;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.rptengine.JDSSection;

public class JetRptSection extends JetRptDataContainer {
	/**
	 * Stored as a property that defaults to 0; code outside the class reaches it only through
	 * getBranchIdx and setBranchIdx.
	 */
	private JetNumber branchIdx = new JetNumber(this, "BranchIdx", 0);


	public JetString branchName = new JetString(this, "BranchName");

	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");

	public JetBoolean underlay = new JetBoolean(this, "Underlay");

	public boolean bNInvisible;

	public JetNumber currentBlockIndex = new JetNumber(this, "CurrentBlockIndex", 0);

	public JetNumber itemsPerBlock = new JetNumber(this, "ItemsPerBlock", 0);

	public String cFInvisible;

	public boolean bFSuppressBlankSection;

	public boolean bNSuppressBlankSection;

	public int getBranchIdx() {
		return branchIdx.get();
	}

	public void setBranchIdx(int index) {
		branchIdx.set(index);
	}

	public Vector getSectionFields() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int iNGroupNumber;
}
