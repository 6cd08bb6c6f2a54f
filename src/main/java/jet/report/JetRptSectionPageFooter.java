package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPageFooter extends JetRptFooterPanel {

	/** The kind of object a banded object's page footer is (the creators and results tell it by 2564). */
	public int getObjectType() {
		return 2564;
	}

}
