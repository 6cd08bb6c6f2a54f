package jet.report;

import chart.ChartPropertyValues;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;

/**
 * The border style property of a chart element: one of the chart's background border styles
 * (None, Raised, Recess, Shadow, Solid), set by name and read as its number.
 */
public class JetRptChartBorderStyle extends JetEnumeration {
	private static final long serialVersionUID = 1L;

	public JetRptChartBorderStyle() {
		setEnumerationSet(ChartPropertyValues.BACKGROUND_BORDERSTYLE_ENUMERATIONS);
	}

	public JetRptChartBorderStyle(JetObject owner, String name) {
		super(owner, name);
		setEnumerationSet(ChartPropertyValues.BACKGROUND_BORDERSTYLE_ENUMERATIONS);
	}
}
