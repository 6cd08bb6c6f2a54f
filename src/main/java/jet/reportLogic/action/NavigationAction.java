/*
 * Moves a report navigator one step forward or backward, or clears its filter-control values, as
 * an undoable action. A prepareTo method must run first: it stores the report, view center, root
 * and view, the navigator type and the edit kind, and starts an empty params list. doAtomicAction
 * then runs edit, which saves undo state in params and rebuilds the result list. undo reads that
 * state back from index 0, and redo runs the step again. After each change the list names the
 * filter controls, data containers and navigation components that need refreshing.
 */
package jet.reportLogic.action;

import java.util.ArrayList;
import java.util.List;

import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.navigation.JetRptNavigation;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class NavigationAction extends NavigationInfoAction implements Editable, UndoRedoable{
	
	/**
	 * Edit kinds kept in editType; edit picks which step runs and undo picks which reversal runs.
	 */
	private final int EDIT_FORWARD = 0;
	private final int EDIT_BACKWARD = 1;
	private final int EDIT_CLEAR = 2;
	
	
	private IReport report;
	
	private Object operatingObject;
	
	private boolean isUndoable;
	
	private boolean isRedoable;
	
	/**
	 * Stays -1 until a prepareTo call sets it; with -1 both edit and undo fall through their
	 * default case and change nothing.
	 */
	private int editType = -1;
	
	/**
	 * Holds undo state for the last step: a boxed index for forward and backward, a list of filter
	 * controls for clear. Each undo reads element 0 and then removes it.
	 */
	private List params;
	
	/**
	 * The prepareTo overloads without a type do not reset this field, so they reuse the type from
	 * the last typed call, or NORMAL if there was none.
	 */
	private int navigatorType = NORMAL; 

	public NavigationAction() {
		super(-1);
	}

	@Override
	protected void prepare(IReportViewCenter viewCenter,JetObject root) {
		this.root = root;
		this.viewCenter = viewCenter;
		this.view = viewCenter.getOriReportView();		
	}
	private void prepare(Object report,IReportViewCenter viewCenter,
			int editType) {
		// A non-null report that is not an IReport fails here with ClassCastException.
		this.report = report == null ? null : (IReport) report;
		prepare(viewCenter,getCheckPosRoot((JetObject)this.report));
		// The navigator info is fetched once here and is the value that doAtomicAction, undo and
		// redo return.
		this.operatingObject = viewCenter.getNavigatorInfo(navigatorType);
		this.editType = editType;
		// Action type 4 is the only case doAtomicAction handles.
		this.actionType = 4;
		// A fresh list per prepare, so state from an earlier step can't leak into this one.
		this.params = new ArrayList();
	}
	public void prepareToForward(Object report, IReportViewCenter viewCenter) {
		prepare(report, viewCenter, EDIT_FORWARD);
	}
	public void prepareToForward(Object report,int navigatorType,IReportViewCenter viewCenter){
		this.navigatorType  = navigatorType;		
		prepare(report, viewCenter, EDIT_FORWARD);	
	}
	public void prepareToBackward(Object report, IReportViewCenter viewCenter) {
		prepare(report, viewCenter, EDIT_BACKWARD);	
	}
	public void prepareToBackward(Object report, int navigatorType,IReportViewCenter viewCenter) {
		this.navigatorType  = navigatorType;
		prepare(report, viewCenter, EDIT_BACKWARD);	
	}
	public void prepareToClear(Object report,IReportViewCenter viewCenter) {
		prepare(report, viewCenter, EDIT_CLEAR);
	}
	public void prepareToClear(Object report, int navigatorType,IReportViewCenter viewCenter) {
		this.navigatorType  = navigatorType;
		prepare(report, viewCenter, EDIT_CLEAR);
	}
	private void clearFilterCtrlValue() {
		// The stack is backed up before clearing so undoClearFilterCtrlValue can restore it.
		backupNavigatorInfo(navigatorType);
		NavigatorInfo nv = viewCenter.getNavigatorInfo(navigatorType);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		if(nv!=null){
			  
			  	int size = nv.size(); 
				for(int i = 0;i<size;i++){
					 					
					JetRptFilterControl fc = (JetRptFilterControl) ((JetObject)view).nameToObject(nv
							.getFilterCtrlName(i));
					// One control can be named by several entries; contains keeps each control
					// once in the refresh list.
					if (!fcs.contains(fc)) fcs.add(fc);
				}
				nv.clearFilterCtrlValue();
				
		} 
		// If there is no navigator, the list stays empty but is still refreshed and stored, so
		// undo finds an element at index 0.
		refreshActionResultInfo(fcs);
		params.add(fcs);
	}
	private void undoClearFilterCtrlValue(){
		restoreNavigatorInfo(navigatorType);
		if(params.size()>0){
			List<JetRptFilterControl> fcs = (List<JetRptFilterControl>) params.get(0);
			refreshActionResultInfo(fcs);
			params.remove(0);		
		}
	}
	
	private void backward(){
		NavigatorInfo nv = viewCenter.getNavigatorInfo(navigatorType);
		if(nv==null){ 
			return;
		} 
		 
		// The index is read before moving, and only the control at this old index is refreshed
		// after the move.
		int oldKey = nv.getCurrentIndex();
		
		JetRptFilterControl fc = (JetRptFilterControl) ((JetObject)view).nameToObject(nv
				.getFilterCtrlName(oldKey));			
		List fcs = new ArrayList();
		if(fc!=null) fcs.add(fc);
		// Autoboxed to Integer; undoBackward unboxes it from params.
		params.add(oldKey);
		nv.backwardFilterCtrlValue();  
		refreshActionResultInfo(fcs);
	}
	
	private void undoBackward(){
		NavigatorInfo nv = viewCenter.getNavigatorInfo(navigatorType);
		if(nv==null){ 
			return;
		}
		// The navigator is moved back only if its index differs from the saved one.
		int oldKey = (Integer) params.get(0);
		if(oldKey != nv.getCurrentIndex()) 	nv.setCurrentIndex(oldKey);	
		
		JetRptFilterControl fc = (JetRptFilterControl) ((JetObject)view).nameToObject(nv
				.getFilterCtrlName(nv.getCurrentIndex()));		
		List fcs = new ArrayList();	
		if(fc!=null) fcs.add(fc);
		refreshActionResultInfo(fcs);
		params.remove(0);		
	}
	
	private void forward(){
		NavigatorInfo nv = viewCenter.getNavigatorInfo(navigatorType);
		if(nv==null){ 
			return;
		} 
		  
		// Saved before forwardFilterCtrlValue changes it; the control refreshed is the one at the
		// new index.
		int oldKey = nv.getCurrentIndex();
			
		params.add(oldKey);
		nv.forwardFilterCtrlValue();
		JetRptFilterControl fc = (JetRptFilterControl) ((JetObject)view).nameToObject(nv
				.getFilterCtrlName(nv.getCurrentIndex()));			
		List fcs = new ArrayList();
		fcs.add(fc);
		refreshActionResultInfo(fcs);
	}
	
	private void undoForward(){		
		NavigatorInfo nv = viewCenter.getNavigatorInfo(navigatorType);
		if(nv==null){ 
			return;
		}
		int oldKey = (Integer) params.get(0);
		// The index reached by forward is read before the reset, so the control refreshed is the
		// one forward moved to. For example, forward from 2 to 3, then undo: the index goes back
		// to 2 and the control at 3 is refreshed.
		int newKey = nv.getCurrentIndex(); 
		if(oldKey != nv.getCurrentIndex()) 	nv.setCurrentIndex(oldKey);			
		
		JetRptFilterControl fc = (JetRptFilterControl) ((JetObject)view).nameToObject(nv
				.getFilterCtrlName(newKey));		
		List fcs = new ArrayList();
        fcs.add(fc);		
		refreshActionResultInfo(fcs);
		params.remove(0);			
	}
	@Override
	protected Object doAtomicAction() {
		switch (actionType) {
		case 4:
			edit();
			// Set after the edit runs, so redo (which calls this method) makes the action undoable
			// again.
			isUndoable = true;
			return operatingObject;
		default:
			// Reached when no prepareTo call set actionType to 4; nothing is edited.
			return null;
		}
	}

	@Override
	public void edit() {
		switch (editType) {
			case EDIT_FORWARD:
				forward();
				break;
			case EDIT_BACKWARD:
				backward();
				break;			
			case EDIT_CLEAR: 
				clearFilterCtrlValue();
				break;
			default:
				return;
		}
	}

	@Override
	public AtomicAction getConverse() {
		return null;
	}

	@Override
	public boolean isRedoable() {
		return this.isRedoable;
	}

	@Override
	public boolean isUndoable() {
		return this.isUndoable;
	}

	@Override
	public Object redo() {
		doAtomicAction();
		// doAtomicAction has just set isUndoable, so after a redo only undo is offered.
		isRedoable = false;
		return operatingObject;
	}

	@Override
	public Object undo() {
		switch (this.editType) {
		case EDIT_FORWARD:
			undoForward();
			break;
		case EDIT_BACKWARD:
			undoBackward();
			break;
		case EDIT_CLEAR:
		 	undoClearFilterCtrlValue();
			break;
		default:
			// An unknown edit kind returns early, leaving both flags as they were.
			return operatingObject;
		}
		isUndoable = false;
		isRedoable = true;
		return operatingObject;
	}
	private void refreshActionResultInfo(List<JetRptFilterControl> fcs){
		// The list is rebuilt on every call, so it only ever describes the latest step.
		rstInfo.clear();
		if(fcs!=null){
		    for(JetRptFilterControl fc:fcs){
		    	if(fc!=null){
					ActionResultInfo info = new ActionResultInfo(fc);
					info
							.setActionType(3);
					info.setParentcomponent((JetObject)fc.getParent());
					rstInfo.add(info);
		    	}				
			}
		}
		// Data containers come from getAppliedDCs for the same controls, using the report from
		// prepare.
		List<JetRptDataContainer> dcs = getAppliedDCs(report, fcs);
		if(dcs!=null){
			for (JetRptDataContainer dc:dcs){
				ActionResultInfo info = new ActionResultInfo(dc);
				info.setOperation(3);
				info.setActionType(31);
				info.setParentcomponent((JetObject)dc.getParent());
				rstInfo.add(info);
			}
		}
		if(navigatorType==NORMAL){//navigation components are only refreshed for the normal navigator
			NavigatorInfo nv = viewCenter.getNavigatorInfo(navigatorType);	
			if(nv!=null){
				BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
				List<JetRptNavigation> nvs = new ArrayList<JetRptNavigation>();
				// Collects every JetRptNavigation below the report into nvs, and each one gets a
				// refresh entry.
				logic.getAllPosterityComponentByClass((JetObject)report,JetRptNavigation.class,nvs);
				for(JetRptNavigation t:nvs){
					ActionResultInfo info = new ActionResultInfo(t);
					info.setOperation(3);				
					info.setActionType(15);				
					info.setParentcomponent((JetObject)t.getParent());				
					rstInfo.add(info);
				}
			}
		}
		
	}
}
