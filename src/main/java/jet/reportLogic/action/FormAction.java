/*
 * Adds or deletes report objects on a form (action type 4), or creates a new form (action type 1),
 * and can undo the edit. One of the prepareTo methods must run before doAtomicAction, because it
 * sets actionType, the logic helpers and the targets. edit and undo first map the given form and
 * objects to the instances returned by getOriginalObject. When those differ from the given ones,
 * they change the originals and then refresh the given copies through ViewLogic. For an add, edit
 * records each object's earlier form position in formLink so that undo can put it back there.
 */
package jet.reportLogic.action;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.FormLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;

public class FormAction extends AtomicAction implements Creatable,Editable,UndoRedoable{
	/**
	 * Stored in editType; edit and undo branch only on these two values, so any other editType
	 * changes nothing.
	 */
	public static final int EDIT_FORM_ADD_OBJECT = 112;
	public static final int EDIT_FORM_DEL_OBJECT = 113;
	
	private ViewLogic vLogic;
	private FormLogic fLogic;

	private IReport report;
	private JetContainable parent;
	private JetRptForm form;
	private Vector objs;
	/**
	 * Keyed by each original object that already sat in a form's name list before the add; the
	 * value is {that form, Integer index of the name in its formComps}.
	 */
	private Hashtable formLink;
	private int editType;
	private boolean isUndoable;
	private boolean isRedoable;
	
	public FormAction(){
		super(-1);
	}
	
	/**
	 * Type 4 fetches both the view and form logic, type 1 only the form logic, and any other type
	 * fetches none; both undo flags are cleared.
	 */
	private void prepare(int actionType){
		this.actionType = actionType;
		switch(actionType){
		case 4://edit
			   vLogic = ObjectLogicFactory.getViewLogic();
			   fLogic = ObjectLogicFactory.getFormLogic();
			   break;
		case 1://create
			   fLogic = ObjectLogicFactory.getFormLogic();
			   break;
		default:
		}
		isUndoable = isRedoable = false;
	}
	
	public void prepareToCreate(){
		prepare(1);
	}
	
	private void prepareToEdit(int editType,Object report,JetRptForm form){
		prepare(4);
		this.editType = editType;
		this.report = report==null?null:(IReport)report;
		this.form = form;
	}
	
	public void prepareToAddObjects(Object report, JetRptForm form, Vector objs){
		prepareToEdit(EDIT_FORM_ADD_OBJECT,report,form);
		this.objs = objs;
	}
	
	public void prepareToDeleteObjects(Object report, JetRptForm form, Vector objs){
		prepareToEdit(EDIT_FORM_DEL_OBJECT,report,form);
		this.objs =objs;
	}

	protected Object doAtomicAction(){
		switch(actionType){
		case 1://create
			create();
			return getCreation();
		case 4://edit
			edit();
			isUndoable = true;
			return form;
		default:
			return form;
		}
	}
	
    public void create() {
    	form = fLogic.createForm();
    }

    public Object getCreation(){
    	return form;
    }
    
    public void edit() {
    	// Maps the form and each object to their originals; realObjs keeps the order of objs, so
    	// index i pairs an original with its copy.
    	Object realForm = getOriginalObject(report,form);
    	Vector realObjs = new Vector();
    	for(int i=0;i<objs.size();i++){
    		realObjs.add(getOriginalObject(report,objs.elementAt(i)));
    	}
    	switch(editType){
    	case EDIT_FORM_ADD_OBJECT:
    		// Rebuilt on each add, before the objects move, so it captures where they were.
    		formLink = new Hashtable();
    		for(int i=0;i<realObjs.size();i++){
    			Object realObj = realObjs.get(i);
        		Object[] link = new Object[2];
        		link[0] = fLogic.getObjectBelongFrom((JetRptObject)realObj);
        		if(link[0] != null){
        			link[1] = new Integer(((JetRptForm)link[0]).formComps.get().indexOf(((JetObject)realObj).getInstName()));
        			// An index of -1 means the form does not list the name, so the object is not
        			// recorded and undo will not put it back.
        			if(((Integer)link[1]).intValue()!=-1){
        				formLink.put(realObj, link);
        			}
        		}
        	}
    		// With a distinct original form, the originals are changed, and refreshObject then
    		// brings the form copy and each objs[i] in line with realObjs[i]; otherwise the given
    		// objects are edited directly.
    		if(realForm != form){
    			fLogic.addObjectsToForm((JetRptForm)realForm, realObjs);
    			vLogic.refreshObject((JetRptObject)realForm, form);
    			for(int i=0;i<realObjs.size();i++){
    				vLogic.refreshObject((JetRptObject)realObjs.elementAt(i), (JetRptObject)objs.elementAt(i));
    			}
    		}else{
    			fLogic.addObjectsToForm(form, objs);
    		}
    		break;
    	case EDIT_FORM_DEL_OBJECT:
    		if(realForm != form){
    			fLogic.deleteObjectsFromForm((JetRptForm)realForm, realObjs);
    			vLogic.refreshObject((JetRptObject)realForm, form);
    			for(int i=0;i<realObjs.size();i++){
    				vLogic.refreshObject((JetRptObject)realObjs.elementAt(i), (JetRptObject)objs.elementAt(i));
    			}
    		}else{
    			fLogic.deleteObjectsFromForm(form, objs);
    		}
    		break;
    	default:
    	}

    }
    
	/**
	 * Reverses an edit by running the opposite form operation, and for an add also returns objects
	 * to their recorded forms and positions.
	 */
	public Object undo() {
		switch(actionType){
		case 4://edit
	    	Object realForm = getOriginalObject(report,form);
	    	Vector realObjs = new Vector();
	    	for(int i=0;i<objs.size();i++){
	    		realObjs.add(getOriginalObject(report,objs.elementAt(i)));
	    	}
	    	switch(editType){
	    	case EDIT_FORM_ADD_OBJECT:
	    		if(realForm != form){
	    			fLogic.deleteObjectsFromForm((JetRptForm)realForm, realObjs);
	    			vLogic.refreshObject((JetRptObject)realForm, form);
	    			for(int i=0;i<realObjs.size();i++){
	    				vLogic.refreshObject((JetRptObject)realObjs.elementAt(i), (JetRptObject)objs.elementAt(i));
	    			}
	    		}else{
	    			fLogic.deleteObjectsFromForm(form, objs);
	    		}
	    		// This local objs shadows the field until the end of the switch block, which is
	    		// why the delete case below must write this.objs.
	    		Enumeration objs = formLink.keys();
	    		while(objs.hasMoreElements()){
	    			Object obj = objs.nextElement();
	    			Object[] link = (Object[])formLink.get(obj);
	    			fLogic.addObjectToForm((JetRptForm)link[0], (JetRptObject)obj);
	    			Vector v = ((JetRptForm)link[0]).formComps.get();
	    			// The name is removed from wherever it now sits and inserted again at the
	    			// recorded index; e.g. with index 1 and list [a,b,x], x is removed to give
	    			// [a,b], then inserted to give [a,x,b].
	    			v.remove(v.indexOf(((JetObject)obj).getInstName()));
	    			// If the recorded index is past the end of the list, e.g. 5 with size 2, the
	    			// name is appended instead.
	    			if(((Integer)link[1]).intValue()<v.size()){
	    				v.add(((Integer)link[1]).intValue(),((JetObject)obj).getInstName());
	    			}else{
	    				v.add(((JetObject)obj).getInstName());
	    			}
	    		}
	    		break;
	    	case EDIT_FORM_DEL_OBJECT:
	    		if(realForm != form){
	    			fLogic.addObjectsToForm((JetRptForm)realForm, realObjs);
	    			vLogic.refreshObject((JetRptObject)realForm, form);
	    			for(int i=0;i<realObjs.size();i++){
	    				vLogic.refreshObject((JetRptObject)realObjs.elementAt(i), (JetRptObject)this.objs.elementAt(i));
	    			}
	    		}else{
	    			fLogic.addObjectsToForm(form, this.objs);
	    		}
	    		break;
	    	default:
	    	}
	    	isUndoable = false;isRedoable = true;
			return form;
		default:
			// For a create, undo does nothing and returns parent, which no method here assigns.
			return parent;
		}
	}

	/**
	 * For an edit, redo runs edit again, which also rebuilds formLink from the current state.
	 */
	public Object redo() {
		Object o = doAtomicAction();
		isUndoable = true;isRedoable = false;
		return o;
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
