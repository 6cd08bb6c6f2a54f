/*
 * Replaces a crosstab, chart or new-style table with a new chart that takes over its place,
 * position, dataset binding and filters. The constructor records the source's type code. build()
 * creates the chart at once, copies position through fillProperties, then appends atomic steps
 * through getAction() in this order: insert the chart, set the dataset and inheritance properties,
 * set the three filters, remove the source. Because the insert is appended before the removal, the
 * chart can take the source's index.
 */
package jet.reportLogic.builder;

import chart.ChartDefinition;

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
import jet.reportLogic.action.ChartAction;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ConvertToChartActionBuilder extends ConvertingActionBuilder
{
	private IReport report;
	private JRObjectTemplate object;
	private int objType;
	private ChartDefinition cd;
	private String cssName;
	private boolean isURL;
	private GroupInfo categoryGpInfo;
	private GroupInfo seriesGpInfo;

	public ConvertToChartActionBuilder( Object report, Object convertObj, ChartDefinition cd
			, GroupInfo categoryGpInfo, GroupInfo seriesGpInfo
			, String cssName, boolean isURL )
	{
		// A null report stays null; any other object must be an IReport, or the cast throws
		// ClassCastException.
		this.report = report==null ? null : (IReport) report;
		// objType is the type code the final remove step needs. Any object outside these three
		// classes is rejected with an ActionBuilderException wrapping a ClassCastException.
		if (convertObj instanceof JetRptCTCrossTab)
			objType = 22;
		else if (convertObj instanceof JetRptChartPlatform)
			objType = 24;
		else if (convertObj instanceof JetRptNewTable)
			objType = 23;
		else
			throw new ActionBuilderException(new ClassCastException());
		object = (JRObjectTemplate) convertObj;
		this.cd = cd;
		this.cssName = cssName;
		this.isURL = isURL;
		this.categoryGpInfo = categoryGpInfo;
		this.seriesGpInfo = seriesGpInfo;
	}

	@Override
	public Action build()
	{
		// The chart is made here through create() and getCreation() instead of being appended as
		// an atomic step. That way the object already exists for fillProperties and for the
		// insert, property and filter steps that refer to it.
		ChartAction cAction = new ChartAction();
		cAction.prepareToCreate( cd, categoryGpInfo, seriesGpInfo
				, cssName, isURL );
		cAction.create();
		JetRptChartPlatform chart = (JetRptChartPlatform) cAction.getCreation();
		fillProperties(object, chart);
		OtherObjectAction ooAction = new OtherObjectAction();
		// 24 is the same code the constructor gives a chart, and the chart is placed at the
		// source's current index under the same parent.
		ooAction.prepareToInsert( 24, report, object.getParent(), chart, object.getIndexInChildren() );
		getAction().addAtomicAction( ooAction );
		JetProperty dataset = ((JetRptDataContainer) object).dataSet;
		JetProperty isInherited = ((JetRptDataContainer) object).dataInherit;
		// The three filter expressions and the current view are fetched while building, before any
		// appended step has run.
		JetFilterExpression exp1 = ((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).getJetFilterExpression((JetRptDataContainer) object);
		JetFilterExpression exp2 = ((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).getBrowserJetFilterExpression((JetRptDataContainer) object, 4098);
		JetFilterExpression exp3 = ((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).getDrillJetFilterExpression((JetRptDataContainer) object);
		JetRptView view = (JetRptView) getCurrentViewObj( report );
		PropertyAction pAction = new PropertyAction();
		pAction.prepareToEditProperty( view, chart, dataset.getName(), dataset.toUnitString(), dataset.isChangeByOther() );
		getAction().addAtomicAction( pAction );
		pAction = new PropertyAction();
		pAction.prepareToEditProperty( view, chart, isInherited.getName(), isInherited.toUnitString(), isInherited.isChangeByOther() );
		getAction().addAtomicAction( pAction );

		// If a prepare call throws ActionException, it is rethrown as ActionBuilderException.
		// build() then ends without that step or any later one, including the removal.
		DataContainerFilterAction dAction = new DataContainerFilterAction();
		try
		{
			dAction.prepareToSet( chart, exp1 );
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
			dAction.prepareToSetBrowserFilter( chart, exp2 );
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
			dAction.prepareToSetDrillFilter( chart, exp3 );
			getAction().addAtomicAction( dAction );
		}
		catch( ActionException e )
		{
			// error in set DataContainerFilterAction
			throw new ActionBuilderException( e );
		}

		// Removal is appended last, after the chart has been inserted and given the source's data
		// settings.
		ooAction = new OtherObjectAction();
		ooAction.prepareToRemove( objType, report, object.getParent(), object );
		getAction().addAtomicAction( ooAction );

		return getAction();
	}
}
