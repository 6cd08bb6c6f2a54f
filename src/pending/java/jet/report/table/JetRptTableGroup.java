package jet.report.table;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.report.JetRptGroupPanel;
import jet.report.specialFunc.SpecialFunction;

/**
 * A group of a table: the records of the group, its headers and footers.
 */
public class JetRptTableGroup extends JetRptGroupPanel {

	public JetBoolean isExpandData = new JetBoolean(this, "IsExpandData");
	public JetString specFunc = new JetString(this, "SpecFunc");

	private SpecialFunction specialFunction;

	public int getGroupLevel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SpecialFunction getSpecialFunction() {
		return specialFunction;
	}

	public void setSpecialFunction(SpecialFunction function) {
		this.specialFunction = function;
	}

	public Vector getInLineHeaders() {
		throw new UnsupportedOperationException("not written yet");
	}
}
