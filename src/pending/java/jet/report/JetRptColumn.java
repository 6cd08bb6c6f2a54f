package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptColumn extends JRObjectTemplate {

	public static final int PADDING = 1;

	public JetString refers = new JetString(this, "Refers");

}
