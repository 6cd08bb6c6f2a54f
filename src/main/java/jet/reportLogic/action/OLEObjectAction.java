/*
 * Sets one extra parameter of an OLE object as an undoable edit. The prepare call records the
 * parameter's current value and its change-by flag next to the new ones. doAtomicAction then
 * writes the new pair and undo writes the old pair, both on the object returned by
 * getOriginalObject. If that object is not the one passed in, the view logic refreshes the passed
 * object from it afterwards. redo runs the edit again.
 */
package jet.reportLogic.action;

import jet.controls.JetString;
import jet.ireport.IReport;
import jet.report.ole.JetRptOLEObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class OLEObjectAction extends AtomicAction implements PropertyEditable, UndoRedoable{
	
	private JetRptOLEObject oleObj;
	private IReport report;
	private String propName;
	private Object oldValue;
	private Object newValue;
	private boolean canOldChangeBy;
	private boolean canNewChangeBy;
	private boolean isUndoable;
	private boolean isRedoable; 

	public OLEObjectAction() {
		super(-1);
	}
	public void prepareToEditExtraProperty(Object report, JetRptOLEObject oleObj, String propName, Object newValue, boolean isChangeBy){
		this.actionType = 5;  
		this.report = report == null? null: (IReport)report;
		this.oleObj = oleObj;
		this.propName = propName;
		// propName must already be an extra parameter holding a JetString; if it is absent, get
		// returns null and getValue throws NullPointerException.
		this.oldValue = ((JetString)ObjectLogicFactory.getOleObjectLogic()
		                .getOLEObjectExtraParams(this.oleObj).get(propName)).getValue();
		this.newValue = newValue;
		// The old change-by flag is read from the same entry so that undo restores both the value
		// and the flag.
		this.canOldChangeBy = ((JetString)ObjectLogicFactory.getOleObjectLogic()
				.getOLEObjectExtraParams(this.oleObj).get(propName)).isChangeByOther();
		this.canNewChangeBy = isChangeBy;
		this.isRedoable = false;
		this.isUndoable = false;
	}

	@Override
	protected Object doAtomicAction() {
		editProperties();
		isUndoable = true; 
		return oleObj;
	}

	protected void export() {
	}

	@Override
	public void editProperties() {
		
		// The edit goes to the object that getOriginalObject resolves from the report, which may
		// differ from the object passed in.
		JetRptOLEObject realObj = (JetRptOLEObject)getOriginalObject(this.report, this.oleObj);
			
		ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(realObj, propName, newValue,canNewChangeBy);
		// Runs only when the two objects differ, keeping the passed object in step with the edited
		// one.
		if(oleObj!=realObj) ObjectLogicFactory.getViewLogic().refreshObject(realObj,oleObj);

	}

	@Override
	public AtomicAction getConverse() {
		return null;
	}

	@Override
	public boolean isRedoable() {
		return isRedoable;
	}

	@Override
	public boolean isUndoable() {
		return isUndoable;
	}

	@Override
	public Object undo() {
  		JetRptOLEObject realObj = (JetRptOLEObject)getOriginalObject(this.report, this.oleObj);
  		ObjectLogicFactory.getOleObjectLogic()
  		                .setOLEObjectParameter(realObj, propName, oldValue,canOldChangeBy);
  		// Same check as in editProperties, so the passed object matches again after undo.
  		if(oleObj!=realObj) ObjectLogicFactory.getViewLogic().refreshObject(realObj,oleObj);
		isUndoable = false;
		isRedoable = true;
		return oleObj;
	}

	@Override
	public Object redo() {
		// doAtomicAction sets isUndoable again, so after a redo undo is offered and redo is not.
		this.doAtomicAction();
		isRedoable = false;
		return this.oleObj;
	}
}
