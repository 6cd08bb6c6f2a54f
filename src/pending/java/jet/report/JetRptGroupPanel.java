package jet.report;

import jet.report.specialFunc.SpecialFunction;
import jet.controls.JetString;
import jet.controls.JetVector;

public class JetRptGroupPanel extends JetRptBreakContainer {

	public JetString blColumnName = new JetString(this, "BLColumnName");

	public JetVector blSortBy = new JetVector(this, "BlSortBy");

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

	public Object getIndentX() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getParallelDetailName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSpecialFunction(SpecialFunction arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasParallelNodes() {
		return firstChild(JetRptParallelGroupPanel.class) != null || firstChild(JetRptParallelDetailPanel.class) != null;
	}
}
