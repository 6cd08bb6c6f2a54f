/*
 * The JavaScript atomic action type, implemented by JetRptJSAction; it adds no methods.
 */
package jet.report.mode.common.jsAction;

import jet.report.mode.common.RptAtomicAction;

public interface JSAction extends RptAtomicAction {
}
