package jet.report;

import jet.controls.JetString;

public class JetRptCTDBField extends JetRptDBField {

	/** Of the kind of object a cross tab field is (the creators and results tell it by 263). */
	public JetRptCTDBField() {
		setObjectType(263);
	}

}
