package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMarker;
import jet.report.mode.actions.JetRptAction;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.mode.actions.JetRptAtomicAction;
import jet.report.mode.actions.JetRptSubActionItem;
import jet.report.mode.actions.argExp.JetRptAtomicParamColumnArgExp;
import jet.report.mode.actions.argExp.JetRptAtomicParamConstArgExp;
import jet.report.mode.actions.argExp.JetRptAtomicParamJRObjArgExp;
import jet.report.mode.actions.argExp.JetRptAtomicParamKwdArgExp;
import jet.report.mode.actions.argExp.JetRptAtomicParamRefArgExp;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetParameterAction;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetParameterActionParam;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetPropertyAction;
import jet.report.mode.actions.cusAct.JetRptCusBatchSetPropertyActionParam;
import jet.report.mode.actions.cusAct.JetRptCusDoFilterAction;
import jet.report.mode.actions.cusAct.JetRptCusDoFilterActionParam;
import jet.report.mode.actions.cusAct.JetRptCusDoSortAction;
import jet.report.mode.actions.cusAct.JetRptCusDoSortActionParam;
import jet.report.mode.actions.cusAct.JetRptCusSendMessageAction;
import jet.report.mode.actions.cusAct.JetRptCusSendMessageActionParam;
import jet.report.mode.actions.jsAct.JetRptJSAction;
import jet.report.mode.actions.jsAct.JetRptJSActionParam;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.RptAtomicParam;
import jet.report.mode.common.RptSubActionItem;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.argExpression.AtomicParamColArgExp;
import jet.report.mode.common.argExpression.AtomicParamConstArgExp;
import jet.report.mode.common.argExpression.AtomicParamJRObjArgExp;
import jet.report.mode.common.argExpression.AtomicParamKeywordArgExp;
import jet.report.mode.common.argExpression.AtomicParamRefArgExp;
import jet.report.mode.common.cusAction.CusBatchSetParameterAction;
import jet.report.mode.common.cusAction.CusBatchSetParameterActionParam;
import jet.report.mode.common.cusAction.CusBatchSetPropertyAction;
import jet.report.mode.common.cusAction.CusBatchSetPropertyActionParam;
import jet.report.mode.common.cusAction.CusDoFilterAction;
import jet.report.mode.common.cusAction.CusDoFilterActionParam;
import jet.report.mode.common.cusAction.CusDoSortAction;
import jet.report.mode.common.cusAction.CusDoSortActionParam;
import jet.report.mode.common.cusAction.CusSendMessageAction;
import jet.report.mode.common.cusAction.CusSendMessageActionParam;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.mode.common.jsAction.JSAction;
import jet.report.mode.common.jsAction.JSActionParam;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;

/**
 * Builds report event actions and their parameters, and keeps atomic actions shared through
 * JetRptActionContainer, where equal atomics, compared with isEqual, are stored once.
 */
class EventActionLogicImpl implements EventActionLogic{

	/**
	 * Every add to and remove from the component tree goes through this logic object.
	 */
	private BasicComponentLogic basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
	
	/**
	 * constructor create action with a function name, uri, argument type, and parameters<br>
	 * parameters created by createJSActionParam should be appended by you, or a empty action will be created
	 */
	public JSAction createJSAction(String funcName,String funcURI,AtomicParamArgExp argScope,JSActionParam[] params)
	{
		// Without a function name no action is built, and a null URI is stored as "".
		if(funcName == null || funcName.length() == 0)
			return null;
		if(funcURI == null)
			funcURI = "";
		JetRptJSAction action = new JetRptJSAction();
		action.setEditable();
		action.setArgumentScope(argScope);
		action.setFunctionName(funcName);
		action.setFunctionURI(funcURI);
		action.setArgumentScope(argScope);
		// A null params array gives an action with no parameters. Every element must be a
		// JetObject for the add.
		int len = params == null ? 0 : params.length;
		for(int i = 0;i < len; i++)
			basicComponentLogic.add(action, (JetObject)params[i]);
		return action;
	}
	
	/**
	 * constructor create a JSActionParam with arguments information
	 * @param name the arguments' name
	 * @param type the arguments' type
	 * @param value the arguments vaule, which is an implementation of AtomPramterArgExp, created through the functions name createXxxArgExp
	 * @return JSActionParam
	 */
	public JSActionParam createJSActionParam(String name,String type,AtomicParamArgExp value)
	{
		// Returns null without a name or value. type is stored unchecked and may be null.
		if(name == null || name.length() == 0)
			return null;
		if(value == null)
			return null;
		JetRptJSActionParam param = new JetRptJSActionParam();
		param.setEditable();
		param.setArgumentName(name);
		param.setArgumentType(type);
		param.setArgumentValue(value);
		return param;
	}
	
	/**
	 * constructor create a custom atomic action
	 * @param type the action's type (1 filter, 2 sort, 3 set parameter, 4 set property)
	 * @param handler the function to commit action(can be null)
	 * @param scope the scope of the arguments, through function createxxx in the class, to judge the returned value
	 * 
	 * @param applyToType to decrible the applyto(1 means applyTo may be null)
	 * @param applyTo to decribe which object applied to, can be reference to object name/id, or the key word represent
	 * @param target if there appended a target, the behavior execute on another object 
	 * @param param param for the custom action,implemented by arguments implements CustomActionParam interface
	 * @return CustomAtomicAction the created action, or null for an unknown type or invalid arguments
	 */
	public CustomAtomicAction createCustomAction(int type,String handler,AtomicParamArgExp scope,
												int applyToType,AtomicParamArgExp applyTo,AtomicParamArgExp target,
												CustomActionParam[] param)
	{
		CustomAtomicAction act = null;
		// Only types 1 to 4 are built here. Any other type returns null, including send-message,
		// which has its own creator.
		switch(type)
		{
			case 1:
				act = createCustomFilterAction(handler, scope, applyToType, applyTo, target, param);
				break;
			case 2:
				act = createCustomSortAction(handler, scope, applyToType, applyTo, target, param);
				break;
			case 3:
				act = createCustomSetParameterAction(handler, scope, applyToType, applyTo, target, param);
				break;
			case 4:
				act = createCustomSetPropertyAction(handler, scope, applyToType, applyTo, target, param);
				break;
		}
		return act;
	}

	CusBatchSetParameterAction createCustomSetParameterAction(String handler,AtomicParamArgExp scope,
													int applyToType,AtomicParamArgExp applyTo,AtomicParamArgExp target,
													CustomActionParam[] param)
	{
		// scope and the param array are required. applyTo may be null only when applyToType is 1.
		if(scope == null || param == null)
			return null;
		if(applyToType != 1)
			if(applyTo == null)
				return null;

		JetRptCusBatchSetParameterAction action = new JetRptCusBatchSetParameterAction(); 

		action.setEditable();
	
		// Params of another kind, and null entries, fail the instanceof test and are skipped
		// silently.
		for(int i = 0; i < param.length; i++){
			if(param[i] instanceof CusBatchSetParameterActionParam)
				  basicComponentLogic.add(action, (JetObject)param[i]);
		}	
		setCustomAtomicCommons(action,handler,scope,applyToType,applyTo,target);

		return action;
	}
	
	CusDoSortAction createCustomSortAction(String handler,AtomicParamArgExp scope,
			int applyToType,AtomicParamArgExp applyTo,AtomicParamArgExp target,
			CustomActionParam[] param)
	{
		if(scope == null || param == null)
			return null;
		if(applyToType != 1)
			if(applyTo == null)
				return null;

		JetRptCusDoSortAction action = new JetRptCusDoSortAction(); 

		action.setEditable();

		for(int i = 0; i < param.length; i++){
			if(param[i] instanceof CusDoSortActionParam)
				basicComponentLogic.add(action, (JetObject)param[i]);
		}	
		setCustomAtomicCommons(action,handler,scope,applyToType,applyTo,target);

		return action;
	}
	
	CusDoFilterAction createCustomFilterAction(String handler,AtomicParamArgExp scope,
			int applyToType,AtomicParamArgExp applyTo,AtomicParamArgExp target,
			CustomActionParam[] param)
	{
		if(scope == null || param == null)
			return null;
		if(applyToType != 1)
			if(applyTo == null)
				return null;

		JetRptCusDoFilterAction action = new JetRptCusDoFilterAction(); 

		action.setEditable();

		for(int i = 0; i < param.length; i++){
			if(param[i] instanceof CusDoFilterActionParam)
				basicComponentLogic.add(action, (JetObject)param[i]);
		}	
		setCustomAtomicCommons(action,handler,scope,applyToType,applyTo,target);

		return action;
	}
	
	CusBatchSetPropertyAction createCustomSetPropertyAction(String handler,AtomicParamArgExp scope,
			int applyToType,AtomicParamArgExp applyTo,AtomicParamArgExp target,
			CustomActionParam[] param)
	{
		if(scope == null || param == null)
			return null;
		if(applyToType != 1)
			if(applyTo == null)
				return null;
		
		JetRptCusBatchSetPropertyAction action = new JetRptCusBatchSetPropertyAction(); 

		action.setEditable();

		for(int i = 0; i < param.length; i++){
			if(param[i] instanceof CusBatchSetPropertyActionParam)
				basicComponentLogic.add(action, (JetObject)param[i]);
		}	
		setCustomAtomicCommons(action,handler,scope,applyToType,applyTo,target);

		return action;
	}

	/**
	 * param must not be null, since its length is read without a check.
	 */
	public CusSendMessageAction createCustomSendMessageAction(int msgId,String msgName,CustomActionParam[] param)
	{		
		JetRptCusSendMessageAction action = new JetRptCusSendMessageAction(msgId, msgName); 

		action.setEditable();
		
		for(int i = 0; i < param.length; i++){
			if(param[i] instanceof CusSendMessageActionParam)
				basicComponentLogic.add(action, (JetObject)param[i]);
		}	
		// The handler is null, and scope, applyTo and target are default keyword expressions.
		// applyToType is Integer.MAX_VALUE, so applyTo is non-null as the other creators require
		// for types other than 1.
		setCustomAtomicCommons(action,null,new JetRptAtomicParamKwdArgExp(),Integer.MAX_VALUE,new JetRptAtomicParamKwdArgExp(),new JetRptAtomicParamKwdArgExp());

		return action;
	}
	
	/**
	 * Sets the fields shared by every custom atomic action, after the type-specific params have
	 * been added.
	 */
	void setCustomAtomicCommons(CustomAtomicAction action,String handler,AtomicParamArgExp scope,
			int applyToType,AtomicParamArgExp applyTo,AtomicParamArgExp target)
	{
		action.setActionHandler(handler);
		action.setScope(scope);
		
		action.setApplyTo(applyToType, applyTo);
		action.setApplyToTarget(target);
	}

	/**
	 * constuctor create a param for custom filter action to append<br>
	 * between param it was logic AND
	 * @param name the column name
	 * @param relationOP the relation op
	 * @param value the compared value
	 * @param logicOP the reservert param
	 * @return CusDoFilterActionParam
	 */
	public CusDoFilterActionParam createCustomFilterActParam(AtomicParamArgExp name,int relationOP,AtomicParamArgExp value,int logicOP)
	{
		// Unlike the overload below, this one does not check for null. The int relation operator
		// is wrapped in a constant expression, and logicOP is stored as given.
		JetRptCusDoFilterActionParam param = new JetRptCusDoFilterActionParam();

		param.setEditable();
		
		param.setParamName(name);
		param.setParamValue(value);
		param.setParamRelationOp(createConstArgExp(new Integer(relationOP)));
		param.setLogicOperator(logicOP);		
		return param;
	}
	
	/**
	 * Returns null if name, relationOP or value is null.
	 */
	public CusDoFilterActionParam createCustomFilterActParam(AtomicParamArgExp name,AtomicParamArgExp relationOP,AtomicParamArgExp value,int logicOP)
	{
		if(name == null || relationOP == null || value == null)
			return null;
		JetRptCusDoFilterActionParam param = new JetRptCusDoFilterActionParam();

		param.setEditable();
		
		param.setParamName(name);
		param.setParamValue(value);
		param.setParamRelationOp(relationOP);
		param.setLogicOperator(logicOP);
		return param;		
	}
	
	public CusBatchSetParameterActionParam createCustomSetParamActParam(AtomicParamArgExp name,AtomicParamArgExp value)
	{
		if(name == null || value == null)
			return null;

		JetRptCusBatchSetParameterActionParam param = new JetRptCusBatchSetParameterActionParam();
		param.setEditable();

		param.setParameterName(name);
		param.setParameterValue(value);

		return param;
	}
	
	public CusDoSortActionParam createCustomSortActParam(AtomicParamArgExp name,AtomicParamArgExp value)
	{
		if(name == null || value == null)
			return null;
		JetRptCusDoSortActionParam param = new JetRptCusDoSortActionParam();

		param.setEditable();
		
		param.setParamName(name); 
		param.setParamValue(value);	
	
		return param;
	}
	
	/**
	 * All three expressions are required; otherwise null is returned.
	 */
	public CusSendMessageActionParam createCustomSendMessageActParam(AtomicParamArgExp key,AtomicParamArgExp dataType,AtomicParamArgExp value)
	{		
		if(key == null || dataType == null || value == null)
			return null;
		
		
		JetRptCusSendMessageActionParam param = new JetRptCusSendMessageActionParam();

		param.setEditable();
		
		param.setParameterKey(key);
		param.setParameterDataType(dataType);
		param.setParameterValue(value);	
		   
		return param;
	}
	
	public CusBatchSetPropertyActionParam createCustomSetPropActionParam(AtomicParamArgExp name,AtomicParamArgExp value)
	{
		if(name == null || value == null)
			return null;
		JetRptCusBatchSetPropertyActionParam param = new JetRptCusBatchSetPropertyActionParam();

		param.setEditable();
		
		param.setPropertyName(name);
		param.setPropertyValue(value);
		
		return param;
	}


	public AtomicParamConstArgExp createConstArgExp(Object data)
	{
		JetRptAtomicParamConstArgExp exp = new JetRptAtomicParamConstArgExp();
		exp.setConst(data);
		return exp;
	}
	
	public AtomicParamRefArgExp createRefrenceArgExp(String data)
	{
		JetRptAtomicParamRefArgExp exp = new JetRptAtomicParamRefArgExp();
		exp.setRefValue(data);
		return exp;
	}
	
	public AtomicParamJRObjArgExp createJRObjArgExp(JetObject obj)
	{
		JetRptAtomicParamJRObjArgExp exp = new JetRptAtomicParamJRObjArgExp();
		exp.setJRValue(obj);
		return exp;
	}

	public AtomicParamKeywordArgExp createKeywordArgExp(int keyWord)
	{
		return new JetRptAtomicParamKwdArgExp(keyWord);
	}

	public AtomicParamColArgExp createColumnArgExp(String colText)
	{
		return new JetRptAtomicParamColumnArgExp(colText);
	}

	/**
	 * Mismatched action and parameter kinds are ignored silently, and the action comes back
	 * unchanged. Null arguments also return the action as given.
	 */
	public RptAtomicAction appendParamterTo(RptAtomicAction atomicAction,
			RptAtomicParam param) {		
		if(atomicAction == null || param == null)
			return atomicAction;				
		int actType = atomicAction.getAtomicType();
		int paramType = param.getActionArgInfoType();
		// a JS action takes JS params, a custom action takes custom params
		if(actType == 1)
		{
			if(paramType == 2)
				basicComponentLogic.add((JetContainable)(atomicAction), (JetObject)(param));
		}
		else if(actType == 4)
		{
			if(paramType == 1)
				basicComponentLogic.add((JetContainable)(atomicAction), (JetObject)(param));
		}
		return atomicAction;
	}
	

	/**
	 * The item wraps a whole action; the overload below wraps a single atomic action.
	 */
	RptSubActionItem createSubAction(RptAction action)
	{
		JetRptSubActionItem item = new JetRptSubActionItem(action);
		item.setEditable();
		return item;
	}
	
	RptSubActionItem createSubAction(JetRptAtomicAction atomicAction)
	{
		JetRptSubActionItem item = new JetRptSubActionItem(atomicAction);
		item.setEditable();
		return item;
	}

	/**
	 * constructor create a action combined jet-object by jet-object<br>
	 * when a action has been created by this function, it means this action shared reference to the objects that combined it
	 * @param actions a array of jet-action to combined to a action
	 * @return JetRptAction a action, who is the combination of the field jet-actions;
	 */
	public RptAction createAction(RptAction [] actions)
	{
		// Each action is flattened with expandAndGetAllAtomicAction, so the result holds only
		// atomic items that share the source atomics. It is not added to any container. A null or
		// empty array returns null.
		JetRptAction newAct = null;
		if(actions == null || actions.length == 0)
			return newAct;
		newAct = new JetRptAction();
		newAct.setEditable();
		int len = actions.length;
		for(int i = 0;i < len; i++)
		{		
			RptAtomicAction[] atomics = actions[i].expandAndGetAllAtomicAction();
			int len2 = atomics.length;
			for(int j = 0; j < len2; j++)
			{
				JetRptSubActionItem item = new JetRptSubActionItem(atomics[j]);
				item.setEditable();
				basicComponentLogic.add(newAct, (JetObject)item);
			}
		}			
		return newAct;
	}

	
	/**
	 * constructor create a action combined jet-object<br>
	 * when a action has been created by this function, it means this action shared reference to the objects that combined it
	 * @param atoActions a array of jet-atomicaction to combined to a action 
	 * @return JetRptAction a action, who is the combination of the field atomic action;
	 */
	public RptAction createAction(RptAtomicAction [] atoActions)
	{
		// The items share the given atomics. The new action is not registered in any container, so
		// no deduplication happens here.
		JetRptAction newAct = null;
		if(atoActions == null || atoActions.length == 0)
			return newAct;
		newAct = new JetRptAction();
		newAct.setEditable();
		int len = atoActions.length;
		for(int i = 0;i < len; i++)
		{
			JetRptSubActionItem item = new JetRptSubActionItem(atoActions[i]);
			item.setEditable();
			basicComponentLogic.add(newAct, (JetObject)item);			
		}			
		return newAct;
	}
	
	/**
	 * add a jet-action to a action,a action now has action's  atomicaction's reference
	 * @param action
	 * @param actions
	 * @return the given action, or null if it is null
	 */
	public RptAction appendToAction(RptAction action,RptAction[] actions)
	{
		if(action == null)
			return null;
		int len = actions == null ? 0 : actions.length;
		for(int i = 0; i < len; i++)
		{			
			RptAtomicAction[] atomics = actions[i].expandAndGetAllAtomicAction();
			addAtomicActionsToAction(action, atomics);
		}		
		return action;
	}
	

	public RptAction appendToAction(RptAction action,RptAtomicAction[] atomics)
	{
		if(action == null)
			return null;		
		addAtomicActionsToAction(action, atomics);	
		return action;
	}
	
	/**
	 * When the action's parent is a JetRptActionContainer, each item ends up holding the
	 * container's equal atomic if one exists; otherwise the given atomic is added to the container
	 * and kept. Without such a parent, the items hold the given atomics as they are. A null array
	 * adds nothing.
	 */
	RptAction addAtomicActionsToAction(RptAction action,RptAtomicAction[] atomics)
	{
		if(action == null)
			return null;
		int len = atomics == null ? 0 : atomics.length;	
		JetContainable parent = ((JetRptObject)(action)).getParent();
		JetRptActionContainer actCons = null;
		if(parent != null && parent instanceof JetRptActionContainer)
			actCons = (JetRptActionContainer)parent;
		for(int i = 0; i < len; i++)
		{
			 JetRptSubActionItem item = new JetRptSubActionItem(atomics[i]);
			 item.setEditable();
			 item.setAtomicAction(addAtomicActionToActionContainer(actCons,atomics[i]));
			 basicComponentLogic.add((JetContainable)action, (JetObject)item);
		}
		return action;
	}
	
	
	/**
	 * remove a atomicAction from the action container that holds the action
	 * @param actionSrc changed action
	 * @param actionDesc action atomicaction
	 * @return actionSrc
	 */
	public RptAction removeAtomicActionFromAction(RptAction actionSrc,RptAtomicAction actionDesc)
	{
		// Only the equal atomic in the parent container is removed, and only if nothing references
		// it. The sub item on actionSrc stays in place. Nothing happens if actionSrc does not
		// contain actionDesc.
		if(actionSrc == null || actionDesc == null)
			return actionSrc;
		int index = actionSrc.indexOf(actionDesc);
		if(index < 0)
			return actionSrc;
		JetContainable parent = ((JetRptObject)(actionSrc)).getParent();
		if(parent != null && parent instanceof JetRptActionContainer)
			removeAtomicActionFromActionContainer((JetRptActionContainer)parent, actionDesc);
		return actionSrc;		
	}
	
	
	/**
	 * add jet-action into action container
	 * @param actions action container
	 * @param action destination action;
	 * @return a father action stored in actionCon, if param jet-action was already stored in actions, return oldOne, else return action
	 */
	public RptAction addActionToActionContainer(JetRptActionContainer actions,RptAction action)
	{
		// Deduplicates by isEqual, and the first equal action in the container wins. Callers must
		// use the returned action, since it can be an existing one rather than the argument. A
		// null container returns the argument untouched. The action must be a JetRptAction because
		// of the casts below.
		if(actions == null)
			return action;
		Vector<?> children = actions.getChildren();
		int size = children.size();
		RptAction chk = null;
		RptAction oldAction = null;
		for(int i = 0; i < size; i++)
		{
			if(children.get(i) instanceof RptAction)
			{
				chk = (RptAction)children.get(i);
				if(chk.isEqual(action))
				{
					oldAction = chk;
					break;
				}		
			}		
		}
		if(oldAction == null)
		{
			basicComponentLogic.add(actions, (JetRptAction)(action));
			Vector<?> subItems = ((JetRptAction)(action)).getChildren();
			size = subItems.size();
			RptSubActionItem item = null;
			
			// Once the action is in the container, each item of type 2 is rebound to the
			// container's shared equal atomic. If there is none, the item's own atomic is added to
			// the container.
			for(int i = 0; i < size; i++)
			{
				item = (RptSubActionItem)(subItems.get(i));
				if(item.getType() == 2)
					item.setAtomicAction(addAtomicActionToActionContainer(actions,item.getAtomicAction()));
			}		
			return action;		
		}
		else
		{
			return oldAction; 
		}			
	}
	

	/**
	 * Refuses while the action still has reference objects. Each atomic item is first pointed at a
	 * clone, so the action keeps a private copy once the shared atomic is removed. The action is
	 * removed from its parent last, because removeAtomicActionFromAction finds the container
	 * through the action's parent. The actions argument is only null-checked.
	 */
	public boolean removeActionFromActionContainer(JetRptActionContainer actions,
			RptAction action) {

		if(action == null || actions == null)
			return false;

		if(((JetRptObject)(action)).getRefObjects().size() > 0)
			return false;
		Vector<?> subItems = ((JetContainable)(action)).getChildren();
		
		for(int i = 0; i < subItems.size(); i++)
		{
			RptSubActionItem item = (RptSubActionItem)(subItems.get(i));
			if(item.getType() == 1)
				continue;
			RptAtomicAction atomic = item.getAtomicAction();
			item.setAtomicAction(atomic.cloneThis());
			removeAtomicActionFromAction(action, atomic);
		}
		basicComponentLogic.remove((JetRptObject)(action));

		return true;
	}
	
	/**
	 * add a jetatomicaction into actions;
	 * @param actions
	 * @param atomic
	 * @return the equal atomicAction already in actions, or atomic itself after it was added
	 */
	private RptAtomicAction addAtomicActionToActionContainer(JetRptActionContainer actions,RptAtomicAction atomic)
	{
		// Returns the first equal atomic already in the container, so equal atomics are shared
		// rather than duplicated. Otherwise the argument is added and returned. A null container
		// returns the argument without adding it.
		if(actions == null)
			return atomic;
		RptAtomicAction oldAtomic = null;
		Vector<?> children = actions.getChildren();
		RptAtomicAction atoAct = null;
		int sz = children.size();
		for(int i = 0; i < sz; i++)
		{
			if(children.get(i) instanceof RptAtomicAction)
			{
				atoAct = (RptAtomicAction)children.get(i);
				if(atoAct.isEqual(atomic))
				{
					oldAtomic = atoAct;
					break;
				}
			}
		}
		if(oldAtomic != null)
		{
			atomic = null;
			return oldAtomic;
		}
		basicComponentLogic.add(actions, (JetRptAtomicAction)atomic);
		return atomic;
	}
	
	/**
	 * remove a atomicaction from an action container, unless it is still referenced
	 * @param actCons
	 * @param atomic
	 * @return true if the atomicaction was removed
	 */
	private boolean removeAtomicActionFromActionContainer(JetRptActionContainer actCons,RptAtomicAction atomic)
	{
		if(actCons == null)
			return false;
		RptAtomicAction oldAto = findTheSameAtomicAction(actCons, atomic);
		if(oldAto == null)
			return false;
		if(((JetRptObject)oldAto).getRefObjects().size() > 0)
			return false;
		basicComponentLogic.remove((JetRptObject) oldAto);
		return true;
	}

	private RptAtomicAction findTheSameAtomicAction(JetRptActionContainer actionCons,RptAtomicAction atoDest)
	{
		if(actionCons == null || atoDest == null)
			return null;
		Vector<?> children = actionCons.getChildren();
		int size = children.size();
		RptAtomicAction chk = null;
		for(int i = 0; i < size; i++)
		{
			if(children.get(i) instanceof RptAtomicAction)
			{
				chk = (RptAtomicAction)children.get(i);
				if(chk.isEqual(atoDest))
					return chk;
			}
		}
		return null;		
	}

	/**
	 * exchange two atomic action item
	 * @param action changed action
	 * @param ato1  atomic action to be exchanged
	 * @param ato2  atomic action to be exchanged
	 * @return true if both atomic actions are on the action
	 */
	public boolean exchangeActomicActionOnAction(RptAction action, RptAtomicAction ato1,
			RptAtomicAction ato2) {
		// Only the atomics carried by the two items are swapped, and the items keep their
		// positions. The same atomic given twice returns true with no change.
		if(action == null || ato1 == null || ato2 == null)
			return false;
		int index1 = action.indexOf(ato1);
		int index2 = action.indexOf(ato2);
		if(index1 == -1 || index2 == -1)
			return false;
		if(index1 == index2)
			return true;

		RptSubActionItem item1 = action.getSubActionAt(index1);
		RptSubActionItem item2 = action.getSubActionAt(index2);
		RptAtomicAction echAtomic = item1.getAtomicAction();
		item1.setAtomicAction(item2.getAtomicAction());
		item2.setAtomicAction(echAtomic);
		return true;
	}

	/**
	 * move a atomic action on a action to another position
	 * @param action  changed action
	 * @param atomic move who
	 * @param destPos destination
	 * @return false if an argument is null, the atomic is not on the action or destPos is out of range
	 */
	public boolean moveAtomicAction(RptAction action, RptAtomicAction atomic,
			int destPos) {

		// The items stay in place and only the atomics they carry are rotated. destPos must lie
		// within 0..size-1. When the atomic sits before destPos, the atomics in between shift one
		// place toward the front: with A,B,C,D and A moved to 2, the items carry B,C,A,D.
		if(action == null || atomic == null)
			return false;
		Vector<?> children = ((JetContainable)(action)).getChildren();
		int size = children.size();	
		if(destPos < 0 || destPos >= size)
			return false;
		int index = action.indexOf(atomic);
		if(index < 0)
			return false;
		if(destPos == index)
			return true;
		RptAtomicAction preAction;
		int startIndex = index < destPos ? index : destPos ;
		int endIndex   = index < destPos ? destPos : index ; 
		preAction = action.getSubActionAt(index).getAtomicAction();
		RptSubActionItem preItem;
		RptSubActionItem curItem;
		if(index < destPos)
		for(int i = startIndex + 1; i <= endIndex; i++ )
		{
			preItem = action.getSubActionAt(i - 1);
			curItem = action.getSubActionAt(i);
			preItem.setAtomicAction(curItem.getAtomicAction());
		}	
		else
		for(int i = endIndex; i > startIndex; i-- )
		{
			preItem = action.getSubActionAt(i - 1);
			curItem = action.getSubActionAt(i);
			curItem.setAtomicAction(preItem.getAtomicAction());
		}
		action.getSubActionAt(destPos).setAtomicAction(preAction);		
		return true;
	}

	/**
	 * add a atomic action item to action at a position, if insertPos is out of range, added to tail
	 * @param action
	 * @param atomic
	 * @param insertPos
	 * @return false if action or atomic is null
	 */
	public boolean addAtomicActionToAction(RptAction action,
			RptAtomicAction atomic, int insertPos) {
		if(action == null || atomic == null)
			return false;
		JetRptSubActionItem item = new JetRptSubActionItem(atomic);
		item.setEditable();
		// Any position outside 0..size-1, including size itself, is normalised to -1 before the
		// add.
		if(insertPos < 0 || insertPos >= ((JetContainable)(action)).getChildren().size())
			insertPos = -1;
		JetContainable parent = ((JetRptObject)(action)).getParent();
		// With a container parent, the new item carries the container's shared equal atomic
		// instead of the argument.
		if(parent != null && parent instanceof JetRptActionContainer)
			item.setAtomicAction(addAtomicActionToActionContainer((JetRptActionContainer)parent, atomic));
		basicComponentLogic.add((JetContainable)action, item, insertPos);
		return true;
	}	
	
	
	/**
	 * customizedActionType<br> 
	 * 1 filter, 2 Sort, 3 SetParameter, 4 SetProperty, 5 GoToPage, 6 ChangeStyle, 7 Rotate, 8 ChangeType; other types get an empty array<br>
	 * the function will return a argument of List[] this paramter has different components, for different action,
	 * <br><b>FilterAction</b>
	 * <br> 0: the used data sets
	 * <br> 1: a Vector of JetObjects of SectionObject
	 * <br> 2: a Vector of JetObjects of Table
	 * <br> 3: a Vector of CrossTab objects
	 * <br> 4: a Vector of ChartPlatform objects
	 * <br>
	 * <br><b>SortAction</b>
	 * <br> 0 : the used data sets
	 * <br> 1 : a Vector of JetObjects of SectionObject
	 * <br> 2 : a Vector of JetObjects of Table
	 * <br> 3 : a Vector of JetObjects of Group (markers excluded)
	 * <br> 4 : a Vector of JetObjects of Chart
	 * <br> 5 : a Vector of JetObjects of CrossTable
	 * <br> 
	 * <br><b>SetParameterAction</b>
	 * <br> 0: the catalog name of the report set
	 * <br> 1: now it is empty
	 * <br>
	 * <br><b>SetPropertyAction</b>
	 * <br> 0: empty
	 * <br> 1: it is a vector of JRObjectTemplate
	 * <br> 
	 * <br><b>GoToPageAction</b>
	 * <br> the paramters will be same as FilterAction type
	 * <br>
	 * <br><b>ChangeStyleAction</b>
	 * <br> 0: the report itself
	 * <br>
	 * <br><b>RotateAction</b>
	 * <br> 0: table JetObjects
	 * <br> 1: CrossTable JetObjects
	 * <br> 
	 * <br><b>ChangeTypeAction</b>
	 * <br> 0: a vector of chart JetObjects
	 * @param curReport the report to search
	 * @param cusActionType
	 * @return the candidate lists for the action type
	 */
	public List[] getCustomizedActionCanApplyTo(IReport curReport,int cusActionType)
	{
		// GoToPage (5) uses the same five-slot layout as filter. Unknown types get a zero-length
		// array, not null.
		List[] retList;
		switch(cusActionType){
    	case 1:
    		retList = getCusFilterActCanApplyTo(curReport);
    		break;
    	case 2:
    		retList = getCusSortActCanApplyTo(curReport);
    		break;
    	case 3:
    		retList = getCusSetParamActCanApplyTo(curReport);
    		break;
    	case 4:
    		retList = getCusSetPropActCanApplyTo(curReport);
    		break;
    	case 5:
    		retList = getCusGotoPageActCanApplyTo(curReport);
    		break;
    	case 6:
    		retList = getCusChgStyleActCanApplyTo(curReport);
    		break;
    	case 7:
    		retList = getCusRotateActApplyTo(curReport);
    		break;
    	case 8:
    		retList = getChgChartTypeActApplyTo(curReport);
    		break;
    	default:
    		retList = new Vector[0];
		}
		return retList;
	}
	
	protected List[] getCusFilterActCanApplyTo(IReport curReport)
	{
		// Every slot starts as an empty Vector, so unmatched categories come back empty rather
		// than null. Slot 0 is then replaced by the body's used data set list.
		List[] retList = new List[5];
		for(int i = 0; i < 5; i++)
		{
			retList[i] = new Vector<Object>();
		}
		retList[0] = curReport.getIRptBody().getUsedDataSet();
		TreeIterater it = new TreeIterater(curReport.getIRptBody(),false);
		// The first value from the iterator is discarded before the loop, and a null from next()
		// ends the walk.
		it.next();
		Object obj = it.next();
		while(obj != null)
		{	
			if(obj instanceof JetRptSectionObject)
				retList[1].add((JetObject)obj);
			else if(obj instanceof JetRptNewTable)
				retList[2].add((JetObject)obj);
			else if(obj instanceof JetRptCTCrossTab)
				retList[3].add(obj);
			else if(obj instanceof JetRptChartPlatform)
				retList[4].add(obj);
			obj = it.next();
		}
		return retList;
	}
	
	protected List[] getCusSortActCanApplyTo(IReport curReport)
	{
		List[] retList = new List[6];
		for(int i = 0; i < 6; i++)
		{
			retList[i] = new Vector<Object>();
		}
		retList[0] = curReport.getIRptBody().getUsedDataSet();
		TreeIterater it = new TreeIterater(curReport.getIRptBody(),false);
		it.next();
		Object obj = it.next();
		while(obj != null)
		{
			// Checks run in order and the first match wins, so an object matching several types
			// lands in one slot only.
			if(obj instanceof JetRptSectionObject)
				retList[1].add((JetObject)obj);
			else if(obj instanceof JetRptNewTable)
				retList[2].add((JetObject)obj);
			else if(obj instanceof JetRptGroupPanel)
				if(obj instanceof JetRptGMarker)
					;
				else
					retList[3].add((JetObject)obj);
			
			else if(obj instanceof JetRptChartPlatform)
				retList[4].add(obj);
			else if(obj instanceof JetRptCTCrossTab)
				retList[5].add(obj);
			obj = it.next();			
		}
		return retList;
	}
	
	protected List[] getCusSetParamActCanApplyTo(IReport curReport)
	{
		List[] retList = new List[2];
		for(int i = 0; i < 2; i++)
		{
			retList[i] = new Vector<Object>();
		}
		if(curReport instanceof JetRptReport)
		{
			// The catalog name is added only for a JetRptReport; for any other report both lists
			// stay empty.
			retList[0].add(((JetRptReport)curReport).getReportset().getCatalogName());
		}
		return retList;
	}
	
	protected List[] getCusGotoPageActCanApplyTo(IReport curReport)
	{
		List[] retList = new List[5];
		for(int i = 0; i < 5; i++)
		{
			retList[i] = new Vector<Object>();
		}
		retList[0] = curReport.getIRptBody().getUsedDataSet();
		TreeIterater it = new TreeIterater(curReport.getIRptBody(),false);
		it.next();
		Object obj = it.next();
		while(obj != null)
		{
			if(obj instanceof JetRptSectionObject)
				retList[1].add((JetObject)obj);
			else if(obj instanceof JetRptNewTable)
				retList[2].add((JetObject)obj);
			else if(obj instanceof JetRptCTCrossTab)
				retList[3].add((JetObject)obj);
			else if(obj instanceof JetRptChartPlatform)
				retList[4].add((JetObject)obj);
			obj = it.next();			
		}
		return retList;
	}

	protected List[] getCusChgStyleActCanApplyTo(IReport curReport)
	{
		List[] retList = new List[1];
		retList[0] = new Vector<Object>();
		retList[0].add(curReport);
		return retList;
	}
	
	protected List[] getCusSetPropActCanApplyTo(IReport curReport)
	{
		List[] retList = new List[2];
		for(int i = 0; i < 2; i++)
		{
			retList[i] = new Vector<Object>();
		}
		
		TreeIterater it = new TreeIterater(curReport.getIRptBody(),false);
		it.next();
		Object obj = it.next();
		while(obj != null)
		{
			if(obj instanceof JRObjectTemplate)
				retList[1].add((JetObject)obj);
			obj = it.next();			
		}
		return retList;
	}
	
	protected List[] getCusRotateActApplyTo(IReport curReport)
	{
		List[] retList = new List[2];
		for(int i = 0; i < 2; i++)
		{
			retList[i] = new Vector<Object>();
		}
		TreeIterater it = new TreeIterater(curReport.getIRptBody(),false);
		it.next();
		Object obj = it.next();
		while(obj != null)
		{
			if(obj instanceof JetRptNewTable)
				retList[0].add((JetObject)obj);
			else if(obj instanceof JetRptCTCrossTab)
				retList[1].add((JetObject)obj);
			obj = it.next();
		}
		return retList;
	}
		
		
	protected List[] getChgChartTypeActApplyTo(IReport curReport)
	{
		List[] retList = new List[1];
		retList[0] = new Vector<Object>();
		TreeIterater it = new TreeIterater(curReport.getIRptBody(),false);
		it.next();
		Object obj = it.next();
		while(obj != null)
		{
			if(obj instanceof JetRptChartPlatform)
				retList[0].add((JetObject)obj);
			obj = it.next();
		}
		return retList;
	}
	
	protected List[] getConvertToActApplyTo(IReport curReport)
	{
		List[] retList = new List[3];
		for(int i = 0; i < 3; i++)
		{
			retList[i] = new Vector<Object>();
		}
		TreeIterater it = new TreeIterater(curReport.getIRptBody(),false);
		it.next();
		Object obj = it.next();
		while(obj != null)
		{
			if(obj instanceof JetRptNewTable)
				retList[0].add((JetObject)obj);
			else if(obj instanceof JetRptCTCrossTab)
				retList[1].add((JetObject)obj);
			else if(obj instanceof JetRptChartPlatform)
				retList[2].add((JetObject)obj);
			obj = it.next();
		}
		return retList;
	}

	/**
	 * Database fields come first, then formula names, then, for plain group panels, the summaries
	 * usable on that group. An object with no data set gets an empty list.
	 */
	public List<String> getCanUsedColumnsOnApplyTo(JetRptObject applyTo) {
		List<String> retList = new Vector<String>();
		JetRptDataContainer dc = ReportTools.getDataContainer(applyTo, true);
		DataContainerInfo dcInfo = DataContainerInfoFactory.newInstance().createDataContainerInfo(dc,true,true);
		DataSet dataset = ReportTools.getDataSet(applyTo);
		if(dataset == null)
			return retList;//if returned a empty list, no applyto can be applied
		List dbNames = dcInfo.getDbFields(true);
		List fmlNames = dcInfo.getFmlNames(true);
		
		// fmlNames is replaced by the entry stored under 104 in the classification map, which may
		// be null.
		fmlNames = (List)ResourceTool.classfyFmlNames(dataset.getCurrentUniverse(),
				dataset.getDataSourceName(),dataset.getQueryName(),false,(Vector)(fmlNames)).get(new Integer(104));
		
		if(dbNames != null)
			for(int i = 0; i < dbNames.size();i++)
				retList.add((String)dbNames.get(i));
		if(fmlNames != null){			
			for(int i = 0; i < fmlNames.size();i++)
				retList.add((String)fmlNames.get(i));
		}
		// Report panels and group markers are group panels too, but they get no summaries.
		if(applyTo instanceof JetRptGroupPanel && !(applyTo instanceof JetRptReportPanel) && !(applyTo instanceof JetRptGMarker))
		{
			Hashtable<String, JetUSummary> sumNames = getAllSummary((JetRptDataSet)(dataset));
			String[] avlSum = getAvailableSumNamesForGroup((JetRptGroupPanel)applyTo,sumNames);
			for(int i = 0; i < avlSum.length; i++)
				retList.add(avlSum[i]);
		}
		return retList;
	}
	
	/**
	 * 根据给定的数据集获得所有能被调用的汇总信息对象
	 * 
	 * @return Hashtable
	 */
	private Hashtable<String, JetUSummary> getAllSummary(JetRptDataSet dataSet) {
		// Summaries are keyed by upper-case resource name, so a later summary with the same name
		// replaces an earlier one. A null data set or universe yields an empty table.
		Hashtable<String, JetUSummary> ret = new Hashtable<String, JetUSummary>();
		if (dataSet == null)
			return ret;
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		JetUUniverse universe = dataSet.getCurrentUniverse();
		if (universe == null)
			return ret;

		//不考虑汇总的来源，相同名字的只保留一个
		Vector vecAvailableColumns = universe.getAvailableResourceEntitys(
				dataSourceName, queryName);
		int iSize = vecAvailableColumns.size();
		for (int i = 0; i < iSize; i++) {
			Object re = vecAvailableColumns.elementAt(i);
			if (re instanceof JetUSummary) {// 如果是汇总
				ret.put((((JetUSummary) re).getResourceNameInUpperCase()),
						(JetUSummary) re);
			}
		}
		return ret;
	}
	
	/**
	 * A summary is offered when it has no group-by field or its group-by field matches the group's
	 * groupBy. The field is upper-cased before the case-sensitive equals, so it matches only
	 * upper-case groupBy text. The result order follows Hashtable iteration and is not fixed.
	 */
	private String[] getAvailableSumNamesForGroup(JetRptGroupPanel group,Hashtable<String, JetUSummary> names){
		Vector<String> ret = new Vector<String>();
		Iterator<Map.Entry<String, JetUSummary>> it = names.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, JetUSummary> entry = it.next();
			String breakFld = entry.getValue().getGroupByFld().toUpperCase();
			if(breakFld == null || breakFld.trim().length() == 0 || breakFld.equals(group.groupBy.get()))
				ret.add(entry.getKey());//if not groupby will can be used on him he contained or the group must be himself;
		}
		return ret.toArray(new String[0]);
	}
}
