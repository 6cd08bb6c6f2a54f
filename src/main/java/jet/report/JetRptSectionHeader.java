package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionHeader extends JetRptHeaderPanel {

	/** The kind of object a banded object's header is (the creators and results tell it by 2561). */
	public int getObjectType() {
		return 2561;
	}

}
