package jet.report.mode.common;

import java.util.List;

/**
 * One step of an action (a filter, a sort, a JavaScript call ...) with its parameters.
 */
public interface RptAtomicAction {

	int getAtomicType();

	/** The parameters (RptAtomicParam), in order. */
	List getAtomicParams();

	boolean isEqual(RptAtomicAction action);

	RptAtomicAction cloneThis();
}
