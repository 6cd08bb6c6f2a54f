/*
 * A text field renderer, which RptRenderFactory builds for render type 4.
 */
package jet.report.mode.renderer;

public class JetRptTextFieldRender extends JetRptRender {

	public int getRenderType() {
		return 4;
	}
}
