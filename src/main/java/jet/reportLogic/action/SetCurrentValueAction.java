/*
 * Records a change to the current values that an IReportViewCenter holds for one render-now
 * component, so the change can be undone and redone. prepareToSetCurrentValue must run first: it
 * stores the component's position under its check root, the new values, and the values the view
 * center holds at that moment. Each of edit, undo and redo looks the component up again by that
 * position, writes one value list to the view center under the component's instance name, and
 * rebuilds the action result info. The two flags switch so that undo and redo alternate.
 */
package jet.reportLogic.action;

import java.util.List;

import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 * SetCurrentValue Action for RenderNow component(include report and section renderer)<p>
 * Operations:
 * edit, undo, redo
 * **/
public class SetCurrentValueAction extends AtomicAction implements Editable, UndoRedoable {

	private JetRptObject root;
	private JetRptObject comp;
	/**
	 * Position path of comp below root, from checkPos; the component is found again through this
	 * path, not through the stored reference.
	 */
	private int[] compPos;
	private List<String> newValues;
	private List<String> oldValues;
	private IReportViewCenter vc;
	
	private boolean isRedoable;
	private boolean isUndoable;
	
	public SetCurrentValueAction(){
		super(-1);
	}
	
	/**
	 * @param comp component must be an instance of RenderNow component
	 * @param newValues List<String>
	 * @param vc IReportViewCenter
	 */
	public void prepareToSetCurrentValue(Object comp, List<String> newValues, IReportViewCenter vc){
		// Resets the type and both flags before the fields are filled, so a reused action starts
		// as neither undoable nor redoable.
		prepareToEdit();
		this.comp = (JetRptObject)comp;
		this.root = (JetRptObject)getCheckPosRoot(this.comp);
		this.compPos = checkPos(root, (JetRptObject)comp);
		this.newValues = newValues;
		this.vc = vc;
		// The old values are read here, at prepare time, so undo restores what the view center
		// held before this action, not what it holds at undo time.
		this.oldValues = vc.getCurrValue(((JetRptObject)comp).getInstNameDirectly());
	}

	private void prepareToEdit(){
		actionType = 4;
		isRedoable = false;
		isUndoable = false;
	}
	
	public void edit(){
		setCurrentValue();
		refreshActionResultInfo();
	}

	private void setCurrentValue(){
		// Looks the component up again from root so the write goes to the object now at the stored
		// position.
		comp = (JetRptObject)getObjAtPos(root, compPos);
		vc.setCurrValue(comp.getInstNameDirectly(), newValues);
	}


	/**
	 * Restores the values held before the edit.
	 */
	private void undoSetCurrentValue(){
		comp = (JetRptObject)getObjAtPos(root, compPos);
		vc.setCurrValue(comp.getInstNameDirectly(), oldValues);
	
	}
	
	public AtomicAction getConverse() {	return null; }
	public boolean isRedoable() { return isRedoable; }
	public boolean isUndoable() { return isUndoable; }
	public Object redo() {
		edit();
		isUndoable = true;
		isRedoable = false;
		return comp;
	}
	public Object undo() {
		undoSetCurrentValue();
		refreshActionResultInfo();
		
		isUndoable = false;
		isRedoable = true;
		return comp;
	}

	@Override
	protected Object doAtomicAction() {
		edit();
		isUndoable = true;
		return comp;
	}
	
	/**
	 * Replaces any earlier result entries with one entry naming comp and its parent, tagged with
	 * type 3.
	 */
	private void refreshActionResultInfo() {
		rstInfo.clear();
		ActionResultInfo info = new ActionResultInfo(comp);
		info.setParentcomponent((JetObject)comp.getParent());
		info.setActionType(3);
		rstInfo.add(info);
	}
}
