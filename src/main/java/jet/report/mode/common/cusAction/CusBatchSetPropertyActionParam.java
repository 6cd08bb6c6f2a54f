/*
 * A custom action parameter that gives a property name and a value, each as an argument
 * expression.
 */
package jet.report.mode.common.cusAction;

import jet.report.mode.common.argExpression.AtomicParamArgExp;

public interface CusBatchSetPropertyActionParam extends CustomActionParam {

	AtomicParamArgExp getPropertyName();

	AtomicParamArgExp getPropertyValue();
}
