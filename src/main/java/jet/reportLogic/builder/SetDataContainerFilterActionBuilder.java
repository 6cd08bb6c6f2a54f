/*
 * Queues one filter or sort change on a report data container as a DataContainerFilterAction
 * inside the builder's action. The constructors cast the untyped arguments and reject containers
 * whose used data set has type 3, except in browser mode. They also convert an IExpression into a
 * JetFilterExpression with CvIExpression, so conversion failures surface as ConditionException at
 * construction rather than in build(). build() then picks one of four prepare calls from the
 * isBrowser, isSort and isDrillFilter flags and wraps any ActionException in
 * ActionBuilderException.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class SetDataContainerFilterActionBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptDataContainer dataContainer;
	/**
	 * Converted filter; null means no filter, and it stays null in browser sort mode, where sorts
	 * is used instead.
	 */
	private JetFilterExpression expression;
	/**
	 * Raw sort list, set only when both isBrowser and isSort are true.
	 */
	private Vector sorts;
	private boolean isBrowser;
	private boolean isSort;
	/**
	 * Only the four-argument constructor sets this; the five-argument one leaves it false, so
	 * browser builders never take the drill path.
	 */
	private boolean isDrillFilter;
	
	public SetDataContainerFilterActionBuilder( Object report, Object dataContainer,Object expression) throws ConditionException {
		// Non-browser, non-drill builder, so build() ends in prepareToSet.
		this( report, dataContainer, expression,  false);
	}
	
	public SetDataContainerFilterActionBuilder( Object report, Object dataContainer,Object expression, boolean isDrillFilter) throws ConditionException {
		
		this.report = report == null ? null : ( IReport )report;
		this.dataContainer = ( JetRptDataContainer )dataContainer;
		
		this.isDrillFilter = isDrillFilter;
		
		// dataset type 3 is an HDS data set
		if( ObjectLogicFactory.getDataContainerLogic().getUsedDataSet( this.dataContainer ).getDatasetType() == 3 )			
			throw new UnsupportedOperationException( "The data container is based on HDS data set. Now, not support it." );
		
		if( expression == null )			
			this.expression = null;		
		else{
			CvIExpression cv = new CvIExpression();					
			this.expression = cv.cvIExpresstion( ( IExpression )expression );
		}
	}
	
	
	public SetDataContainerFilterActionBuilder( Object report, Object dataContainer,Object expression,  boolean isBrowser, boolean isSort) throws ConditionException {
		
		this.report = report == null ? null : ( IReport )report;
		this.dataContainer = ( JetRptDataContainer )dataContainer;
		
		// dataset type 3 is an HDS data set
		if( !isBrowser && ObjectLogicFactory.getDataContainerLogic().getUsedDataSet( this.dataContainer ).getDatasetType() == 3 )			
			throw new UnsupportedOperationException( "The data container is based on HDS data set. Now, not support it." );
		
		// In browser sort mode the third argument is taken as a Vector of sorts and not converted;
		// every other combination treats it as an IExpression, with null kept as null.
		if( isBrowser && isSort )
			sorts = ( Vector )expression;
		else if( expression == null )			
			this.expression = null;		
		else{
			CvIExpression cv = new CvIExpression();					
			this.expression = cv.cvIExpresstion( ( IExpression )expression );
		}
		
		this.isBrowser = isBrowser;
		this.isSort = isSort;
	}	

	/**
	 * Flags are checked in the order browser sort, browser filter, drill filter, plain filter, and
	 * each call that does not throw adds one DataContainerFilterAction before returning the
	 * action.
	 */
	public Action build(){
				
		if( isBrowser ){
			
			if( isSort ){
				DataContainerFilterAction dAction = new DataContainerFilterAction();	
				try{
					dAction.prepareToSetBrowserSort( dataContainer, sorts );
				}catch( ActionException e ){
					// build() declares no checked exceptions, so the ActionException is rethrown
					// wrapped in ActionBuilderException.
					throw new ActionBuilderException( e );
				}
				getAction().addAtomicAction( dAction );
			}else{
				DataContainerFilterAction dAction = new DataContainerFilterAction();	
				try{
					dAction.prepareToSetBrowserFilter( dataContainer, expression );
				}catch( ActionException e ){
					throw new ActionBuilderException( e );
				}
				getAction().addAtomicAction( dAction );
			}
			
		}else{
			DataContainerFilterAction dAction = new DataContainerFilterAction();		
			
			if( isDrillFilter ){
				try{
					dAction.prepareToSetDrillFilter( dataContainer, expression );	
				}catch( ActionException e ){
					throw new ActionBuilderException( e );
				}
			}else{
				try{
					dAction.prepareToSet( dataContainer, expression );
				}catch( ActionException e ){
					throw new ActionBuilderException( e );
				}
			}
			getAction().addAtomicAction( dAction );
		}
			
		return getAction();
	}
}
