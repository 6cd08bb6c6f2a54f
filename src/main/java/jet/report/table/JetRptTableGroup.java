package jet.report.table;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptGroupPanel;
import jet.report.specialFunc.SpecialFunction;

/**
 * A group of a table: the records of the group, its headers and footers.
 */
public class JetRptTableGroup extends JetRptGroupPanel {

	public JetBoolean isExpandData = new JetBoolean(this, "IsExpandData");
	public JetString specFunc = new JetString(this, "SpecFunc");

	private JetNumber indentX = new JetNumber(this, "IndentX");

	private SpecialFunction specialFunction;

	/** Sets the indent of the group, in the table's unit. */
	public void setIndentX(int indent) {
		indentX.set(indent);
	}

	/** The depth of the group among the groups of its table: 0 for an outermost group. */
	public int getGroupLevel() {
		int level = 0;
		for (JetContainable p = getParent(); p instanceof JetRptTableGroup; p = ((JetRptTableGroup) p).getParent())
			level++;
		return level;
	}

	public SpecialFunction getSpecialFunction() {
		return specialFunction;
	}

	public void setSpecialFunction(SpecialFunction function) {
		this.specialFunction = function;
	}

	/** The header rows of the group (JetRptTableGroupHeader), in order. */
	public Vector getHeaders() {
		return childrenOf(JetRptTableGroupHeader.class);
	}

	/** The footer rows of the group (JetRptTableGroupFooter), in order. */
	public Vector getFooters() {
		return childrenOf(JetRptTableGroupFooter.class);
	}

	public Vector getInLineHeaders() {
		throw new UnsupportedOperationException("not written yet");
	}
}
