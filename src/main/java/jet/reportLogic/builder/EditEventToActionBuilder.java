/*
 * Builds an action that edits an object's event-to-action list by passing the report, the object,
 * the passive flag and the list to one EventAction queued on the builder's Action. The public
 * constructor is always passive and accepts only data containers. The protected one also allows
 * active objects but rejects a chart when not passive. Both throw IllegalAccessError for a null
 * list.
 */
package jet.reportLogic.builder;

import java.util.List;

import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartComponent;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.EventAction;
import jet.reportLogic.objectInfo.EventToActionInfo;

/**
 * 编辑Event to Action List（EtoAList）
 */
public class EditEventToActionBuilder extends EditingActionBuilder {
	
	IReport originalReport;
	/**
	 * 被编辑的对象
	 */
	JetRptObject editObject;
	/**
	 * 是否被动；主动对象不支持Chart
	 */
	private boolean isPassive = false;
	/**
	 * 被编辑对象中的EtoA列表
	 */
	private List<EventToActionInfo> e2aInfos;

	/**
	 * 以被动对象创建
	 * 
	 * @param orgReport
	 * @param editObject 被编辑的对象
	 * @param e2aInfos 被编辑对象中的EtoA列表
	 */
	public EditEventToActionBuilder(IReport orgReport,JetRptDataContainer editObject,List<EventToActionInfo> e2aInfos){
		this(orgReport,editObject,true,e2aInfos);
	}
	
	/**
	 * The null check runs before any field is assigned; the chart check runs after, so a rejected
	 * chart never reaches build().
	 */
	protected EditEventToActionBuilder(IReport orgReport,JetRptObject editObject,boolean isPassive,List<EventToActionInfo> e2aInfos) {
		super();
		if(e2aInfos == null)
			throw new IllegalAccessError("Error parameters on E(M)toAInfo");
		this.originalReport  = orgReport;
		this.editObject = editObject;
		this.isPassive = isPassive;
		if(!isPassive && editObject instanceof JetRptChartComponent)
			throw new IllegalAccessError("Not support Chart on this builder");
		this.e2aInfos = e2aInfos;
	}
	/**
	 * 产生编辑EtoA的Action
	 */
	@Override
	public Action build() {
		EventAction eventAction = new EventAction();
		eventAction.prepareToEditEvent( originalReport,editObject, isPassive,e2aInfos);
		getAction().addAtomicAction(eventAction);
		return getAction();
	}

}
