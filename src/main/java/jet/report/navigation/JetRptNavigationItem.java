package jet.report.navigation;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.report.JRObjectTemplate;

/**
 * A button of a navigation control: its kind (an index of NavigationConstant.NAVIGATION_TEXTS)
 * and its text.
 */
public class JetRptNavigationItem extends JRObjectTemplate {

	private JetNumber type = new JetNumber(this, "Type");

	private JetString text = new JetString(this, "Text");

	public JetRptNavigationItem() {
	}

	public JetRptNavigationItem(int type) {
		this.type.set(type);
	}

	public JetUnitNumber getWidth() {
		return width;
	}

	public JetString getTextProperty() {
		return text;
	}
}
