package jet.report.navigation;

import jet.report.JRObjectTemplate;

public class JetRptNavigation extends JRObjectTemplate {

	/** Of the kind of object a navigation control is (the creators and results tell it by 262185). */
	public JetRptNavigation() {
		setObjectType(262185);
	}
}
