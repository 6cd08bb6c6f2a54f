/*
 * A drop-down list renderer, which RptRenderFactory builds for render type 9.
 */
package jet.report.mode.renderer;

public class JetRptDDListRender extends JetRptRender {

	public int getRenderType() {
		return 9;
	}
}
