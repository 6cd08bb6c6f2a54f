package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionHeader extends JetRptHeaderPanel {

	/** Of the kind of object a banded object's header is (the creators and results tell it by 2561). */
	public JetRptSectionHeader() {
		setObjectType(2561);
	}

}
