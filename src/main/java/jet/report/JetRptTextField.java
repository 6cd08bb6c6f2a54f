package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptTextField extends JetRptField {


	public String sNText;

	public boolean bFText;

	public String cFText;

	public JetUnitNumber borderWidth = new JetUnitNumber(this, "BorderWidth", 0);

	public JetString bindColumn = new JetString(this, "BindColumn");
}
