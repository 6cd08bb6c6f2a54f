package jet.report.paragraph.build;

import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;

public class JetRptParaReplaceElement extends JRObjectTemplate {

	public JetRptObject getObject() {
		throw new UnsupportedOperationException("not written yet");
	}
}
