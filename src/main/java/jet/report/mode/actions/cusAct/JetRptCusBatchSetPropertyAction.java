/*
 * Narrows the inherited list of atomic parameters to CusBatchSetPropertyActionParam; no cast or
 * check is made here, the superclass's list is returned as it is.
 */
package jet.report.mode.actions.cusAct;

import java.util.List;

import jet.report.mode.common.cusAction.CusBatchSetPropertyActionParam;
import jet.report.mode.common.cusAction.CusBatchSetPropertyAction;

public class JetRptCusBatchSetPropertyAction extends JetRptCustomAtomicAction implements CusBatchSetPropertyAction {

	public List<CusBatchSetPropertyActionParam> getAtomicParams() {
		return super.getAtomicParams();
	}
}
