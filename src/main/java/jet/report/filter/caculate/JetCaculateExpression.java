package jet.report.filter.caculate;

import jet.report.filter.variable.JetVariableExpression;

/**
 * An arithmetic expression over variable or calculate operands, with an operator.
 */
public abstract class JetCaculateExpression extends JetVariableExpression {
}
