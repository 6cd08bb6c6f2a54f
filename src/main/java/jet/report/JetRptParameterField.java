package jet.report;

import jet.controls.JetColumnName;

public class JetRptParameterField extends JetRptField {

	/** Of the kind of object a parameter field is (the creators and results tell it by 261). */
	public JetRptParameterField() {
		setObjectType(261);
	}


	public JetColumnName param = new JetColumnName(this, "Parameter");

	public String sNParameter;

	public String getDspFldName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
