/*
 * Builds a 2D geometry report object from a GeometryObjInfo through SimpleComponentLogic. Only
 * prepareToCreate is public; it sets action type 1 and stores the info, and doAtomicAction then
 * creates the object, which getCreation returns.
 */
package jet.reportLogic.action;

import jet.report.JetRpt2DGeometryObject;
import jet.reportLogic.objectInfo.GeometryObjInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;

public class GeometryObjectAction extends AtomicAction implements Creatable,UndoRedoable{
	public static final int EDIT_SECTIONOBJECT_FORMAT = 125;
	
	private SimpleComponentLogic scLogic;
	private JetRpt2DGeometryObject areaObj;
	private GeometryObjInfo newInfo;
	private boolean isUndoable,isRedoable;
	
	public GeometryObjectAction(){
		super(-1);
	}
	
	/**
	 * Only type 1 fetches the logic helper; for any other type scLogic is left as it was.
	 */
	private void prepare(int actionType){
		this.actionType = actionType;
		switch(actionType){
		case 1://create
			   		scLogic = ObjectLogicFactory.getSimpleComponentLogic();
			   		break;
		default:
		}
		isUndoable = isRedoable = false;
	}
	
	public void prepareToCreate(GeometryObjInfo info){
		prepare(1);
		newInfo = info;
	}
	
	protected Object doAtomicAction(){
		switch(actionType){
		case 1://create
			create();
			break;
		case 4://edit
			edit();
			isUndoable = true;
			break;
		default:
		}
		return areaObj;
	}
	

	public void create() {
		// With null info, areaObj keeps its previous value, which is null if nothing was created
		// yet.
		if(newInfo!=null){
			areaObj = scLogic.createGeometryObject(newInfo);
		}
	}

	public Object getCreation() {
		return areaObj;
	}

	public void edit(){
		format();
	}

	public Object undo() {
		switch(actionType){
		case 4://edit
			undoFormat();
			break;
		default:
		}
		isUndoable=false;
		isRedoable=true;
		return areaObj;
	}

	/**
	 * This clears isRedoable but leaves isUndoable as doAtomicAction set it.
	 */
	public Object redo() {
		doAtomicAction();
		isRedoable=false;
		return areaObj;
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
	
	private void format(){
	}
	
	private void undoFormat(){
	}
}
