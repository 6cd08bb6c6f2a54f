/*
 * The JavaScript argument type, implemented by JetRptJSActionParam, which reports info type 2.
 */
package jet.report.mode.common.jsAction;

import jet.report.mode.common.RptAtomicParam;

public interface JSActionParam extends RptAtomicParam {
}
