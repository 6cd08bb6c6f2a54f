/*
 * A bar code renderer, which RptRenderFactory builds for render type 2.
 */
package jet.report.mode.renderer;

public class JetRptBarCodeRender extends JetRptRender {

	public int getRenderType() {
		return 2;
	}
}
