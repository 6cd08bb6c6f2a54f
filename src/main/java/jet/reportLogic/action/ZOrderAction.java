/*
 * Moves one component to another position among its parent's children, as an undoable action.
 * prepareToChangeZOrder stores the component, its parent, the target index and the child count at
 * that moment. edit records the current index, removes the component and adds it back at the
 * target; undo does the same with the recorded index. In both, a position equal to the last index
 * is passed to the add call as -1.
 */
package jet.reportLogic.action;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ZOrderAction extends AtomicAction implements Editable, UndoRedoable {
	private BasicComponentLogic basicLogic;
	private JetObject root;
	private JetContainable parent;
	
	private int[] objPos;
	
	private JetRptObject obj;
	private int index;
	private int destIndex;
	/**
	 * Child count read at prepare time; edit and undo compare positions against it and never read
	 * the count again.
	 */
	private int length;
	
	private boolean isRedoable;
	private boolean isUndoable;
	
	public ZOrderAction(){
		super(-1);
	}
	
	private void prepare(int actionType, IReport originalReport){
		this.actionType = actionType;
		basicLogic = ObjectLogicFactory.getBasicComponentLogic();
		isRedoable = false;
		isUndoable = false;
	}

	public void prepareToChangeZOrder(Object report, Object obj, int destIndex){
		prepare(4,(IReport)report);

		this.obj = (JetRptObject)obj;
		this.parent = this.obj.getParent();
		this.root = getCheckPosRoot((JetObject)obj);
		this.destIndex = destIndex;
		this.length = parent.getChildren().size();
	}

	protected Object doAtomicAction(){
		edit();
		isUndoable = true;
		return parent;
	}
	
	public void edit() {
		// Read before removal, so undo gets the index the component had before the move.
		index = obj.getIndexInChildren();
		// With 5 children, destIndex 4 equals length - 1 and is passed as -1, while destIndex 2 is
		// passed as 2; obj is updated to the object that add returns.
		obj = (JetRptObject)basicLogic.add(parent, basicLogic.remove(obj), destIndex == (length - 1) ? -1 : destIndex);
	}
	/**
	 * Moves the object back to the index it had before { @edit() }.
	 */
	public Object undo() {
		// Same mapping for the saved index: with 5 children, a saved index of 4 is passed as -1.
		obj = (JetRptObject)basicLogic.add(parent, basicLogic.remove(obj), index == (length - 1) ? -1 : index);
		isUndoable = false;
		isRedoable = true;
		return parent;
	}

	public Object redo() {
		edit();
		isUndoable = true;
		isRedoable = false;
		// Unlike doAtomicAction and undo, which return the parent, redo returns null.
		return null;
	}


	public AtomicAction getConverse() {
		return null;
	}


	public boolean isUndoable() {
		return isUndoable;
	}


	public boolean isRedoable() {
		return isRedoable;
	}


	
}
