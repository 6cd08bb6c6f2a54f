package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptFooterPanel extends JetRptSection {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetString label = new JetString(this, "Label");

}
