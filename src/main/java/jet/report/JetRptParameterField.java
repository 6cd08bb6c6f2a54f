package jet.report;

import jet.controls.JetString;

public class JetRptParameterField extends JetRptField {

	/** The kind of object a parameter field is (the creators and results tell it by 261). */
	public int getObjectType() {
		return 261;
	}


	public JetString param = new JetString(this, "Param");

	public String sNParameter;

	public String getDspFldName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
