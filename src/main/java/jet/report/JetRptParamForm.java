package jet.report;

import jet.util.TreeIterater;
import java.util.Vector;
import java.util.List;
import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;

/**
 * A parameter form: it applies to its own report, or to the other reports it names.
 */
public class JetRptParamForm extends JetRptDataContainer {

	private JetBoolean targetOthers = new JetBoolean(this, "TargetOthers");

	/** The names of the other reports the form applies to. */
	private JetVector targetReports = new JetVector(this, "TargetReports");

	/** A form applying to its own report. */
	public JetRptParamForm() {
		setObjectType(262184);
	}

	/** A form applying to the other reports named. */
	public JetRptParamForm(List<String> reports) {
		this();
		targetOthers.set(true);
		targetReports.set(reports == null ? new Vector<String>() : new Vector<String>(reports));
	}

	public boolean isTargetOthers() {
		return targetOthers.get();
	}

	public List<String> getTargetReports() {
		Vector<String> ret = new Vector<String>();
		Vector v = targetReports.get();
		if (v != null)
			for (Object o : v)
				ret.add(String.valueOf(o));
		return ret;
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
