package jet.report.mode.common.cusAction;

import jet.report.mode.common.argExpression.AtomicParamArgExp;

public interface CusDoFilterActionParam extends CustomActionParam {

	/** How the condition joins the one before: a code of OperatorTypes (AND, OR). */
	int getLogicOperator();

	AtomicParamArgExp getParamName();

	AtomicParamArgExp getParamRelationOp();

	AtomicParamArgExp getParamValue();
}
