/*
 * Creates a GMap report object from a GMapInfo, or reformats an existing one and can undo that by
 * reapplying the formatting it had before. prepareToFormatGroup reads the current info through
 * GMapLogic when it is called, so it must be called before doAtomicAction changes the map. redo
 * simply runs doAtomicAction again.
 */
package jet.reportLogic.action;

import jet.report.gmap.JetRptGMap;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectLogic.GMapLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class GMapObjectAction extends AtomicAction implements Creatable,Editable,UndoRedoable{
	private GMapLogic gmapLogic;
	
	private JetRptGMap gMap;
	private GMapInfo newInfo;
	/**
	 * Captured in prepareToFormatGroup, before any change; undo reapplies it.
	 */
	private GMapInfo oldInfo;
	private boolean isUndoable,isRedoable;
	
	public GMapObjectAction(){
		super(-1);
	}
	
	private void prepare(int actionType){
		this.actionType = actionType;
		switch(actionType){
		case 1://create
			   gmapLogic = ObjectLogicFactory.getGMapLogic();
			   break;
		case 4://edit
			   gmapLogic = ObjectLogicFactory.getGMapLogic();
			   break;	   
		default:
		}
		isUndoable = isRedoable = false;
	}
	
	public void prepareToCreate(GMapInfo info){
		prepare(1);
		newInfo = info;
	}
	
	public void prepareToFormatGroup(JetRptGMap gmap,GMapInfo info){
		prepare(4);
		this.gMap = gmap;
		this.newInfo = info;
		this.oldInfo = gmapLogic.getGMapInfo(gMap);
	}

	protected Object doAtomicAction(){
		switch(actionType){
		case 1://create
			create();
			break;
		case 4://edit
			edit();
			isUndoable = true;isRedoable=false;
			break;
		default:
		}
		return gMap;
	}
	
	
    public void create() {
    	// A null info gives a default-constructed JetRptGMap rather than going through GMapLogic.
    	if(newInfo!=null){
    		gMap = gmapLogic.createGMap(newInfo);
    	}else gMap = new JetRptGMap();
    }

    public JetRptGMap getCreation(){
    	return gMap;
    }
    
    public void edit() {
    	gmapLogic.formatGMap(gMap, newInfo);
    }
    
	public Object undo() {
		switch(actionType){
		case 4://edit
			undoFormat();
			break;
		default:
		}
		// The flags flip even for a create, though nothing is reverted in that case.
		isUndoable=false;
		isRedoable=true;
		return gMap;
	}

	public Object redo() {
		doAtomicAction();
		isRedoable=false;
		isUndoable=true;
		return gMap;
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
	
	private void undoFormat(){
		gmapLogic.formatGMap(gMap, oldInfo);
	}

}
