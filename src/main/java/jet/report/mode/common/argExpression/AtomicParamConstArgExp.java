/*
 * A value-carrying argument subtype whose value is read through getValue.
 */
package jet.report.mode.common.argExpression;

public interface AtomicParamConstArgExp extends AtomicParamValueArgExp {
}
