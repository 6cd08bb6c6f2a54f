/*
 * A radio button renderer, which RptRenderFactory builds for render type 7.
 */
package jet.report.mode.renderer;

public class JetRptRadioBtnRender extends JetRptRender {

	public int getRenderType() {
		return 7;
	}
}
