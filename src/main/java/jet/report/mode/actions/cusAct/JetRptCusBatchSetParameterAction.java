package jet.report.mode.actions.cusAct;

import jet.report.mode.common.cusAction.CusBatchSetParameterAction;

public class JetRptCusBatchSetParameterAction extends JetRptCustomAtomicAction implements CusBatchSetParameterAction {

	/** Whether the parameters are set on the object's own report: its apply-to type is 1 (_self). */
	public boolean isApplyToSelf() {
		return getApplyToType() == 1;
	}
}
