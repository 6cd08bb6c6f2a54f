package jet.report;

import jet.controls.JetReferences;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptColumn extends JRObjectTemplate {

	public static final int PADDING = 1;

	public JetReferences refers = new JetReferences(this, "Refers");

}
