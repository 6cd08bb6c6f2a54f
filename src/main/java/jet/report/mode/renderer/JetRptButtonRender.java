/*
 * A button renderer of render type 11 that carries a numeric SpecialID property.
 */
package jet.report.mode.renderer;

import jet.controls.JetNumber;

public class JetRptButtonRender extends JetRptRender {

	public int getRenderType() {
		return 11;
	}

	public JetNumber specialId = new JetNumber(this, "SpecialID");
}
