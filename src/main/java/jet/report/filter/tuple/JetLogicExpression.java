package jet.report.filter.tuple;

/**
 * A boolean expression joining boolean operands by NOT, AND or OR.
 */
public abstract class JetLogicExpression extends JetBooleanExpression {
}
