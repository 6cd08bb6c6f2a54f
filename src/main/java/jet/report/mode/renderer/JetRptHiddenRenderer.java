/*
 * A hidden renderer, which RptRenderFactory builds for render type 14.
 */
package jet.report.mode.renderer;

public class JetRptHiddenRenderer extends JetRptRender {

	public int getRenderType() {
		return 14;
	}
}
