package jet.report.chart;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptObject;

/**
 * A property controlled by a show-value condition of a chart (0 the fill color, 1 the
 * transparency): its value, or the object and scope it is changed by.
 */
public class JetRptChartConditionCtrlProp extends JetRptObject {

	private JetNumber propertyName = new JetNumber(this, "PropertyName");

	private JetString propertyValue = new JetString(this, "PropertyValue");

	private JetNumber changeByType = new JetNumber(this, "ChangeByType");

	private JetString changeByObject = new JetString(this, "ChangeByObject");

	private JetString changeByScope = new JetString(this, "ChangeByScope");

	/** Sets the property name and its value, and drops any change-by. */
	public void resetProperty(int name, String value) {
		resetProperty(name, value, false, 0, null);
	}

	/**
	 * Sets the property name and value; when changeBy is true, value names the object the
	 * property is changed by, of change-by type type, in scope.
	 */
	public void resetProperty(int name, String value, boolean changeBy, int type, String scope) {
		propertyName.set(name);
		if (changeBy) {
			propertyValue.set((String) null);
			changeByObject.set(value);
			changeByType.set(type);
			changeByScope.set(scope);
		} else {
			propertyValue.set(value);
			changeByObject.set((String) null);
			changeByType.set(0);
			changeByScope.set((String) null);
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

	public String getChangeByScope() {
		return changeByScope.get();
	}

	/** The value of the property, as text. */
	public String getUnitStringValue() {
		return propertyValue.get();
	}
}
