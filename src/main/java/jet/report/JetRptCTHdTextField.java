package jet.report;

import jet.controls.JetString;
import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;

public class JetRptCTHdTextField extends JetRptTextField {

	/** Of the kind of object a cross tab header text is (the creators and results tell it by 263). */
	public JetRptCTHdTextField() {
		setObjectType(263);
	}

	public JetBoolean suppressAggreate = new JetBoolean(this, "SuppressAggreate");

	public boolean bFSuppressAggreate;

	public boolean bNSuppressAggreate;

	public String cFSuppressAggreate;

	public JetString scope = new JetString(this, "Scope");
}
