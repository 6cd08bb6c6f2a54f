package jet.report.paragraph.build;

import jet.report.JRObjectTemplate;
import java.util.Vector;

public class JetRptParaTextSegment extends JRObjectTemplate {

	public Vector getTextVector() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getStyles() {
		throw new UnsupportedOperationException("not written yet");
	}
}
