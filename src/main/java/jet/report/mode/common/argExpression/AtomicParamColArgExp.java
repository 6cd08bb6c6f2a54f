/*
 * A subtype of AtomicParamArgExp that declares no members of its own.
 */
package jet.report.mode.common.argExpression;

public interface AtomicParamColArgExp extends AtomicParamArgExp {
}
