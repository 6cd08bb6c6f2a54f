/*
 * A crosstab aggregate field that finds its aggregate definition through its Index: getAggInfo
 * climbs to the enclosing crosstab and returns the JetRptCTAggInfo child whose Index equals this
 * field's.
 */
package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;

public class JetRptCTAggField extends JetRptCTDBField {

	public JetNumber index = new JetNumber(this, "Index", 0);

	public JetNumber xdepth = new JetNumber(this, "XDepth", 0);

	public JetNumber ydepth = new JetNumber(this, "YDepth", 0);

	public int iNIndex;

	public int iNXDepth;

	public int iNYDepth;

	public String cFWidth;

	/** The aggregate info of the crosstab holding the field that has the field's index, or null. */
	public JetRptCTAggInfo getAggInfo() {
		Object o = getParent();
		// Stops at the nearest enclosing crosstab, or at null once the parent chain runs out.
		while (o instanceof JetObject && !(o instanceof JetRptCTCrossTab))
			o = ((JetObject) o).getParent();
		if (o == null)
			return null;
		// Only direct children of the crosstab are searched and the first match wins: a field with
		// Index 2 gets the first info child whose Index is 2.
		for (Object c : ((JetRptCTCrossTab) o).getChildren())
			if (c instanceof JetRptCTAggInfo && ((JetRptCTAggInfo) c).index.get() == index.get())
				return (JetRptCTAggInfo) c;
		return null;
	}

}
