package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptSystemField extends JetRptField {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public JetString displayName = new JetString(this, "DisplayName");

	public JetNumber fieldType = new JetNumber(this, "FieldType", 0);

	public int iNFieldType;

	public int getFieldType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getPresentationName(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getColDescForType(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
