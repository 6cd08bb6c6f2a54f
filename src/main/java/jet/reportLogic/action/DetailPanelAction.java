/*
 * Creates a detail panel, or inserts or removes one in a section or group panel, with undo and
 * redo. A prepare method stores the action type and targets, and doAtomicAction dispatches on that
 * type, marking insert and remove as undoable. Undo applies the opposite change and redo repeats
 * the original one; each step leaves exactly one of isUndoable and isRedoable set. Create changes
 * nothing in the report and is never marked undoable.
 */
package jet.reportLogic.action;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SectionObjectLogic;

public class DetailPanelAction extends AtomicAction implements
		Creatable,Insertable, Removable,UndoRedoable {

	private SectionObjectLogic sctLogic;
	private JetContainable parent;
	private JetObject root;
	private JetRptSectionObject section;
	private JetRptDetailPanel detail;
	/**
	 * Position among the parent's children. remove, and undo of an insert, capture it before
	 * removing so that the converse add puts the panel back in the same place.
	 */
	private int index;
    private boolean isUndoable;
    private boolean isRedoable;
	public DetailPanelAction() {
		super(-1);
	}

	private void prepare(int action_type) {
		this.actionType = action_type;
		sctLogic = ObjectLogicFactory.getSectionObjectLogic();
        isRedoable = false;
        isUndoable = false;
	}

	public void prepareToCreate() {
		prepare(1);
	}

	/**
	 * The cast checks the parent against the flag and throws ClassCastException on a mismatch.
	 * root is kept so that insert can look the parent up again by instance name.
	 */
	public void prepareToInsert(Object parent,Object detail,int index,boolean isInsertInSection){
		prepare(2);
		if(isInsertInSection){
			this.parent = (JetRptSectionObject) parent;
		}else{
			this.parent = (JetRptGroupPanel) parent;
		}
		root = JetRptObject.getRoot((JetObject)parent);
		this.detail = (JetRptDetailPanel) detail;
		this.index = index;
	}

	public void prepareToRemove(Object detail){
		prepare(3);
		this.detail = (JetRptDetailPanel)detail;
		parent = this.detail.getParent();
		// Climbs the ancestors until a group panel or a section is found; undo later re-adds the
		// panel to that container.
		while(!(parent instanceof JetRptGroupPanel || parent instanceof JetRptSectionObject)){
			parent = ((JetRptObject)parent).getParent();
		}
	}

	protected Object doAtomicAction() {
		switch(actionType){
		case 1:
			create();
			break;
		case 2:
			insert();
            this.isUndoable = true;
			break;
		case 3:
			remove();
            this.isUndoable = true;
			break;
		}
		return detail;
	}
	protected void export() {
	}

	public void create() {
		detail = sctLogic.createDetailPanel();
	}

	public Object getCreation() {
		return detail;
	}

	/**
	 * Looks parent up again by instance name under root, so the container used is the one root
	 * maps that name to at the time of the call.
	 */
	public void insert() {
	    if(root!=null){
            parent = (JetContainable) root.nameToObject(((JetObject) parent).
                    getInstName());
        }
		if(parent instanceof JetRptSectionObject){
			section = sctLogic.addDetailPanel((JetRptSectionObject)parent,detail,index);
		}else if(parent instanceof JetRptGroupPanel){
			section = sctLogic.addDetailPanel((JetRptGroupPanel)parent,detail,index);
		}
	}

	public void remove() {
		index = detail.getIndexInChildren();
		section = sctLogic.removeDetailPanel(detail);
	}

    public AtomicAction getConverse() {
        return null;
    }

    /**
     * Undoing an insert records the panel's index and then removes it. Undoing a remove adds the
     * panel back to the remembered parent at the index that remove captured. Create has no case
     * here, but the flags still flip.
     */
    public Object undo() {
        switch(this.actionType) {
            case 2:
                this.index = detail.getIndexInChildren();
                sctLogic.removeDetailPanel(this.detail);
                break;
            case 3:
                if(this.parent instanceof JetRptSectionObject) {
                    this.section = this.sctLogic.addDetailPanel(
                        (JetRptSectionObject) parent, this.detail, this.index);
                } else if(this.parent instanceof JetRptGroupPanel) {
                    this.section = this.sctLogic.addDetailPanel(
                        (JetRptGroupPanel) parent, this.detail, this.index);
                }
                break;
        }
        this.isUndoable = false;
        this.isRedoable = true;
        return this.section;
    }

    /**
     * Re-running insert or remove also refreshes index and section for the next undo.
     */
    public Object redo() {
        switch(this.actionType) {
            case 2:
                insert();
                break;
            case 3:
                remove();
                break;
        }
        this.isUndoable = true;
        this.isRedoable = false;
        return this.section;
    }

    public boolean isUndoable() {
        return this.isUndoable;
    }

    public boolean isRedoable() {
        return this.isRedoable;
    }
}
