package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetObject;

/**
 * The border style property of a chart element: the number of a border style.
 */
public class JetRptChartBorderStyle extends JetNumber {
	private static final long serialVersionUID = 1L;

	public JetRptChartBorderStyle() {
	}

	public JetRptChartBorderStyle(JetObject owner, String name) {
		super(owner, name);
	}
}
