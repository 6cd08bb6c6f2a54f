/*
 * Interface for building report actions: factory methods wrap constants and report objects as
 * argument expressions, build custom atomic actions and their set-parameter entries, combine
 * actions, and add or remove actions on a JetRptActionContainer.
 */
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.argExpression.AtomicParamConstArgExp;
import jet.report.mode.common.argExpression.AtomicParamJRObjArgExp;
import jet.report.mode.common.cusAction.CusBatchSetParameterActionParam;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;

/**
 * Operations on the event-to-action mappings of report objects.
 */
public interface EventActionLogic {

	/**
	 * type and applyToType are plain ints whose values this interface does not fix; scope, applyTo
	 * and target are argument expressions, param an array.
	 */
	public CustomAtomicAction createCustomAction(int type,String handler,AtomicParamArgExp scope, int applyToType,AtomicParamArgExp applyTo,AtomicParamArgExp target, CustomActionParam[] param);

	public CusBatchSetParameterActionParam createCustomSetParamActParam(AtomicParamArgExp name,AtomicParamArgExp value);

	public AtomicParamConstArgExp createConstArgExp(Object data);

	public AtomicParamJRObjArgExp createJRObjArgExp(JetObject obj);

	public RptAction createAction(RptAction [] actions);

	public RptAction createAction(RptAtomicAction [] atoActions);

	public RptAction removeAtomicActionFromAction(RptAction actionSrc,RptAtomicAction actionDesc);

	public RptAction addActionToActionContainer(JetRptActionContainer actions,RptAction action);

	/**
	 * Reports its outcome as a boolean, whereas adding returns an RptAction.
	 */
	public boolean removeActionFromActionContainer(JetRptActionContainer actions, RptAction action);
}
