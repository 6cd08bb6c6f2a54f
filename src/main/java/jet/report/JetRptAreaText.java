package jet.report;

import java.util.List;
import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;

public class JetRptAreaText extends JetRptField {

	/** Of the kind of object a label of an area is (the creators and results tell it by 393513). */
	public JetRptAreaText() {
		setObjectType(393513);
	}

	/** The properties of an area text that take the default control settings. */
	public static List<String> getUseDefaultCtrlPropNames() {
		throw new UnsupportedOperationException("not written yet");
	}
}
