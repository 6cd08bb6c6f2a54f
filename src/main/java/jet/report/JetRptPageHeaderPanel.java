package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptPageHeaderPanel extends JetRptHeaderPanel {

	/** The kind of object a page header panel is (the creators and results tell it by 514). */
	public int getObjectType() {
		return 514;
	}

}
