package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptChartCoordinatepaper extends JRObjectTemplate {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public JetString xscale = new JetString(this, "Xscale");

	public JetString yscale = new JetString(this, "Yscale");

	public JetString zscale = new JetString(this, "Zscale");

	public JetString perspective = new JetString(this, "Perspective");

}
