/*
 * Removes report content by building one action per request and running it directly or through an
 * action manager. Removing selected objects builds an ordered list of actions: clear the selection
 * of each filter control, reset the browser filter and sort of objects that support browse
 * actions, and finally remove all selected objects together. That list runs through
 * doActionWithRstInfo under the inherited actionGroup.
 */
package jet.reportLogic.service;

import java.util.Vector;

import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.builder.ClearFilterCtrlSelectionActionBuilder;
import jet.reportLogic.builder.RemoveDataSetActionBuilder;
import jet.reportLogic.builder.RemoveDetailPanelActionBuilder;
import jet.reportLogic.builder.RemoveGroupPanelActionBuilder;
import jet.reportLogic.builder.RemoveObjectsActionBuilder;
import jet.reportLogic.builder.RemovePageControllerActionBuilder;
import jet.reportLogic.builder.RemovePagePanelActionBuilder;
import jet.reportLogic.builder.RemoveReportActionBuilder;
import jet.reportLogic.builder.SetBrowserFilterActionBuilder;
import jet.reportLogic.builder.SetBrowserSortActionBuilder;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.util.ReportTools;

public class RemoveObjectService extends AbstractObjectService {
	public Vector removeReport(Object reportSet, Object report) {
		return new RemoveReportActionBuilder(reportSet, report).build()
				.doAction();
	}
	public Vector removeDataSet(Object rptSet, Object dataSet) {
		return new RemoveDataSetActionBuilder(rptSet, dataSet).build()
				.doAction();
	}
	public Vector removePagePanel(Object report, Object pagePanel) {
		return new RemovePagePanelActionBuilder(report, pagePanel).build()
				.doAction();
	}
	/**
	 * This method takes a plain ActionManager and calls doAction without a view center.
	 */
	public Vector removePageController(ActionManager am, Object report,
			Object pageObj) {
		if (am == null)
			return new RemovePageControllerActionBuilder(report, pageObj)
					.build().doAction();
		else
			return am.doAction(new RemovePageControllerActionBuilder(
					report, pageObj).build());
	}

	/**
	 * The group panel action always goes through doActionWithRstInfo, even when am is null.
	 * removeAllChildren and indentSize pass through unchanged.
	 */
	public Vector removeGroupPanel(ActionManagerForService am,Object report,Object group,boolean removeAllChildren,int indentSize, IReportViewCenter rvc){
		Action action =new RemoveGroupPanelActionBuilder(report,group,removeAllChildren,indentSize).build();
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}
	/**
	 * There are three paths: with no manager the action runs directly, with no view center the
	 * manager runs it alone, and otherwise the manager runs it with rvc.
	 */
	public Vector removeDetailPanel(ActionManagerForService am, Object report, Object detail, IReportViewCenter rvc){
	     if (am == null)
		 return new RemoveDetailPanelActionBuilder(report, detail).build().doAction();
	    else{
	    	if(rvc == null)
	    	return am.doAction(new RemoveDetailPanelActionBuilder(report, detail).build());
	    	else
	    	return am.doAction(new RemoveDetailPanelActionBuilder(report, detail).build(), rvc);
	    }
	}

	public Vector removeObjects(ActionManagerForService am, Object report, Vector selectedObjects, IReportViewCenter rvc ){
		Vector actions = new Vector();
	    Vector otherObjs = new Vector();
	    // Filter controls also go into otherObjs, so they are removed too, after their selections
	    // are cleared.
	    for(Object o : selectedObjects){
	    	if(o instanceof JetRptFilterControl){
	    		Action action = new ClearFilterCtrlSelectionActionBuilder((JetRptReport)report, (JetRptFilterControl)o, true, rvc).build();
	    		actions.add(action);
	    		otherObjs.add(o);
	    	}else{
	    		otherObjs.add(o);
	    	}
	    }
    	for(int i=0; i<otherObjs.size(); i++){
    		// Every selected object must be a JetRptObject, and one that supports browse actions
    		// must also be a JetRptDataContainer, or the casts throw.
    		JetRptObject obj = (JetRptObject)otherObjs.get(i);
    		if(ReportTools.supportBrowseAction(obj)){
    			actions.add(new SetBrowserFilterActionBuilder(report, (JetRptDataContainer)obj, rvc, null).build());
    			actions.add(new SetBrowserSortActionBuilder(report, (JetRptDataContainer)obj, rvc, null).build());
    		}
    	}
    	// The remove action is added last, so it follows every clear, filter and sort action in
    	// the list passed below.
    	Action action = new RemoveObjectsActionBuilder(report, otherObjs, true).build();
		
		actions.add(action);
		return doActionWithRstInfo(am, actions, rvc, actionGroup);
		
	}
	
}
