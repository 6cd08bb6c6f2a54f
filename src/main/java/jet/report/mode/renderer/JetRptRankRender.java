package jet.report.mode.renderer;

public class JetRptRankRender extends JetRptRender {

	public void makeRankResourceEmbed() {
		throw new UnsupportedOperationException("not written yet");
	}
}
