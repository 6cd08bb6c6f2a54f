/*
 * Builds the removal of a data set from its report set. The constructor refuses the removal when
 * the data set still has containers.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.DataSetAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;

public class RemoveDataSetActionBuilder extends RemovingActionBuilder{
    
    private JetObject rptSet;
    private JetRptDataSet dataSet;
    
    public RemoveDataSetActionBuilder(Object rptSet, Object dataSet){
        this.rptSet = (JetObject)rptSet;
        this.dataSet = (JetRptDataSet)dataSet;
      // A null or empty result from getDataContainers allows the removal. Any container makes
      // construction fail, so build is never reached for a data set in use. The exception is
      // thrown from a constructor with no throws clause, so ActionBuilderException is unchecked.
      Vector v = ObjectLogicFactory.getDataSetLogic().getDataContainers(this.dataSet);
      if(v != null && v.size() > 0){
          throw new ActionBuilderException("Can not remove dataset because it is in use.");
      }
  }
    public Action build(){
        DataSetAction dAction = new DataSetAction();
        dAction.prepareToRemove(rptSet, dataSet);
        getAction().addAtomicAction(dAction);
        return getAction();
    }
}
