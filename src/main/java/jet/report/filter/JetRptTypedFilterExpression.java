package jet.report.filter;

import java.util.Vector;

import jet.controls.JetNumber;
import jet.report.JetRptContainer;

/**
 * A filter of a data container together with what it is used for (a browser filter, a drill
 * filter ...); the filter is its child.
 */
public class JetRptTypedFilterExpression extends JetRptContainer {

	private JetNumber usedType = new JetNumber(this, "UsedType");

	public JetFilterExpression getJetFilterExpression() {
		Vector c = getChildren();
		return c.isEmpty() ? null : (JetFilterExpression) c.elementAt(0);
	}

	public void setUsedType(int type) {
		usedType.set(type);
	}

	/** Whether the filter is used for type. */
	public boolean isSearchedType(int type) {
		return usedType.get() == type;
	}

	/**
	 * Whether the filter is a browser filter. The used types group by bit: 0x10 the data filter
	 * (17), 0x100 the drill filter (257), 0x1000 the browser filters (4098).
	 */
	public boolean isBrowserUsedType() {
		return (usedType.get() & 0x1000) != 0;
	}

	/** Whether the filter is the drill filter (see isBrowserUsedType). */
	public boolean isDrillUsedType() {
		return (usedType.get() & 0x100) != 0;
	}
}
