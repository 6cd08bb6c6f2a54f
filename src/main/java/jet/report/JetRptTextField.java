package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptTextField extends JetRptField {

	/** Of the kind of object a text field is (the creators and results tell it by 257). */
	public JetRptTextField() {
		setObjectType(257);
	}


	public String sNText;

	public boolean bFText;

	public String cFText;

	public JetUnitNumber borderWidth = new JetUnitNumber(this, "BorderWidth", 0);

	public JetString bindColumn = new JetString(this, "BindColumn");
}
