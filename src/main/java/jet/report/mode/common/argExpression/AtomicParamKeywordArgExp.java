/*
 * An argument expression subtype with no value accessor and no members.
 */
package jet.report.mode.common.argExpression;

public interface AtomicParamKeywordArgExp extends AtomicParamArgExp {
}
