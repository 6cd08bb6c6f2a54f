/*
 * A submit button renderer, which RptRenderFactory builds for render type 12.
 */
package jet.report.mode.renderer;

public class JetRptSubmitBtnRender extends JetRptRender {

	public int getRenderType() {
		return 12;
	}
}
