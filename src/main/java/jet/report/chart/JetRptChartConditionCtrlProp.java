package jet.report.chart;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.icontrols.QueryInfo;
import jet.ireport.conditional.ControlledProperty;
import jet.report.JetRptObject;

/**
 * A property controlled by a show-value condition of a chart (0 the fill color, 1 the
 * transparency): its value, or the object and scope it is changed by.
 */
public class JetRptChartConditionCtrlProp extends JetRptObject implements ControlledProperty {

	private JetNumber propertyName = new JetNumber(this, "PropertyName");

	private JetString propertyValue = new JetString(this, "PropertyValue");

	private JetNumber changeByType = new JetNumber(this, "ChangeByType");

	private JetString changeByObject = new JetString(this, "ChangeByObject");

	private QueryInfo changeByScope;

	/** Sets the property name and its value, and drops any change-by. */
	public void resetProperty(int name, String value) {
		resetProperty(name, value, false, 0, null);
	}

	/**
	 * Sets the property name and value; when changeBy is true, value names the object the
	 * property is changed by, of change-by type type, in scope.
	 */
	public void resetProperty(int name, String value, boolean changeBy, int type, QueryInfo scope) {
		propertyName.set(name);
		if (changeBy) {
			propertyValue.set((String) null);
			changeByObject.set(value);
			changeByType.set(type);
			changeByScope = scope;
		} else {
			propertyValue.set(value);
			changeByObject.set((String) null);
			changeByType.set(0);
			changeByScope = null;
		}
	}

	public int getPropertyName() {
		return propertyName.get();
	}

	public boolean isChangeByOther() {
		String o = changeByObject.get();
		return o != null && o.length() > 0;
	}

	public int getChangeByType() {
		return changeByType.get();
	}

	public String getChangeByObject() {
		return changeByObject.get();
	}

	public QueryInfo getChangeByScope() {
		return changeByScope;
	}

	/** The value of the property, as text. */
	public String getUnitStringValue() {
		return propertyValue.get();
	}

	public boolean isEquals(ControlledProperty other) {
		return other != null && getPropertyName() == other.getPropertyName()
				&& isChangeByOther() == other.isChangeByOther() && getChangeByType() == other.getChangeByType()
				&& same(getUnitStringValue(), other.getUnitStringValue())
				&& same(getChangeByObject(), other.getChangeByObject())
				&& same(changeByScope, other.getChangeByScope());
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
