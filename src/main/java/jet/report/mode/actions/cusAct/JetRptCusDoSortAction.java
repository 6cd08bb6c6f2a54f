/*
 * Narrows the inherited list of atomic parameters to CusDoSortActionParam, returning the
 * superclass's list as it is.
 */
package jet.report.mode.actions.cusAct;

import java.util.List;

import jet.report.mode.common.cusAction.CusDoSortActionParam;
import jet.report.mode.common.cusAction.CusDoSortAction;

public class JetRptCusDoSortAction extends JetRptCustomAtomicAction implements CusDoSortAction {

	public List<CusDoSortActionParam> getAtomicParams() {
		return super.getAtomicParams();
	}
}
