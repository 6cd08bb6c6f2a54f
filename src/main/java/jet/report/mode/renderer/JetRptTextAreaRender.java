/*
 * A text area renderer, which RptRenderFactory builds for render type 5.
 */
package jet.report.mode.renderer;

public class JetRptTextAreaRender extends JetRptRender {

	public int getRenderType() {
		return 5;
	}
}
