package jet.report;

import jet.controls.JetString;

public class JetRptCTDBField extends JetRptDBField {

	/** The kind of object a cross tab field is (the creators and results tell it by 263). */
	public int getObjectType() {
		return 263;
	}

}
