package jet.report;

import java.util.List;
import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;

public class JetRptAreaDBText extends JetRptField {

	/** Of the kind of object a database field of an area is (the creators and results tell it by 393514). */
	public JetRptAreaDBText() {
		setObjectType(393514);
	}

	public String getBasedDBColumn() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The properties of an area field that take the default control settings. */
	public static List<String> getUseDefaultCtrlPropNames() {
		throw new UnsupportedOperationException("not written yet");
	}
}
