package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPageFooter extends JetRptFooterPanel {

	/** Of the kind of object a banded object's page footer is (the creators and results tell it by 2564). */
	public JetRptSectionPageFooter() {
		setObjectType(2564);
	}

}
