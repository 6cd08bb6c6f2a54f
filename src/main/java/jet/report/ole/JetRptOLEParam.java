package jet.report.ole;

import jet.controls.JetString;
import jet.report.JetRptObject;

/**
 * An extra parameter of an OLE object: a name and a value, or the object the value is changed by.
 */
public class JetRptOLEParam extends JetRptObject {

	private JetString paramName = new JetString(this, "ParamName");

	private JetString paramValue = new JetString(this, "ParamValue");

	public JetRptOLEParam() {
	}

	public JetRptOLEParam(String name, Object value, boolean isChangeBy) {
		paramName.set(name);
		resetParamValue(value, isChangeBy);
	}

	public String getParamName() {
		return paramName.get();
	}

	public String getParamValue() {
		return paramValue.get();
	}

	/**
	 * With isChangeBy, value becomes the object the parameter is changed by; otherwise the
	 * change-by is cleared and value, as text, is the value.
	 */
	public void resetParamValue(Object value, boolean isChangeBy) {
		if (isChangeBy) {
			paramValue.setChangeByObject(value);
		} else {
			paramValue.setChangeByObject(null);
			paramValue.set(value == null ? null : value.toString());
		}
	}

	/** The value as a property, with its change-by. */
	public JetString toJetString() {
		return paramValue;
	}
}
