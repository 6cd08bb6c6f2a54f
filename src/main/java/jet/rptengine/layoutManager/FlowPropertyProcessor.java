package jet.rptengine.layoutManager;

import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;

public class FlowPropertyProcessor {

	/** Whether the object is placed at its own position, not in the flow of its container. */
	public static boolean isAbsolute(JRObjectTemplate template) {
		return EnumerationConstant.FLOW_POSITION[0].equalsIgnoreCase(template.position.getCurKey());
	}

	public static boolean isAbsolute(JetRptCTCrossTab crosstab) {
		return isAbsolute((JRObjectTemplate) crosstab);
	}

	public static boolean isAbsolute(JetRptField field) {
		return isAbsolute((JRObjectTemplate) field);
	}

}
