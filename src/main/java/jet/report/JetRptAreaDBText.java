package jet.report;

import java.util.List;
import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;

public class JetRptAreaDBText extends JetRptField {

	public String getBasedDBColumn() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The properties of an area field that take the default control settings. */
	public static List<String> getUseDefaultCtrlPropNames() {
		throw new UnsupportedOperationException("not written yet");
	}
}
