package jet.report.mode.common.argExpression;

/**
 * An argument that carries a value: a constant, a reference or a report object.
 */
public interface AtomicParamValueArgExp extends AtomicParamArgExp {

	Object getValue();
}
