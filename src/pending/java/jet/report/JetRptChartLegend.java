package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetRptChartLegend extends JRObjectTemplate {

	public JetNumber layout = new JetNumber(this, "Layout", 0);

	public JetString showlegend = new JetString(this, "ShowLegend");

}
