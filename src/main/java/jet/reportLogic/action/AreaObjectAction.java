/*
 * Atomic action that creates an area object from an AreaInfo through the map logic and tracks its
 * own undo and redo flags. prepareToCreate must run before doAtomicAction; it sets action type 1,
 * fetches the MapLogic and resets both flags.
 */
package jet.reportLogic.action;

import jet.report.JetRptArea;
import jet.reportLogic.objectInfo.AreaInfo;
import jet.reportLogic.objectLogic.MapLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class AreaObjectAction
    extends AtomicAction implements Creatable, UndoRedoable{

    public static final int EDIT_SECTIONOBJECT_FORMAT = 125 ;

    //Creat ==> 1
    //edit : format ==> 4
    private MapLogic mapLogic ;
    private JetRptArea areaObj ;
    private AreaInfo newInfo ;

    //undo/redo state of this action
    private boolean isRedoable ;
    private boolean isUndoable ;


    public AreaObjectAction() {
        // Action type -1 matches no case, so doAtomicAction does nothing and returns null until a
        // type is set.
        super(-1);
    }

    private void prepare(int actionType){
        this.actionType = actionType;
        switch(actionType){
            case 1 :
              mapLogic = ObjectLogicFactory.getMapLogic();
              break;
        }
        isRedoable = false ;
        isUndoable = false ;
    }

    public void prepareToCreate(AreaInfo info){
        prepare(1);
        newInfo = info ;
    }

    protected Object doAtomicAction(){
      switch(actionType){
        case 1 :
          create();
          break;
        case 4 :
          edit();
          // Only this path marks the action undoable; creation leaves isUndoable false, so an
          // Action containing a creation cannot be undone.
          isUndoable = true ;
          break;
      }
      return areaObj;
    }

    public void create(){
    	// With no info set, areaObj keeps its previous value, which is null on a fresh instance.
    	if (newInfo != null){
    		areaObj = mapLogic.createAreaObject(newInfo);
    	}
    }

    public Object getCreation(){
      return areaObj;
    }

    public void edit(){
		  format();
    }

    public Object undo(){
      switch(actionType){
        case 4 :
          undoFormat();
          break;
      }
      isUndoable = false;
      isRedoable = true;
      return areaObj;
    }

    public Object redo(){
			doAtomicAction();
      isRedoable = false;
      return areaObj;
    }

	public AtomicAction getConverse(){
		return null;
	}

    public boolean isUndoable(){
      return isUndoable;
    }

    public boolean isRedoable(){
      return isRedoable;
    }

    private void format(){

    }

    private void undoFormat(){

    }
}
