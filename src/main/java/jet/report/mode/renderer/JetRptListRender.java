/*
 * A list renderer, which RptRenderFactory builds for render type 8.
 */
package jet.report.mode.renderer;

public class JetRptListRender extends JetRptRender {

	public int getRenderType() {
		return 8;
	}
}
