package jet.report;

import java.util.List;
import jet.controls.JetUnitNumber;

public class JetRptParamForm extends JetRptDataContainer {

	public boolean isTargetOthers() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<String> getTargetReports() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<JetRptRefParameterField> getUsedRefParameterFields() {
		throw new UnsupportedOperationException("not written yet");
	}

}
