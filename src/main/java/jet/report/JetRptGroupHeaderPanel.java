package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptGroupHeaderPanel extends JetRptHeaderPanel {

	/** The kind of object a group header panel is (the creators and results tell it by 515). */
	public int getObjectType() {
		return 515;
	}

}
