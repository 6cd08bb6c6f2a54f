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

	public boolean isBrowserUsedType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDrillUsedType() {
		throw new UnsupportedOperationException("not written yet");
	}
}
