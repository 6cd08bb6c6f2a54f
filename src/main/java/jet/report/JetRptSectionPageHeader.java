package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPageHeader extends JetRptHeaderPanel {

	/** Of the kind of object a banded object's page header is (the creators and results tell it by 2563). */
	public JetRptSectionPageHeader() {
		setObjectType(2563);
	}

}
