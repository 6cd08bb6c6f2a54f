/*
 * Another value-carrying argument subtype, read by callers through getValue.
 */
package jet.report.mode.common.argExpression;

public interface AtomicParamRefArgExp extends AtomicParamValueArgExp {
}
