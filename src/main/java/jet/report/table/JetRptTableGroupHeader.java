package jet.report.table;

import jet.controls.JetNumber;
import jet.controls.JetBoolean;
import java.util.Vector;
import jet.controls.JetString;

public class JetRptTableGroupHeader extends JetRptTableRowObject {

	public JetRptTableGroupHeader() {
		setObjectType(16777218);
	}

	/** The group the header belongs to, or null. */
	public JetRptTableGroup getTableGroup() {
		return getParent() instanceof JetRptTableGroup ? (JetRptTableGroup) getParent() : null;
	}

	/** The cells of the row, in order. */
	public Vector getTableCells() {
		Vector ret = new Vector();
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptTableCell)
				ret.addElement(c.elementAt(i));
		return ret;
	}
}
