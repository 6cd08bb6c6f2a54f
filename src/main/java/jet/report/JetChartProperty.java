package jet.report;

import jet.controls.JetObject;
import jet.controls.JetProperty;

/**
 * A property whose value is a chart definition (ChartDefine).
 */
public class JetChartProperty extends JetProperty {

	public JetChartProperty() {
	}

	public JetChartProperty(JetObject owner, String name) {
		super(owner, name);
	}

	public int getPropType() {
		return 17;
	}


}
