package jet.report.mode.common;

/**
 * A parameter of an atomic action.
 */
public interface RptAtomicParam {

	int getActionArgInfoType();
}
