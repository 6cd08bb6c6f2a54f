/*
 * An image renderer, which RptRenderFactory builds for render type 3.
 */
package jet.report.mode.renderer;

public class JetRptImageRender extends JetRptRender {

	public int getRenderType() {
		return 3;
	}
}
