/*
 * A plain text renderer, which RptRenderFactory builds for render type 0.
 */
package jet.report.mode.renderer;

public class JetRptTextRender extends JetRptRender {

	public int getRenderType() {
		return 0;
	}
}
