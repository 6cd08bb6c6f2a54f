/*
 * Replaces a crosstab, chart or new-style table with a new table that takes over its place,
 * position, dataset binding and filters. A constructor records the source's type code and the
 * table description. build() creates the table at once, copies position through fillProperties,
 * then appends atomic steps through getAction() in this order: insert the table, set the dataset
 * and inheritance properties, set the normal, browser and drill filters, remove the source.
 * Inserting before removing lets the table take the source's index within the same parent.
 */
package jet.reportLogic.builder;

import jet.controls.JetProperty;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.report.filter.JetFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ConvertToTableActionBuilder extends ConvertingActionBuilder
{
	private IReport report;
	private JRObjectTemplate object;
	private int objType;
	private TransferTableInfo info;

	public ConvertToTableActionBuilder( Object report, Object convertObj, TableInfo info )
	{
		// A null report stays null; any other object must be an IReport, or the cast throws
		// ClassCastException.
		this.report = report==null ? null : (IReport) report;
		// objType is the type code the final remove step needs. Any other class is rejected with
		// an ActionBuilderException wrapping a ClassCastException.
		if (convertObj instanceof JetRptCTCrossTab)
			objType = 22;
		else if (convertObj instanceof JetRptChartPlatform)
			objType = 24;
		else if (convertObj instanceof JetRptNewTable)
			objType = 23;
		else
			throw new ActionBuilderException(new ClassCastException());
		object = (JRObjectTemplate) convertObj;
		// A plain TableInfo is wrapped in a new TransferTableInfo so that build() can read table
		// and title details the same way for both constructors.
		this.info = new TransferTableInfo(info);
	}

	/**
	 * Takes a prepared TransferTableInfo and keeps it as given, without wrapping it again.
	 */
	public ConvertToTableActionBuilder( Object report, Object convertObj, TransferTableInfo info )
	{
		this.report = report==null ? null : (IReport) report;
		if (convertObj instanceof JetRptCTCrossTab)
			objType = 22;
		else if (convertObj instanceof JetRptChartPlatform)
			objType = 24;
		else if (convertObj instanceof JetRptNewTable)
			objType = 23;
		else
			throw new ActionBuilderException(new ClassCastException());
		object = (JRObjectTemplate) convertObj;
		this.info = info;
	}

	@Override
	public Action build()
	{
		// The table is created here through create() and getCreation() instead of being appended
		// as an atomic step, so the object already exists for fillProperties and for the steps
		// that refer to it.
		TableAction tAction = new TableAction();
		tAction.prepareToCreate( info.getTableInfo(), info.getTitleObjInfo() );
		tAction.create();
		JetRptNewTable table = (JetRptNewTable) tAction.getCreation();
		fillProperties(object, table);
		OtherObjectAction ooAction = new OtherObjectAction();
		// 23 is the code the constructors give a new-style table. The table goes in at the
		// source's current index under the same parent.
		ooAction.prepareToInsert( 23, report, object.getParent(), table, object.getIndexInChildren() );
		getAction().addAtomicAction( ooAction );
		JetProperty dataset = ((JetRptDataContainer) object).dataSet;
		JetProperty isInherited = ((JetRptDataContainer) object).dataInherit;
		// The filter expressions and the current view are taken from the source while building,
		// before any appended step has run.
		JetFilterExpression exp1 = ((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).getJetFilterExpression((JetRptDataContainer) object);
		JetFilterExpression exp2 = ((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).getBrowserJetFilterExpression((JetRptDataContainer) object, 4098);
		JetFilterExpression exp3 = ((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).getDrillJetFilterExpression((JetRptDataContainer) object);
		JetRptView view = (JetRptView) getCurrentViewObj( report );
		PropertyAction pAction = new PropertyAction();
		pAction.prepareToEditProperty( view, table, dataset.getName(), dataset.toUnitString(), dataset.isChangeByOther() );
		getAction().addAtomicAction( pAction );
		pAction = new PropertyAction();
		pAction.prepareToEditProperty( view, table, isInherited.getName(), isInherited.toUnitString(), isInherited.isChangeByOther() );
		getAction().addAtomicAction( pAction );

		// If a prepare call throws ActionException, it is rethrown as ActionBuilderException.
		// build() then stops without that step or any later one, including the removal.
		DataContainerFilterAction dAction = new DataContainerFilterAction();
		try
		{
			dAction.prepareToSet( table, exp1 );
			getAction().addAtomicAction( dAction );
		}
		catch( ActionException e )
		{
			// error in set DataContainerFilterAction
			throw new ActionBuilderException( e );
		}

		dAction = new DataContainerFilterAction();
		try
		{
			dAction.prepareToSetBrowserFilter( table, exp2 );
			getAction().addAtomicAction( dAction );
		}
		catch( ActionException e )
		{
			// error in set DataContainerFilterAction
			throw new ActionBuilderException( e );
		}

		dAction = new DataContainerFilterAction();
		try
		{
			dAction.prepareToSetDrillFilter( table, exp3 );
			getAction().addAtomicAction( dAction );
		}
		catch( ActionException e )
		{
			// error in set DataContainerFilterAction
			throw new ActionBuilderException( e );
		}

		// Removal is appended last, after the table has been inserted and given the source's data
		// settings.
		ooAction = new OtherObjectAction();
		ooAction.prepareToRemove( objType, report, object.getParent(), object );
		getAction().addAtomicAction( ooAction );

		return getAction();
	}
}
