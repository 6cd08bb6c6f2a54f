package jet.report;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptSystemField extends JetRptField {


	public JetNumber fieldType = new JetNumber(this, "FieldType", 0);

	public int iNFieldType;

	public int getFieldType() {
		return fieldType.get();
	}

	public static String getPresentationName(int arg0) throws JRUnSupportedSpecialTypeException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DbColDesc getColDescForType(int arg0) throws JRUnSupportedSpecialTypeException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getFormatType(String arg0) throws JRUnSupportedSpecialTypeException {
		throw new UnsupportedOperationException("not written yet");
	}
}
