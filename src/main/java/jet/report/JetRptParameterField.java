package jet.report;

import jet.controls.JetString;

public class JetRptParameterField extends JetRptField {


	public JetString param = new JetString(this, "Param");

	public String sNParameter;

	public String getDspFldName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
