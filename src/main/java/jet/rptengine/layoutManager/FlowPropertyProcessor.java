package jet.rptengine.layoutManager;

import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;

public class FlowPropertyProcessor {

	/** Whether the object is placed at its own position, not in the flow of its container. */
	public static boolean isAbsolute(JRObjectTemplate arg0) {
		return EnumerationConstant.FLOW_POSITION[0].equalsIgnoreCase(arg0.position.getCurKey());
	}

	public static boolean isAbsolute(JetRptCTCrossTab arg0) {
		return isAbsolute((JRObjectTemplate) arg0);
	}

	public static boolean isAbsolute(JetRptField arg0) {
		return isAbsolute((JRObjectTemplate) arg0);
	}

}
