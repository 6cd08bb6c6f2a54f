package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;

public class JetRptCTHdTextField extends JetRptTextField {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetBoolean suppressAggreate = new JetBoolean(this, "SuppressAggreate");

	public boolean bFSuppressAggreate;

	public boolean bNSuppressAggreate;

	public String cFSuppressAggreate;

}
