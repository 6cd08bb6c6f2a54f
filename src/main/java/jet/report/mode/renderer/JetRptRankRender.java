/*
 * A rank renderer, which RptRenderFactory builds for render type 1.
 */
package jet.report.mode.renderer;

public class JetRptRankRender extends JetRptRender {

	public int getRenderType() {
		return 1;
	}

	public void makeRankResourceEmbed() {
		throw new UnsupportedOperationException("not written yet");
	}
}
