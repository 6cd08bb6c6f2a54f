/*
 * Builds an action that adds a data set to a report set, by preparing one DataSetAction and adding
 * it to the builder's action.
 */
package jet.reportLogic.builder;

import jet.controls.JetObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.DataSetAction;
import jet.reportset.JetRptDataSet;

/**
 * AddDataSet Action Builder
 * **/

public class AddDataSetActionBuilder extends InsertingActionBuilder {
	private JetObject rptSet;
	private JetRptDataSet dataSet;
	
	public AddDataSetActionBuilder(Object rptSet, Object dataSet){
		this.rptSet = (JetObject)rptSet;
		this.dataSet = (JetRptDataSet)dataSet;
	}

	/**
	 * Each call adds one more DataSetAction to the same action returned by getAction.
	 */
	public Action build() {
		DataSetAction dAction = new DataSetAction();
		dAction.prepareToAdd(rptSet, dataSet);
		getAction().addAtomicAction(dAction);
		return getAction();
	}

}
