/*
 * Narrows the inherited list of atomic parameters to CusDoFilterActionParam, returning the
 * superclass's list as it is.
 */
package jet.report.mode.actions.cusAct;

import java.util.List;

import jet.report.mode.common.cusAction.CusDoFilterActionParam;
import jet.report.mode.common.cusAction.CusDoFilterAction;

public class JetRptCusDoFilterAction extends JetRptCustomAtomicAction implements CusDoFilterAction {

	public List<CusDoFilterActionParam> getAtomicParams() {
		return super.getAtomicParams();
	}
}
