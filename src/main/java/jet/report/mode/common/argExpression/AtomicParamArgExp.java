package jet.report.mode.common.argExpression;

/**
 * An argument of an atomic action.
 */
public interface AtomicParamArgExp {
}
