package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptColumn extends JRObjectTemplate {

	public static final int PADDING = 1;

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetString refers = new JetString(this, "Refers");

}
