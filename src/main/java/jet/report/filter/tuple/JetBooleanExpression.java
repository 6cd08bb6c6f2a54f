package jet.report.filter.tuple;

/**
 * A tuple expression that gives true or false: a condition or a logic expression.
 */
public abstract class JetBooleanExpression extends JetTupleExpression {
}
