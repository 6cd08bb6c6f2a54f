package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptTextField extends JetRptField {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public JetString displayName = new JetString(this, "DisplayName");

	public String sNText;

	public boolean bFText;

	public String cFText;

}
