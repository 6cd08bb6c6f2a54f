package jet.report;

import jet.controls.JetReferences;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptColumn extends JRObjectTemplate {

	/** Of the kind of object a table column is (the creators and results tell it by 16386). */
	public JetRptColumn() {
		setObjectType(16386);
	}

	public static final int PADDING = 1;

	public JetReferences refers = new JetReferences(this, "Refers");

}
