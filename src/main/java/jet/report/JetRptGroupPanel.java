package jet.report;

import jet.report.specialFunc.SpecialFunction;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;

public class JetRptGroupPanel extends JetRptBreakContainer {

	public JetString blColumnName = new jet.controls.JetBLColumnName(this, "BLGroupBy");

	public jet.controls.JetNumber currentBlockIndex = new jet.controls.JetNumber(this, "CurrentBlockIndex", 0);

	public jet.controls.JetNumber itemsPerBlock = new jet.controls.JetNumber(this, "ItemsPerBlock", 0);

	public JetVector blSortBy = new jet.controls.JetBLColumnVector(this, "BLSortBy");

	public JetUnitNumber indentX = new JetUnitNumber(this, "IndentX", 0);

	public int iNGroupType;

	public boolean bNKeepOthers;

	public String sNOthersName;

	public String sNGroupBy;

	public String sNGroupOrder;

	public String cFGrant;

	public boolean bFGrant;

	public String sNGrant;

	public boolean bFCascade;

	public String cFCascade;

	public boolean bNCascade;

	public JetRptGroupHeaderPanel getHeader() {
		return (JetRptGroupHeaderPanel) firstChild(JetRptGroupHeaderPanel.class);
	}

	/** The offset of the group's name along the flow, in units. */
	public int getIndentX() {
		return indentX.getUnit();
	}

	/** The branch of the group's parallel detail panel; "" for a group whose records are one branch. */
	public String getParallelDetailName() {
		JetRptParallelDetailPanel d = (JetRptParallelDetailPanel) firstChild(JetRptParallelDetailPanel.class);
		return d == null ? "" : d.branchName.get();
	}

	/** Replaces the special function the group holds among its children; null takes it away. */
	public void setSpecialFunction(SpecialFunction specialFunction) {
		SpecialFunction old = getSpecialFunction();
		if (old != null)
			remove(old);
		if (specialFunction != null)
			add(specialFunction);
	}

	public boolean hasParallelNodes() {
		return firstChild(JetRptParallelGroupPanel.class) != null || firstChild(JetRptParallelDetailPanel.class) != null;
	}
}
