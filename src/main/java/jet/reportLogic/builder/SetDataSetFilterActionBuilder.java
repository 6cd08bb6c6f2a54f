/*
 * Queues a filter or prefilter change on a JetRptDataSet as one DataSetAction. The three-argument
 * constructor with isPreFilter false unwraps an IExpressionInfo to its IExp. The prefilter path
 * keeps the IExpressionInfo itself, which build() casts back before calling prepareToSetPreFilter.
 */
package jet.reportLogic.builder;

import jet.dataengine.api.expression.ConditionException;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.DataSetAction;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportset.JetRptDataSet;

public class SetDataSetFilterActionBuilder extends EditingActionBuilder{
	
	private JetRptDataSet dataSet;
	/**
	 * Holds an IExpressionInfo when isPrefilter is true, otherwise whatever filter object was
	 * given; null passes through to the action in both cases.
	 */
	private Object expression;
	private boolean isPrefilter = false;
	
	public SetDataSetFilterActionBuilder( Object dataSet, Object expression) throws ConditionException {
		
		this.dataSet = ( JetRptDataSet )dataSet;
		
		if( expression == null )			
			this.expression = null;		
		else
			this.expression = expression;			
	}

	public SetDataSetFilterActionBuilder( Object dataSet, Object expinfo, boolean isPreFilter) throws ConditionException {
		
		this.dataSet = ( JetRptDataSet)dataSet;
		isPrefilter = isPreFilter;
		if( expinfo == null )
			expression = null;		
		else if (isPreFilter){		
			expression = expinfo;			
		}else
			expression = ((IExpressionInfo)expinfo).getIExp();			
	}
		
	public Action build(){
					
		DataSetAction dAction = new DataSetAction();	
		if (isPrefilter )
			dAction.prepareToSetPreFilter(dataSet, ( IExpressionInfo )expression );
		else
			dAction.prepareToSetFilter( dataSet, expression );
		
		getAction().addAtomicAction( dAction );			
		return getAction();
	}
}
