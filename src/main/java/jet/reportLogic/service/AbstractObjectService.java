/*
 * Base for report-object services: runs Action objects either directly or through an
 * ActionManagerForService, collects their result vectors, builds ActionContext objects naming the
 * data containers an operation touches, and sorts operation codes into action levels. The
 * doActionWithRstInfo methods chain the private doActionForRstInfo runners with
 * ActionTool.processParentRstInfo and, when a manager exists, a processUndoRedoStack call. Each
 * runner logs an exception at trace level 5 and returns null rather than throwing. The
 * operation-code table is parsed into a shared static Hashtable when the class loads.
 */
package jet.reportLogic.service;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.util.IntVector;

public abstract class AbstractObjectService {
	/**
	 * Group that subclasses can pass as actionGroup so that later actions are appended to it; it
	 * is only stored here and reached through the accessors.
	 */
	protected Vector<Action> actionGroup = null;

    private static final String STR_STYLE_ACTION = "styleaction";
	private static final String STR_LAYOUT_ACTION = "layoutaction";
	private static final String STR_GOTO_ACTION = "gotoaction";
	private static final String STR_BROWSE_DATA_ACTION = "browsedataaction";
	private static final String STR_WHOLE_DATA_ACTION = "wholedataaction";
	private static final String STR_DATASET_ACTION = "datasetaction";

	/**
	 * Shared map from an IntVector of operation codes to a level name, filled by parseActionLevel
	 * and read by getActionType(int).
	 */
	private static Hashtable actionType = null;

	public Vector<Action> getActionGroup(){
		return this.actionGroup;
	}
	public void setActionGroup(Vector<Action> actionGroup){
		this.actionGroup = actionGroup;
	}

	/**
	 * opposite to the following function.(treat undoredo stack here)
	 */
	protected Vector doAction(ActionManagerForService am, Action a, IReportViewCenter rvc){
		// Without a manager the action runs directly, so nothing reaches an undo/redo stack; any
		// exception is logged and null returned.
		if (am==null){
			try{
				return a.doAction();
			}
			catch(Exception e){
				JRLog.trace(5, e);
			}
			return null;
		}

		try{
			// A null view center selects the manager overload that takes no view center.
			if (rvc == null)
				return am.doAction(a);
			return am.doAction(a, rvc);
		}
		catch(Exception e){
			JRLog.trace(5, e);
		}
		return null;
	}

	/**
	 * opposite to the above function.(treat undoredo stack here)
	 * for Merging.
	 * @param actions
	 */
	protected Vector doAction(ActionManagerForService am, Vector actions, IReportViewCenter rvc){
		if (am == null){
			Vector v = null;
			try{
				// Without a manager only the last action's result is returned; an exception stops
				// the loop, leaves the earlier actions applied, and yields null.
				for(int i = 0; i < actions.size(); i ++ )
					v = ((Action)actions.get(i)).doAction();
				return v;
			}
			catch(Exception e){
				JRLog.trace(5, e);
			}
			return null;
		}

		try{
			if (rvc == null)
				return am.doAction(actions);
			return am.doAction(actions, rvc);
		}
		catch(Exception e){
			JRLog.trace(5, e);
		}
		return null;
	}

	/**
	 * opposite to the following function.(ignore undoredo stack here)
	 */
	private Vector doActionForRstInfo(ActionManagerForService am, IReportViewCenter viewCenter, Action a){
		return doActionForRstInfo(am, a, viewCenter, null );
	}

	private Vector doActionForRstInfo(ActionManagerForService am, Action a, IReportViewCenter viewCenter, Vector actionGroup){
		// Runs the action for its side effects and returns getActionResultInfo rather than the
		// return value of doAction.
		if (am==null){
			try{
				a.doAction();
				return a.getActionResultInfo();
			}
			catch(Exception e){
				JRLog.trace(5, e);
			}
			return null;
		}

		try{
			// A null group runs the action on its own; otherwise the manager appends it to the
			// given group.
			if (actionGroup == null)
				return am.doActionForRstInfo(a, viewCenter);
			else
				return am.appendActionForRstInfo(actionGroup, a, viewCenter);
		}
		catch(Exception e){
			JRLog.trace(5, e);
		}
		return null;
	}

	/**
	 * opposite to the above function.(ignore undoredo stack here)
	 * for Merging.
	 * @param actions
	 */
	private Vector doActionForRstInfo(ActionManagerForService am, IReportViewCenter viewCenter, Vector actions){
		return doActionForRstInfo(am, actions, viewCenter, null);
	}

	private Vector doActionForRstInfo(ActionManagerForService am, Vector actions, IReportViewCenter viewCenter, Vector actionGroup){
		if (am == null){
			Vector v = null;
			try{
				// Without a manager only the last action's result info survives, and an exception
				// part way leaves the earlier actions applied.
				for(int i = 0; i < actions.size(); i ++ ) {
					((Action)actions.get(i)).doAction();
					v = ((Action)actions.get(i)).getActionResultInfo();
				}
				return v;
			}
			catch(Exception e){
				JRLog.trace(5, e);
			}
			return null;
		}

		Vector<ActionResultInfo> v = new Vector<ActionResultInfo>();
		Vector<ActionResultInfo> t = new Vector<ActionResultInfo>();
		try{
			// Each action is appended to the group one at a time and its result infos are merged
			// into v through ActionTool.mergeResultInfo; if one append throws, null is returned
			// even though earlier actions already ran.
			if (actionGroup != null)
			{
				for(int i = 0; i < actions.size(); i ++ ){
					try{
						t = am.appendActionForRstInfo(actionGroup, (Action)actions.get(i), viewCenter);
						for(int j = 0; j< t.size(); j++)
							ActionTool.mergeResultInfo(v, t.get(j));
					}
					catch(Exception e){
						JRLog.trace(5, e);
						return null;
					}
				}
				return v;
			}
			else
				v = am.doActionForRstInfo(actions, viewCenter);
			return v;
		}
		catch(Exception e){
			JRLog.trace(5, e);
		}
		return null;
	}

	/**
	 * @param vObj
	 * @return Vector distinct data container,<JetRptDataContainer>
	 */
	protected Vector getDistinctDataContainer(Vector vObj)
	{
		if (vObj == null) return null;
		Vector v = new Vector();
		for(int i = 0; i < vObj.size(); i ++)	{
			Object o = vObj.elementAt(i);
			// Elements that are not JetRptObject, and objects with no bound container, are
			// skipped; contains() compares with equals, so each container appears once, in
			// first-seen order.
			if (o instanceof JetRptObject)	{
				JetRptDataContainer dc = ObjectLogicFactory.getDataContainerLogic().getBindDataContainer((JetRptObject)o);
				if (dc != null) {
					if (!v.contains(dc))
						v.addElement(dc);
				}
			}
		}
		return v;
	}

	/**
	 * @param vDc Vector of data container
	 * @return Vector of data container name
	 */
	protected Vector getDataContainerNames(Vector vDc)
	{
		if (vDc == null) return null;
		Vector v = new Vector();
		for(int i = 0; i < vDc.size(); i ++){
			JetRptDataContainer dc = (JetRptDataContainer)vDc.elementAt(i);
			// One name per element, in the order of vDc.
			v.addElement(dc.getInstName());
		}
		return v;
	}

	/*
	 * convert Vector<JetRptObject> to ActionContext
	 * @param vObj <JetRptObject>
	 * @return DatasetAction context
	 */
	protected ActionContext getActionContext(Vector vObj, IReportViewCenter viewCenter, int op, int dataLevel){
		Vector vDc = getDistinctDataContainer(vObj);
		Vector vDcName = getDataContainerNames(vDc);
        // Returns null when no object is bound to a container. Example: three objects bound to
        // containers A, A and B give two results, for A and B, each with the same op and
        // dataLevel.
        if (vDcName == null || vDcName.isEmpty()) return null;

		DataContainerActionResult[] dcars = new DataContainerActionResult[vDcName.size()];
		for(int i = 0; i < vDcName.size(); i ++)	{
			String dcName = (String)vDcName.elementAt(i);
			dcars[i] = new DataContainerActionResult(dcName, op, dataLevel);
		}
		return new ActionContext(dcars, viewCenter);
	}

	/**
	 * for report object
	 * @param viewCenter IReportViewCenter
	 */
	protected ActionContext getActionContext(IReportViewCenter viewCenter){
		// Report-level context: it has no per-container results, only the view center;
		// doActionWithRstInfo passes it to processUndoRedoStack.
		return new ActionContext(null, viewCenter);
	}

	/**
	 * @param rst List<DataContainerActionResult>
	 * @param o JetRptObject
	 */
	protected void fillActionResult(List rst, Object o, IReportViewCenter viewCenter, int op, int dataLevel){
		JetRptDataContainer dc = ObjectLogicFactory.getDataContainerLogic().getBindDataContainer((JetRptObject)o);
		// Adds at most one result per container name; an entry already present for the name keeps
		// its own op and dataLevel.
		DataContainerActionResult temp = getActionRst(rst, dc.getInstName());
		if (temp == null) {
			temp = new DataContainerActionResult(dc.getInstName(), op, dataLevel);
			rst.add(temp);
		}
	}

	private DataContainerActionResult getActionRst(List rst, String dcInstName){
		for(int i = 0; i < rst.size(); i++){
			DataContainerActionResult temp = (DataContainerActionResult)rst.get(i);
			// Linear search by name: the first match wins, and null is returned when none matches.
			if (temp.getObjectName().equals(dcInstName))
				return temp;
		}
		return null;
	}


	/*
	 * convert Vector<JetRptObject> to ActionContext
	 * @param vObj <JetRptObject>
	 * @param dc JetRptDataContainer
	 * @return DatasetAction context
	 */
	protected ActionContext getActionContext(Vector vObj, IReportViewCenter viewCenter, int op, int dataLevel, JetRptDataContainer dc){
		// Like the vObj-based overload, but the container list holds only dc, so the context
		// carries one result named after it.
		Vector vDc = new Vector();
		vDc.add(dc);
		Vector vDcName = getDataContainerNames(vDc);
		if (vDcName == null || vDcName.isEmpty()) return null;

		DataContainerActionResult[] dcars = new DataContainerActionResult[vDcName.size()];
		for(int i = 0; i < vDcName.size(); i ++)	{
			String dcName = (String)vDcName.elementAt(i);
			dcars[i] = new DataContainerActionResult(dcName, op, dataLevel);
		}
		return new ActionContext(dcars, viewCenter);
	}

	 /**
	  * Each entry is a comma list of operation codes, then ';', then a level name; an entry with
	  * no ';' part would map to wholedataaction. Two entries here both name layoutaction.
	  */
	 static private String[] actionMap = { "82,84,72,50,51,83;browsedataaction",
												"77,;styleaction",
												"88;layoutaction",
												"22,89,53,54,55,60,56,57,100,101,52,93,106;layoutaction",
												"85,87;gotoaction",
												"107;datasetaction"};
	static private final String itemDelim = ";";
	static private final String valueDelim = ",";

	static {
		// Runs after actionMap is initialised because static initialisers execute in textual
		// order; moving this block above actionMap would leave it null.
		parseActionLevel();
	}

	private static synchronized void parseActionLevel(){
		// The guard makes a second call do nothing, and synchronized keeps concurrent callers from
		// building the table twice.
		if (actionType != null ) return;

		actionType = new Hashtable();

		for (int i = 0; i < actionMap.length; i ++){
			StringTokenizer st = new StringTokenizer(actionMap[i], itemDelim);
			int j = 0;
			int len = st.countTokens();
			String[] paras = new String[len];
			while (st.hasMoreElements()){
				paras[j] = (String)st.nextElement();
				j ++;
			}
			if (paras.length > 0){
				IntVector ops = new IntVector();
				// StringTokenizer skips empty tokens, so "77," yields just 77.
				StringTokenizer t = new StringTokenizer(paras[0], valueDelim);
				while (t.hasMoreElements())
					ops.addElement(Integer.parseInt((String)t.nextElement()));
				String type = STR_WHOLE_DATA_ACTION;
				if (paras.length > 1 )	type = paras[1];
				else
					type = STR_WHOLE_DATA_ACTION;
			    // The key is the whole IntVector of codes, so a lookup by a single code must scan
			    // the keys, as getActionType(int) does.
			    actionType.put(ops, type);
			}
		}
	}

	private int getActionType(String strActionType){
		// Maps a level name to a number; each value sets one more low bit than the one before (1,
		// 3, 7, 15, 31, 63). A null or unknown name gives 31, the wholedataaction value.
		int ret = 31;
		if (strActionType == null) return ret;
		if (strActionType.compareTo(STR_STYLE_ACTION) == 0) ret = 1;
		else
			if (strActionType.compareTo(STR_LAYOUT_ACTION) == 0) ret = 3;
			else
				if (strActionType.compareTo(STR_GOTO_ACTION) == 0) ret = 7;
				else
					if (strActionType.compareTo(STR_BROWSE_DATA_ACTION) == 0) ret = 15;
					else
						if (strActionType.compareTo(STR_WHOLE_DATA_ACTION) == 0) ret = 31;
						else
							if (strActionType.compareTo(STR_DATASET_ACTION) == 0) ret = 63;

		return ret;
	}

	public int getActionType(int actionOp){
		// Scans the code groups and returns the level of the first group that contains actionOp,
		// else 31. Example: op 88 is in the "88" group, which names layoutaction, so 3 is
		// returned.
		int type = getActionType(STR_WHOLE_DATA_ACTION);
		Enumeration opKey = actionType.keys();
		while (opKey.hasMoreElements()){
			IntVector ops = (IntVector)opKey.nextElement();
			if (ops.contains(actionOp))
		    	return getActionType((String)actionType.get(ops));
		}
		return type;
	}

	/**
	* judge whether formula compile is required when doing action
	*/
	protected boolean causeFormulaCompile(Vector actions){
		// True as soon as any action needs formula compilation; an empty vector gives false.
		for (int i = 0; i < actions.size(); i ++ ){
			Action action = (Action)actions.elementAt(i);
			if (causeFormulaCompile(action))
				return true;
		}
		return false;
	}

	/**
	* judge whether formula compile is required when doing action
	* for each AtomicAction
	*/
	protected boolean causeFormulaCompile(Action action){
		// Checks each AtomicAction in index order and stops at the first whose formulaCompile() is
		// true.
		int count = action.getAtomicActionCount();
		for (int i = 0; i < count; i++) {
			AtomicAction aAction = action.getAtomicAction(i);
			if (aAction.formulaCompile())
				return true;
		}
		return false;
	}

	protected Vector doActionWithRstInfo(ActionManagerForService am, Action action, IReportViewCenter rvc) {
		return doActionWithRstInfo( am,  action,  rvc, null);
	}

	protected Vector doActionWithRstInfo(ActionManagerForService am, Action action, IReportViewCenter rvc, Vector actionGroup) {
		// Runs the action, lets ActionTool.processParentRstInfo work on the result infos, and only
		// with a manager records the undo/redo step with a report-level context; rstInfo is null
		// if running failed.
		Vector rstInfo = doActionForRstInfo(am, action, rvc, actionGroup);
        ActionTool.processParentRstInfo(rstInfo);

		if (am != null){
        	ActionContext ac = getActionContext(rvc);
        	am.processUndoRedoStack(action, actionGroup, ac);
        }
        return rstInfo;
	}

	protected Vector doActionWithRstInfo(ActionManagerForService am, Vector actions, IReportViewCenter rvc) {
		return doActionWithRstInfo( am, actions,  rvc,  null);
	}

	protected Vector doActionWithRstInfo(ActionManagerForService am, Vector actions, IReportViewCenter rvc, Vector actionGroup) {
		// Same sequence as the single-action overload, applied to the whole vector of actions.
		Vector rstInfo = doActionForRstInfo(am, actions, rvc, actionGroup);
        ActionTool.processParentRstInfo(rstInfo);

		if (am != null){
        	ActionContext ac = getActionContext(rvc);
        	am.processUndoRedoStack(actions, actionGroup, ac);
        }
        return rstInfo;
	}
}
