/*
 * Replaces a crosstab, chart or table with a newly created crosstab as one composite action. build
 * creates the crosstab at once and copies properties onto it. It then queues, in order: insertion
 * at the original's position in the same parent; the original's regular, browser and drill
 * filters; removal of the original; and, when the crosstab info names no dataset, the original's
 * dataset and dataInherit values. The converted object must also be a JetRptDataContainer, because
 * build casts it to one.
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
import jet.reportLogic.action.CrosstableAction;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.TransferCTInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ConvertToCTActionBuilder extends ConvertingActionBuilder {
	
	private IReport report;
	private JRObjectTemplate object;
	private int objType;
	private TransferCTInfo info;

	/**
	 * Wraps a copy of info in a new TransferCTInfo and marks its title object info as not updated,
	 * whereas the other constructor uses the given TransferCTInfo itself. An object of any other
	 * class is rejected with ActionBuilderException wrapping a ClassCastException.
	 */
	public ConvertToCTActionBuilder(Object report, Object convertObj, CrosstableInfo info) {
		this.report = (report == null ? null : (IReport)report);
		// objType is used only in the removal step of build.
		if (convertObj instanceof JetRptCTCrossTab)
			this.objType = 22;
		else if (convertObj instanceof JetRptChartPlatform)
			this.objType = 24;
		else if (convertObj instanceof JetRptNewTable)
			this.objType = 23;
		else throw new ActionBuilderException(new ClassCastException());
		this.object = (JRObjectTemplate)convertObj;
		this.info = new TransferCTInfo(info);
		this.info.setTitleObjInfoUpdated(false);
	}
	
	public ConvertToCTActionBuilder(Object report, Object convertObj, TransferCTInfo info) {
		this.report = (report == null ? null : (IReport)report);
		if (convertObj instanceof JetRptCTCrossTab)
			this.objType = 22;
		else if (convertObj instanceof JetRptChartPlatform)
			this.objType = 24;
		else if (convertObj instanceof JetRptNewTable)
			this.objType = 23;
		else throw new ActionBuilderException(new ClassCastException());
		this.object = (JRObjectTemplate)convertObj;
		this.info = info;
	}

	public Action build() {
		// Create CrossTable
		CrosstableAction ctAction = new CrosstableAction();
		ctAction.prepareToCreate(this.info.getCrosstableInfo(), this.info.getTitleObjInfo());
		// The crosstab is created now, during building, because its instance is the target of the
		// insert, filter and property actions that follow.
		ctAction.create();
		JetRptCTCrossTab ct = (JetRptCTCrossTab)ctAction.getCreation();
		this.fillProperties(this.object, ct);
		// Insert CrossTable
		OtherObjectAction ooAction = new OtherObjectAction();
		// Both the parent and the index are read now, before the original's removal is queued, so
		// the crosstab takes the original's place.
		ooAction.prepareToInsert(22, this.report, this.object.getParent(), ct, this.object.getIndexInChildren());
		this.getAction().addAtomicAction(ooAction);
		
		JetProperty dataset = ((JetRptDataContainer)this.object).dataSet;
		JetProperty isInherited = ((JetRptDataContainer)this.object).dataInherit;
		
		// Copy filter
		JetFilterExpression exp1, exp2, exp3;
		exp1 = ((JetFilterExpLogic)ObjectLogicFactory.getDataContainerLogic()).getJetFilterExpression((JetRptDataContainer)this.object);
		exp2 = ((JetFilterExpLogic)ObjectLogicFactory.getDataContainerLogic()).getBrowserJetFilterExpression((JetRptDataContainer)this.object, 4098);
		exp3 = ((JetFilterExpLogic)ObjectLogicFactory.getDataContainerLogic()).getDrillJetFilterExpression((JetRptDataContainer)this.object);
		JetRptView pageView = (JetRptView)this.getCurrentViewObj(report);
		DataContainerFilterAction dAction = new DataContainerFilterAction();
		// Any ActionException while preparing a filter copy is rethrown as ActionBuilderException,
		// abandoning the build.
		try {
			dAction.prepareToSet(ct, exp1);
			this.getAction().addAtomicAction(dAction);
		} catch (ActionException e) {
			throw new ActionBuilderException(e);
		}
		
		dAction = new DataContainerFilterAction();
		try {
			dAction.prepareToSetBrowserFilter(ct, exp2);
			this.getAction().addAtomicAction(dAction);
		} catch (ActionException e) {
			throw new ActionBuilderException(e);
		}		
		dAction = new DataContainerFilterAction();
		try {
			dAction.prepareToSetDrillFilter(ct, exp3);
			this.getAction().addAtomicAction(dAction);
		} catch (ActionException e) {
			throw new ActionBuilderException(e);
		}
		// Remove original DataContainer
		ooAction = new OtherObjectAction();
		ooAction.prepareToRemove(objType, this.report, this.object.getParent(), this.object);
		this.getAction().addAtomicAction(ooAction);
		
		// With no dataset in the crosstab info, the crosstab takes the original's dataset and
		// inheritance values read above, as unit strings edited in the current page view.
		if (this.info.getCrosstableInfo().getDataSet() == null) {	
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(pageView, ct, dataset.getName(), dataset.toUnitString(), dataset.isChangeByOther());
			this.getAction().addAtomicAction(pAction);
			
			pAction = new PropertyAction();
			pAction.prepareToEditProperty(pageView, ct, isInherited.getName(), isInherited.toUnitString(), isInherited.isChangeByOther());
			this.getAction().addAtomicAction(pAction);
		}
		return this.getAction();
	}
}
