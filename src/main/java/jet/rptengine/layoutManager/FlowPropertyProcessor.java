package jet.rptengine.layoutManager;

import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;

public class FlowPropertyProcessor {

	public static boolean isAbsolute(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isAbsolute(JetRptCTCrossTab arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isAbsolute(JetRptField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
