package jet.report.mode.renderer;

import jet.controls.JetNumber;

public class JetRptButtonRender extends JetRptRender {

	public JetNumber specialId = new JetNumber(this, "SpecialID");
}
