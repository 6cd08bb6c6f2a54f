package jet.reportLogic.objectLogic;

import java.util.List;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.RptAtomicParam;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.argExpression.AtomicParamColArgExp;
import jet.report.mode.common.argExpression.AtomicParamConstArgExp;
import jet.report.mode.common.argExpression.AtomicParamJRObjArgExp;
import jet.report.mode.common.argExpression.AtomicParamKeywordArgExp;
import jet.report.mode.common.argExpression.AtomicParamRefArgExp;
import jet.report.mode.common.cusAction.CusBatchSetParameterActionParam;
import jet.report.mode.common.cusAction.CusBatchSetPropertyActionParam;
import jet.report.mode.common.cusAction.CusDoFilterActionParam;
import jet.report.mode.common.cusAction.CusDoSortActionParam;
import jet.report.mode.common.cusAction.CusSendMessageAction;
import jet.report.mode.common.cusAction.CusSendMessageActionParam;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.mode.common.jsAction.JSAction;
import jet.report.mode.common.jsAction.JSActionParam;

/**
 * Operations on the event-to-action mappings of report objects.
 */
public interface EventActionLogic {

	public JSAction createJSAction(String funcName,String funcURI,AtomicParamArgExp argScope,JSActionParam[] params);

	public JSActionParam createJSActionParam(String name,String type,AtomicParamArgExp value);

	public CustomAtomicAction createCustomAction(int type,String handler,AtomicParamArgExp scope, int applyToType,AtomicParamArgExp applyTo,AtomicParamArgExp target, CustomActionParam[] param);

	public CusSendMessageAction createCustomSendMessageAction(int msgId,String msgName,CustomActionParam[] param);

	public CusDoFilterActionParam createCustomFilterActParam(AtomicParamArgExp name,int relationOP,AtomicParamArgExp value,int logicOP);

	public CusDoFilterActionParam createCustomFilterActParam(AtomicParamArgExp name,AtomicParamArgExp relationOP,AtomicParamArgExp value,int logicOP);

	public CusBatchSetParameterActionParam createCustomSetParamActParam(AtomicParamArgExp name,AtomicParamArgExp value);

	public CusDoSortActionParam createCustomSortActParam(AtomicParamArgExp name,AtomicParamArgExp value);

	public CusSendMessageActionParam createCustomSendMessageActParam(AtomicParamArgExp key,AtomicParamArgExp dataType,AtomicParamArgExp value);

	public CusBatchSetPropertyActionParam createCustomSetPropActionParam(AtomicParamArgExp name,AtomicParamArgExp value);

	public AtomicParamConstArgExp createConstArgExp(Object data);

	public AtomicParamRefArgExp createRefrenceArgExp(String data);

	public AtomicParamJRObjArgExp createJRObjArgExp(JetObject obj);

	public AtomicParamKeywordArgExp createKeywordArgExp(int keyWord);

	public AtomicParamColArgExp createColumnArgExp(String colText);

	public RptAtomicAction appendParamterTo(RptAtomicAction atomicAction, RptAtomicParam param);

	public RptAction createAction(RptAction [] actions);

	public RptAction createAction(RptAtomicAction [] atoActions);

	public RptAction appendToAction(RptAction action,RptAction[] actions);

	public RptAction appendToAction(RptAction action,RptAtomicAction[] atomics);

	public RptAction removeAtomicActionFromAction(RptAction actionSrc,RptAtomicAction actionDesc);

	public RptAction addActionToActionContainer(JetRptActionContainer actions,RptAction action);

	public boolean removeActionFromActionContainer(JetRptActionContainer actions, RptAction action);

	public boolean exchangeActomicActionOnAction(RptAction action, RptAtomicAction ato1, RptAtomicAction ato2);

	public boolean moveAtomicAction(RptAction action, RptAtomicAction atomic, int destPos);

	public boolean addAtomicActionToAction(RptAction action, RptAtomicAction atomic, int insertPos);

	public List[] getCustomizedActionCanApplyTo(IReport curReport,int cusActionType);

	public List<String> getCanUsedColumnsOnApplyTo(JetRptObject applyTo);

}
