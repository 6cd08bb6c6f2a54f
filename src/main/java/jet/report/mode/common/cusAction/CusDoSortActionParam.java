/*
 * A custom action parameter that exposes a sort name and value as argument expressions.
 */
package jet.report.mode.common.cusAction;

import jet.report.mode.common.argExpression.AtomicParamArgExp;

public interface CusDoSortActionParam extends CustomActionParam {

	AtomicParamArgExp getParamName();

	AtomicParamArgExp getParamValue();
}
