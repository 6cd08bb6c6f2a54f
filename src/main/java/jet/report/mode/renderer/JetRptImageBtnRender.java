/*
 * An image button renderer, which RptRenderFactory builds for render type 10.
 */
package jet.report.mode.renderer;

public class JetRptImageBtnRender extends JetRptRender {

	public int getRenderType() {
		return 10;
	}
}
