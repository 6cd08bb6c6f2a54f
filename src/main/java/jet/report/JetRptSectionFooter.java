package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionFooter extends JetRptFooterPanel {

	/** Of the kind of object a banded object's footer is (the creators and results tell it by 2562). */
	public JetRptSectionFooter() {
		setObjectType(2562);
	}

}
