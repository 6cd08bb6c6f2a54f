/*
 * A check box renderer of render type 6 that carries a numeric SpecialID property.
 */
package jet.report.mode.renderer;

import jet.controls.JetNumber;

public class JetRptChkBoxRender extends JetRptRender {

	public int getRenderType() {
		return 6;
	}

	public JetNumber specialId = new JetNumber(this, "SpecialID");
}
