/*
 * A reset button renderer, which RptRenderFactory builds for render type 13.
 */
package jet.report.mode.renderer;

public class JetRptResetBtnRender extends JetRptRender {

	public int getRenderType() {
		return 13;
	}
}
