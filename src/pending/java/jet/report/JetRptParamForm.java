package jet.report;

import jet.util.TreeIterater;
import java.util.Vector;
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
		List<JetRptRefParameterField> ret = new Vector<JetRptRefParameterField>();
		TreeIterater it = new TreeIterater(this, false);
		Object o;
		while ((o = it.next()) != null)
			if (o instanceof JetRptRefParameterField)
				ret.add((JetRptRefParameterField) o);
		return ret;
	}

}
