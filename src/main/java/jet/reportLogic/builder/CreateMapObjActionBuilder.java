/*
 * Builds a creation action for a map object: build wraps the stored MapInfo in one
 * MapObjectAction, appends it to the Action inherited from CreatingActionBuilder and returns that
 * same Action.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.MapObjectAction;
import jet.reportLogic.objectInfo.MapInfo;

public class CreateMapObjActionBuilder extends CreatingActionBuilder {
    
    private MapInfo info;
    
    public CreateMapObjActionBuilder(MapInfo info){
        this.info = info;
    }
    
    public Action build() {
        MapObjectAction sAction = new MapObjectAction();
        if (info != null) {
            sAction.prepareToCreate(info);
        } else {
            sAction.prepareToCreate(null);
        }
        
        getAction().addAtomicAction(sAction);
        return this.getAction();
    }

}
