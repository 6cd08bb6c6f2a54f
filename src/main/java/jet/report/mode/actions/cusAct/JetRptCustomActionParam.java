package jet.report.mode.actions.cusAct;

import jet.report.JetRptContainer;
import jet.report.mode.common.cusAction.CustomActionParam;

/**
 * A parameter of a custom atomic action (argument info type 1).
 */
public abstract class JetRptCustomActionParam extends JetRptContainer implements CustomActionParam {

	public int getActionArgInfoType() {
		return 1;
	}
}
