package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptPageHeaderPanel extends JetRptHeaderPanel {

	/** Of the kind of object a page header panel is (the creators and results tell it by 514). */
	public JetRptPageHeaderPanel() {
		setObjectType(514);
	}

}
