/*
 * Replaces a drilled object with a new detail table built from the label, mapping-name and
 * column-name arrays. For a table group it removes the enclosing table; for a group panel it
 * removes the enclosing section; for a crosstab it removes the crosstab itself. When the removed
 * section sits directly in the report body, it also adds a page panel copied from the section's
 * page, plus page start and end controllers. The new table takes the removed object's data
 * inheritance, dataset and x/y, and is inserted into the same parent at the recorded index. All
 * steps are queued in order on the shared Action.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PageContorllerAction;
import jet.reportLogic.action.PagePanelAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.TableLogic;

/**
 * 1,数据源变换
 * 		这个数据源是Crosstab,Section,Table 3种
 * 2,数据容器是哪个
 * 		把容器里面东西都清掉
 */
public class DrillToDetailActionBuilder extends DrillingActionBuilder {

	private IReport report;
	private Object drillObj;
	private String[] detailLables;
	private String[] detailMappingNames;
	private String[] detailBLColumnNames;
	private JetFilterExpression expression;
	private CvIExpression cvIexp = new CvIExpression();
	/**
	 * With a null iExp the expression stays null, and build() adds no filter.
	 */
	public DrillToDetailActionBuilder(Object report,Object obj, String[] detailLabels, String[] detailMappingNames, String[] detailBLColumnNames,IExpression iExp) throws ConditionException {
		super(11);
		this.report = report == null ? null: (IReport) report;
		drillObj = obj;
		this.detailLables =detailLabels;
		this.detailMappingNames=detailMappingNames;
		this.detailBLColumnNames=detailBLColumnNames;
		if(iExp!=null)
			this.expression = cvIexp.cvIExpresstion(iExp);
	}

	@Override
	public Action build() {
		//new 工厂创建一个Note Table
		TableLogic tableLogic = ObjectLogicFactory.getTableLogic();
		JetRptNewTable table = null;
		JetContainable parent = null;
		DataContainerFilterAction filterAction = null;
		OtherObjectAction otherObjAction = null;
		table = tableLogic.createTable(this.detailLables,this.detailMappingNames,this.detailBLColumnNames);
		// If drillObj matches none of the three branches, parent stays null and index stays 0 when
		// the insert below is prepared.
		int index = 0;
		if(drillObj instanceof JetRptTableGroup){ //如果是tablegroup还要取到的是父亲那个新table，而不是originTable 
			otherObjAction = new OtherObjectAction();
			// The enclosing table is found by climbing parents, so the whole table is replaced
			// rather than just the group.
			JetRptNewTable oldTable = getTableComp((JetRptObject)drillObj);
			index = oldTable.getIndexInChildren();
			parent = oldTable.getParent();
			otherObjAction.prepareToRemove(23, report, parent, oldTable);
			getAction().addAtomicAction(otherObjAction);	
			//赋予相对一个datacontainer的属性和行为
			table.dataInherit.set(oldTable.dataInherit.get());
			table.dataSet.setObject(oldTable.dataSet.getObject());
			table.x.set(oldTable.x.get());
			table.y.set(oldTable.y.get());
		}else if(drillObj instanceof JetRptGroupPanel){
			otherObjAction = new OtherObjectAction();
			//删除这个Section
			JetRptSectionObject sectionObj = getSection((JetRptObject)drillObj);
			index = sectionObj.getIndexInChildren();
			parent = sectionObj.getParent();
			otherObjAction.prepareToRemove(19, report, parent, sectionObj);
			getAction().addAtomicAction(otherObjAction);		
			//如果parent是ReportBody，（必须），要增加新的page面板，PageStartController,PageEndController
			if(parent instanceof JetRptReportBody){
				//头道控制器，尾道控制器
				JetRptSectionPagePanel sectionpage = sectionObj.getPage();
				
				PagePanelAction ppAction = new PagePanelAction();
				ppAction.prepareToCreate(false,false);
				JetRptPagePanel pagePanel = (JetRptPagePanel)ppAction.getCreation();
				// The new page panel takes its properties from the removed section's own page.
				JetObject.copyProperties(pagePanel,sectionpage);
				
				ppAction = new PagePanelAction();
				ppAction.prepareToAdd(report, pagePanel);
				getAction().addAtomicAction(ppAction);
				
				JetRptPageStart pageStart = new JetRptPageStart();
				JetRptPageEnd pageEnd = new JetRptPageEnd();
				pageStart.pageReference.setObject(pagePanel);
				pageEnd.pageReference.setObject(pagePanel);
				
				PageContorllerAction pcAction = new PageContorllerAction();
				// Index goes up after the start controller, so the end controller is placed one
				// slot later. If inserts shift later children, a section at index 2 gives start at
				// 2 and end at 3. The table inserted later at 3 then pushes the end controller to
				// 4, leaving the table between the two controllers.
				pcAction.prepareToInsert(parent, pageStart,index++);
				getAction().addAtomicAction(pcAction);
				
				pcAction = new PageContorllerAction();
				pcAction.prepareToInsert(parent, pageEnd,index);
				getAction().addAtomicAction(pcAction);
				
			}
			//赋予相对一个datacontainer的属性和行为
			table.dataInherit.set(sectionObj.dataInherit.get());
			table.dataSet.setObject(sectionObj.dataSet.getObject());
			table.x.set(sectionObj.x.get());
			table.y.set(sectionObj.y.get());
		}else if(drillObj instanceof JetRptCTCrossTab){	
			otherObjAction = new OtherObjectAction();
			//删除这个CrossTab
			index = ((JetRptObject)drillObj).getIndexInChildren();
			parent = ((JetObject) drillObj).getParent();
			otherObjAction.prepareToRemove(22, report, parent, drillObj);
			getAction().addAtomicAction(otherObjAction);
			//赋予相对一个datacontainer的属性和行为
			table.dataInherit.set(((JetRptDataContainer)drillObj).dataInherit.get());
			table.dataSet.setObject(((JetRptDataContainer)drillObj).dataSet.getObject());
			table.x.set(((JetRptDataContainer)drillObj).x.get());
			table.y.set(((JetRptDataContainer)drillObj).y.get());

		}
		//拿parent来设置这个note table
		otherObjAction = new OtherObjectAction();
		otherObjAction.prepareToInsert(23, report, parent, table, index);
		getAction().addAtomicAction(otherObjAction);

		if(this.expression != null){
			filterAction = new DataContainerFilterAction();
			try {
				// The filter is set as the table's ordinary filter through prepareToSet, not as a
				// drill filter.
				filterAction.prepareToSet(table, this.expression);
			} catch (ActionException e) {
				throw new ActionBuilderException(e);
			}
			getAction().addAtomicAction(filterAction);
		}
		return getAction();
	}
	/**
	 * Climbs parents until a section is reached, returning the starting object if it is already a
	 * section.
	 */
	private JetRptSectionObject getSection(JetRptObject obj){
		while (!(obj instanceof JetRptSectionObject)) {
			obj = (JetRptObject) obj.getParent();
		}
		return (JetRptSectionObject)obj;
	}
	private JetRptNewTable getTableComp(JetRptObject obj){
		while(!(obj instanceof JetRptNewTable)) {
			obj = (JetRptObject) obj.getParent();
		}
		return (JetRptNewTable)obj;
	}




}
