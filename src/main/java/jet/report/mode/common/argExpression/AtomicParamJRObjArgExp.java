/*
 * A value-carrying argument subtype that adds nothing to AtomicParamValueArgExp's getValue.
 */
package jet.report.mode.common.argExpression;

public interface AtomicParamJRObjArgExp extends AtomicParamValueArgExp {
}
