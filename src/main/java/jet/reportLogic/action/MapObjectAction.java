package jet.reportLogic.action;

import java.util.Hashtable;

import jet.report.JetRptMap;
import jet.reportLogic.objectInfo.MapInfo;
import jet.reportLogic.objectLogic.MapLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.HashVector;

/**
 * Creates a map or reformats one. Only a format (4) becomes undoable.
 */
public class MapObjectAction extends AtomicAction implements Creatable, UndoRedoable {
    
    public static final int EDIT_SECTIONOBJECT_FORMAT = 125;

    private MapLogic mapLogic;
    private JetRptMap mapObj;
    private MapInfo newInfo, oldInfo;
    private boolean isRedoable, isUndoable;
    
    /**
     * Constructor
     *
    */    
    public MapObjectAction() {
        super(-1);
    }
    
    /**
     * Prepare to Map for a kind of Action base on the <code>actionType</code>
     * @param actionType 1 create, 4 edit
    */
    private void prepare(int actionType){
        this.actionType = actionType;
        // Both create (1) and format (4) need MapLogic. Any other type leaves mapLogic unchanged.
        switch (actionType) {
            case 1 :
            	mapLogic = ObjectLogicFactory.getMapLogic();
                break;
            case 4 :
                mapLogic = ObjectLogicFactory.getMapLogic();
                break;
            default :
                break;
        }
        isRedoable = false;
        isUndoable = false;
    }    
    /**
     * Prepare to create the <code>Map</code> Object.
     *
     * @param info the settings of the map, or <code>null</code> for the defaults.
    */
    public void prepareToCreate(MapInfo info){
        prepare(1);
        newInfo = info;
    }
    
    /**
     * Prepare to edit the <code>Map</code> Object.
     *
    */
    public void prepareToFormat(JetRptMap mapObj, MapInfo info) {
        prepare(4);
        this.mapObj = mapObj;
        newInfo = info;
        // The current settings are captured before formatting, so undoFormat can restore them.
        // newInfo must be non-null here.
        oldInfo = mapLogic.getMapInfo(mapObj);
        // When the data set changes, the conditional settings of the passed info are cleared in
        // place, so conditions built on the old data set are not carried over.
        if(!isEqualsDataSet(oldInfo, newInfo)){
            if(isExistedConditional(oldInfo)){
                newInfo.setConditionalSettings(null,null);
            }
        }
    }
    
    /**
     * Equal when both inherit, or when neither inherits and getDataSet returns the same reference
     * (==, not equals).
     */
    private boolean isEqualsDataSet(MapInfo info1, MapInfo  info2){
        if(info1.isInheritDataSet()){
            return info2.isInheritDataSet();
        }else{
            if(info2.isInheritDataSet()){
                return false;
            }else{
                return info1.getDataSet() == info2.getDataSet();
            }
        }
    }
    
    private boolean isExistedConditional(MapInfo info){
        Object[] obj = info.getConditionalSettings();
        if(obj == null) return false;
        // True only when element 0 (a HashVector) and element 1 (a Hashtable) are both non-null
        // and non-empty. The array needs at least two elements.
        if(obj[0] == null || ((HashVector)obj[0]).size()==0) return false;
        if(obj[1] == null || ((Hashtable)obj[1]).size()==0) return false;
        return true;
    }
       
  
    /**
     * Do the <code>MapObject</code> Atomic Action.
     *
     * @return the <code>MapObject</code> of the action.
    */
    @Override
    protected Object doAtomicAction() {
        switch (actionType) {
            case 1 :
                create();
                break;
            case 4 :
                edit();
                isUndoable = true;
                break;
            default :
                break;
        }
        // For create this is the newly built map, and for format it is the edited one.
        return mapObj;
    }
    
    
    /**
     * Create the <code>MapObject</code>
     *
    */
    @Override
    public void create() {
        // A null info makes createMapObject use its defaults.
        if(newInfo!=null){
            mapObj = mapLogic.createMapObject(newInfo);
        }else{
            mapObj = mapLogic.createMapObject();
        }
    }

    /**
     * Get the <code>MapObject</code> created by <code>this.create()</code>.
     *
     * @return the <code>MapObject</code> created.
    */
    @Override
    public Object getCreation() {
        return mapObj;
    }
    
    public void edit() {
        format();
    }

    /**
     * Undo the <code>MapObject</code> Atomic Action.
     *
     * @return the <code>MapObject</code> of the action.
    */
    @Override
    public Object undo() {
        // Only a format is reversed. For create, only the flags change.
        switch (actionType) {
            case 4 :
                undoFormat();
                break;
            default :
                break;
        }
        isUndoable = false;
        isRedoable = true;
        return mapObj;
    }
    
    /**
     * Redo the <code>MapObject</code> Atomic Action.
     *
     * @return the <code>MapObject</code> of the action.
    */
    @Override
    public Object redo() {
        // Re-runs the action. For a format this sets isUndoable again, while a create builds a new
        // map that replaces mapObj.
        doAtomicAction();
        isRedoable = false;
        return mapObj;
    }
    
    /**
     * Get the converse action of <code>MapObject</code>.
     *
    */
    @Override
    public AtomicAction getConverse() {
        return null;
    }
    
    /**
     * Get the <code>MapObject</code> could be undo or not.
     *
     * @return whether the <code>MapObject</code> Atomic Action can be undone. <br>
     * <code>true</code> is undoable, otherwise <code>false</code>.
    */
    @Override
    public boolean isUndoable() {
        return isUndoable;
    }
    
    /**
     * Get the <code>MapObject</code> could be redo or not.
     *
     * @return whether the <code>MapObject</code> Atomic Action can be redone. <br>
     * <code>true</code> is redoable, otherwise <code>false</code>.
    */
    @Override
    public boolean isRedoable() {
        return isRedoable;
    }
    
    private void format() {
        mapLogic.formatMap(mapObj, newInfo);
    }

    private void undoFormat() {
        mapLogic.formatMap(mapObj, oldInfo);
    }

}
