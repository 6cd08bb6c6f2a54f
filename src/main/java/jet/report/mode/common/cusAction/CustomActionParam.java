/*
 * The common parent of custom action parameters; JetRptCustomActionParam reports info type 1 for
 * it.
 */
package jet.report.mode.common.cusAction;

import jet.report.mode.common.RptAtomicParam;

public interface CustomActionParam extends RptAtomicParam {
}
