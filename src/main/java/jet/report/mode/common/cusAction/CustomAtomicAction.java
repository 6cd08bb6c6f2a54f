package jet.report.mode.common.cusAction;

import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.argExpression.AtomicParamArgExp;

/**
 * An atomic action run by the server (filter, sort, set properties or parameters, send a
 * message), applied to a target.
 */
public interface CustomAtomicAction extends RptAtomicAction {

	void setFunctionName(String name);

	String getActionHandler();

	void setActionHandler(String handler);

	AtomicParamArgExp getScope();

	void setScope(AtomicParamArgExp scope);

	/** The kind of target: 0 the report, 1 the object itself, 2 a web control ... */
	int getApplyToType();

	AtomicParamArgExp getApplyTo();

	void setApplyTo(int type, AtomicParamArgExp applyTo);

	AtomicParamArgExp getApplyToTarget();

	void setApplyToTarget(AtomicParamArgExp target);
}
