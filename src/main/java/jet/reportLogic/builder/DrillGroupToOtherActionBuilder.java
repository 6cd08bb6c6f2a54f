/*
 * Builds an action that drills a group to another field. For a group inside a table, it queues a
 * table drill on the enclosing table. For any other group, it queues a group-panel drill. Either
 * branch can also queue a drill filter. For a table group the filter targets the enclosing table.
 * For a plain group it targets the nearest ancestor that is a section or a table, found by walking
 * getParent(). The four-argument constructor leaves the filter off; the five-argument one converts
 * the expression and turns the filter on.
 */
package jet.reportLogic.builder;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportLogic.action.GroupPanelAction;
import jet.reportLogic.action.TableAction;

public class DrillGroupToOtherActionBuilder extends DrillingActionBuilder {

	private IReport report;
	private JetRptGroupPanel group;
	private String name;
	private String BLName;
	private JetFilterExpression expression;
	private boolean withDrillFilter = false;
	
	public DrillGroupToOtherActionBuilder(Object report,Object group, String toMappingName, String toBLName) throws ConditionException {
		super(10);
		this.report = report == null ? null: (IReport) report;
		this.group = (JetRptGroupPanel) group;
		this.name = toMappingName;
		this.BLName = toBLName;
	}	
	public DrillGroupToOtherActionBuilder(Object report,Object group, String toMappingName, String toBLName,IExpression iExp) throws ConditionException {
		super(10);
		this.report = report == null ? null: (IReport) report;
		this.group = (JetRptGroupPanel) group;
		this.name = toMappingName;
		this.BLName = toBLName;
		this.expression =new CvIExpression().cvIExpresstion(iExp);
		// The flag is set without checking iExp, so build() adds a filter action with whatever the
		// conversion returned.
		this.withDrillFilter = true;
		
	}
	@Override
	public Action build() {
		DataContainerFilterAction filterAction = null;
		// A table group is drilled through the enclosing table rather than the group panel, and
		// that table also receives the filter.
		if(this.group instanceof JetRptTableGroup){
			TableAction tableAction = new TableAction();
			JetRptNewTable table = getNewTable(this.group);
			tableAction.prepareToDrillGroup(table,this.group, name,BLName);
			getAction().addAtomicAction(tableAction);
			if(withDrillFilter){
				filterAction = new DataContainerFilterAction();
				try {
					filterAction.prepareToSetDrillFilter(table, this.expression);
				} catch (ActionException e) {
					throw new ActionBuilderException(e);
				}
				getAction().addAtomicAction(filterAction);
			}
		}else{
			GroupPanelAction gAction=new GroupPanelAction();
			gAction.prepareToDrillToOther(this.group,name, BLName);
			getAction().addAtomicAction(gAction);
			if(withDrillFilter){
				filterAction = new DataContainerFilterAction();
				try {
					// A plain group's filter goes on its containing section or table, not on the
					// group itself.
					filterAction.prepareToSetDrillFilter(getSection(group), this.expression);
				} catch (ActionException e) {
					throw new ActionBuilderException(e);
				}
				getAction().addAtomicAction(filterAction);
			}
		}

		return getAction();
	}
	/**
	 * Climbs parents until a section or a table is reached; the starting object is returned
	 * unchanged if it already is one.
	 */
	private JetRptDataContainer getSection(JetRptObject obj){
		while (!(obj instanceof JetRptSectionObject) && !(obj instanceof JetRptNewTable)) {
			obj = (JetRptObject) obj.getParent();
		}
		return (JetRptDataContainer)obj;
	}
	/**
	 * Climbs parents until a new-style table is reached, returning the starting object itself if
	 * it is one.
	 */
	private JetRptNewTable getNewTable(JetRptObject obj){
		while(!(obj instanceof JetRptNewTable)) {
			obj = (JetRptObject) obj.getParent();
		}
		return (JetRptNewTable)obj;
	}

	

}
