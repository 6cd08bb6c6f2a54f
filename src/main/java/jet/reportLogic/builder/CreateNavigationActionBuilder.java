/*
 * Builds a creation action for a navigation control object: build prepares one ControlObjAction
 * with kind 3 and the stored order types, then appends it to the inherited Action.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ControlObjAction;

public class CreateNavigationActionBuilder extends CreatingActionBuilder {
    private int[] orderTypes;


    public CreateNavigationActionBuilder(int[] orderTypes){
        this.orderTypes = orderTypes;
    }

    public Action build() {
        ControlObjAction atomic = new ControlObjAction();
        // 3: navigation control object
        atomic.prepareToCreate(3, orderTypes);
        getAction().addAtomicAction(atomic);
        return this.getAction();
    }

}
