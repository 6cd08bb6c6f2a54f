package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptChart2DCoordinatepaper extends JetRptChartCoordinatepaper {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

}
