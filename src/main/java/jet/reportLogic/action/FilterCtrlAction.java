/*
 * Records one edit to a report filter control as an undoable action. The edits are a value change,
 * a column change, removal, clearing its selection, clearing its value history, or changing which
 * data containers it applies to. A prepareTo method stores the control's and its parent's
 * positions as index paths from a root, the edit type and the edit arguments in params; edit then
 * dispatches on the edit type and undo dispatches to the matching reverse step. Each forward step
 * backs up the navigator info first, and each undo restores it. Objects are looked up again from
 * their stored positions at edit and undo time, and every step ends by rebuilding rstInfo with the
 * components that need refreshing.
 */
package jet.reportLogic.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.navigation.JetRptNavigation;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 * Implements Editable and UndoRedoable; the action does anything only after one of the prepareTo
 * methods has been called.
 */
public class FilterCtrlAction extends NavigationInfoAction implements Editable, UndoRedoable {
	/*
	 * edittype ref
	 */
	private final int EDIT_CHANGE_CTROL_VALUE = 0;
	private final int EDIT_CHANGE_CTROL_COLUMN = 1;
	private final int EDIT_REMOVE_CTROL = 2;
	private final int EDIT_CLEAR_CTROL_SELECTION = 3;
	private final int EDIT_CLEAR_CTROL_All_VALUE_HISTORY = 4;
	private final int EDIT_CHANGE_CTROL_APPLIED_COMPONENT = 5;
	private IReport report;
	/**
	 * Stays -1 until prepared; edit matches no case for -1, and undo returns through its default
	 * branch without changing the undo or redo flags.
	 */
	private int editType = -1;
	/**
	 * The last element is the control's index inside its parent, which undoRemoveFilterCtrl uses
	 * to reinsert it at the same slot.
	 */
	private int[] filterCtrlPos;
	private int[] parentPos;
	/**
	 * Starts as the filter control; removal replaces it with the result of remove, and undoing
	 * removal replaces it with the result of add.
	 */
	private Object operatingObject;
	private boolean isUndoable;
	private boolean isRedoable;
	/*
	 * params for edit
	 */
	private List params;
	/*
	 * 0 for common navigator info, 1 for built-in filter controls
	 */
	private int navigatorType = 0;

	public FilterCtrlAction() {
		super(-1);
	}

	/**
	 * Sets the inherited fields that checkPos, getObjAtPos and the navigator calls read, so it
	 * must run before any position is computed.
	 */
	protected void prepare(IReportViewCenter viewCenter, JetObject root) {
		this.viewCenter = viewCenter;
		this.root = root;
		this.view = viewCenter.getOriReportView();
	}
	
	/**
	 * Order matters: root is set by the inner prepare before either checkPos call resolves a path
	 * against it. A null view leaves report null, which skips the navigation refresh and passes
	 * null to getAppliedDCs.
	 */
	private void prepare(Object view, JetRptFilterControl filterCtrl, IReportViewCenter viewCenter,
			int editType) {
		report = view == null? null : (IReport)view;
		prepare(viewCenter, (JetRptObject) getCheckPosRoot(filterCtrl));
		filterCtrlPos = checkPos(root, filterCtrl);
		this.editType = editType;
		// 4 is the only action type doAtomicAction handles.
		actionType = 4;
		operatingObject = filterCtrl;
		parentPos = checkPos(root, (JetRptObject) filterCtrl.getParent());
		// A fresh list on every prepare, so calling a second prepareTo on the same instance drops
		// the earlier arguments.
		params = new ArrayList();
		navigatorType = getType(filterCtrl);
	}

	
	/**
	 * params becomes [filterValue, relatedFCValues]; both the edit and its undo read index 1 for
	 * the related controls.
	 */
	public void prepareToChangeValue(Object view, JetRptFilterControl filterCtrl,
			List<String> filterValue, Map<String, List<String>> relatedFCValues, IReportViewCenter viewCenter) {
		prepare(view, filterCtrl, viewCenter, EDIT_CHANGE_CTROL_VALUE);
		params.add(filterValue);
		params.add(relatedFCValues);
	}

	/**
	 * params becomes [new info, data source flag, old info]; the old info is captured here, before
	 * the edit, so undo can read it at index 2.
	 */
	public void prepareToChangeColumn(Object view, JetRptFilterControl filterCtrl,
			FilterControlInfo FCInfo, boolean changeDatasourceInfo, IReportViewCenter viewCenter) {
		prepare(view, filterCtrl, viewCenter, EDIT_CHANGE_CTROL_COLUMN);
		params.add(FCInfo);
		params.add(Boolean.valueOf(changeDatasourceInfo));
		FilterControlInfo oldFCInfo = getFilterCtrlInfo(filterCtrl);
		params.add(oldFCInfo);
	}
	
	private FilterControlInfo getFilterCtrlInfo(JetRptFilterControl fc) {
		return ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterInfo(fc);
	}

	/**
	 * params becomes [parentPos], which undoRemoveFilterCtrl reads to find the parent again.
	 */
	public void prepareToRemoveFilterCtrl(Object view, JetRptFilterControl filterCtrl,
			IReportViewCenter viewCenter) {
		prepare(view, filterCtrl, viewCenter, EDIT_REMOVE_CTROL);
		int[] parentPos = checkPos(root, (JetRptObject) filterCtrl.getParent());
		params.add(parentPos);
	}

	public void prepareToClearFilterCtrlValueHistory(Object view, JetRptFilterControl filterCtrl,
			IReportViewCenter viewCenter) {
		prepare(view, filterCtrl, viewCenter, EDIT_CLEAR_CTROL_All_VALUE_HISTORY);
		int[] parentPos = checkPos(root, (JetRptObject) filterCtrl.getParent());
		params.add(parentPos);
	}
	
	public void prepareToClearSelection(Object view, JetRptFilterControl filterCtrl,
			IReportViewCenter viewCenter) {
		prepare(view, filterCtrl, viewCenter, EDIT_CLEAR_CTROL_SELECTION);
	}

	/**
	 * params starts as [applyToAll, applyInst]; changeFCAppliedComp appends the previous state at
	 * indexes 2 and 3.
	 */
	public void prepareToChangeAppliedComp(Object view, JetRptFilterControl filterCtrl,
			boolean applyToAll, List<String> applyInst, IReportViewCenter viewCenter) {
		prepare(view, filterCtrl, viewCenter, EDIT_CHANGE_CTROL_APPLIED_COMPONENT);
		params.add(applyToAll);
		params.add(applyInst);
	}
	
	private void changeFCAppliedComp() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		/*
		 * record for undo
		 */
		params.add(Boolean.valueOf(filterCtrl.isApplyToAllDataContainer()));
		params.add(filterCtrl.getApplyToInstNames("~@IDCURRENT@~"));
		/*
		 * do it
		 */
		boolean applyToAll = ((Boolean) params.get(0)).booleanValue();
		List<String> applyinst = (List<String>) params.get(1);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add(filterCtrl);
		// The containers are collected before and after the change and merged, so containers the
		// control stops applying to are refreshed as well. For example, old {A,B} and new {B,C}
		// give {B,C,A}.
		List<JetRptDataContainer> oldAppliedDCs = getAppliedDCs(report, fcs);
		modifyApplyInfomation(filterCtrl, applyToAll, applyinst);
		clearFilterCtrlValue(filterCtrl);
		List<JetRptDataContainer> newAppliedDCs = getAppliedDCs(report, fcs);
		for(JetRptDataContainer dc : oldAppliedDCs) {
			if(!newAppliedDCs.contains(dc)) {
				newAppliedDCs.add(dc);
			}
		}
		refreshActionResultInfo(editType, 0, fcs, newAppliedDCs);
	}
	
	private void modifyApplyInfomation(JetRptFilterControl fc, boolean applyAll, List<String> applyInst) { 
		// applyToAll is set to the requested value here. With false, the instance list is stored under
		// the same key that changeFCAppliedComp reads back for undo.
		if(applyAll) {
			fc.setApplyToAll(applyAll);
		} else {
			fc.setApplyToAll(false);
			fc.addApplyToInstName("~@IDCURRENT@~", applyInst);
		}
	}
	
	/**
	 * Reapplies the stored previous state, then restores the navigator backup taken by the forward
	 * step.
	 */
	private void undoChangeFCAppliedComp() {
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		boolean applyToAll = ((Boolean) params.get(2)).booleanValue();
		List<String> applyinst = (List<String>) params.get(3);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add(filterCtrl);
		List<JetRptDataContainer> oldAppliedDCs = getAppliedDCs(report, fcs);
		modifyApplyInfomation(filterCtrl, applyToAll, applyinst);
		restoreNavigatorInfo(navigatorType);
		List<JetRptDataContainer> newAppliedDCs = getAppliedDCs(report, fcs);
		for(JetRptDataContainer dc : oldAppliedDCs) {
			if(!newAppliedDCs.contains(dc)) {
				newAppliedDCs.add(dc);
			}
		}
		refreshActionResultInfo(editType, 0, fcs, newAppliedDCs);
		// Index 3 is removed before index 2 so the second index is still valid. Afterwards params
		// holds two entries again, so a redo appends the fresh old state at the same indexes.
		params.remove(3);
		params.remove(2);
	}
	
	private void clearFilterCtrlSelection() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		// A null value is passed to the navigator as the cleared selection.
		setFilterCtrlValue(filterCtrl, null);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add(filterCtrl);
		refreshActionResultInfo(editType, 0, fcs, getAppliedDCs(report, fcs));
	}

	/**
	 * Picks the navigator by the control's built-in flag and creates it when absent, so the value
	 * is always stored somewhere. A null control is ignored.
	 */
	private void setFilterCtrlValue(JetRptFilterControl fc, List<String> value) {
		if(fc == null) {
			return;
		}
		int nvType = 0;
		if(fc.isBuildInFilterCtrl()) {
			nvType = 1;
		}
		NavigatorInfo nv = viewCenter.getNavigatorInfo(nvType);
		if(nv == null) {
			nv = viewCenter.createNavigatorInfo(nvType);
		}
		nv.setValue(fc, value);
	}

	/**
	 * Clears every control's value in the navigator of the given type; it does nothing when that
	 * navigator does not exist.
	 */
	private void clearAllFilterCtrlValue(int type) {
		NavigatorInfo nv = viewCenter.getNavigatorInfo(type);
		if(nv != null) {
			nv.clearFilterCtrlValue();
		}
	}
	
	/**
	 * Unlike setFilterCtrlValue, it does not create a missing navigator, since there would be no
	 * value to clear.
	 */
	private void clearFilterCtrlValue(JetRptFilterControl fc) {
		if(fc == null) {
			return ;
		}
		int nvType = 0;
		if(fc.isBuildInFilterCtrl()) {
			nvType = 1;
		}
		NavigatorInfo nv = viewCenter.getNavigatorInfo(nvType);
		if(nv != null) {
			nv.clearFilterCtrlValue(fc);
		}
	}
	
	/**
	 * Restores first, then reports with operation 1 so the result marks the undo side.
	 */
	private void undoClearFilterCtrlSelection() {
		restoreNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();		
		fcs.add(filterCtrl);
		refreshActionResultInfo(editType, 1, fcs, 
				getAppliedDCs(report, fcs));
	}

	private void removeFilterCtrl() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add(filterCtrl);
		List<JetRptDataContainer> dcs = new ArrayList<JetRptDataContainer>();
		// The applied containers are collected while the control is still in the report, before
		// its value is cleared and it is removed.
		dcs = getAppliedDCs(report, fcs);
		clearFilterCtrlValue(filterCtrl);
		// The removed object is kept so undo can add it back.
		operatingObject = ObjectLogicFactory.getBasicComponentLogic().remove(filterCtrl);
		refreshActionResultInfo(editType, 0, fcs, dcs);
	}
	
	private void undoRemoveFilterCtrl() {
		int[] parentPos = (int[]) params.get(0);
		// Reinserts under the parent resolved from the stored path, at the control's former index.
		operatingObject = ObjectLogicFactory.getBasicComponentLogic().add(
				(JetContainable) getObjAtPos(root, parentPos), (JetRptObject) operatingObject,
				filterCtrlPos[filterCtrlPos.length - 1]);
		restoreNavigatorInfo(navigatorType);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add((JetRptFilterControl) operatingObject);
		List<JetRptDataContainer> dcs = new ArrayList<JetRptDataContainer>();
		dcs = getAppliedDCs(report, fcs);
		refreshActionResultInfo(editType, 1, fcs, dcs);
	}
	
	/**
	 * Differs from clearing the selection in that it clears the control's value entry instead of
	 * setting it to null, and the containers are gathered before clearing.
	 */
	private void clearFilterCtrlValueHistory() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add(filterCtrl);
		List<JetRptDataContainer> dcs = new ArrayList<JetRptDataContainer>();
		dcs = getAppliedDCs(report, fcs);		
		clearFilterCtrlValue(filterCtrl);
		refreshActionResultInfo(editType, 0, fcs, dcs);
	}
	
	private void undoClearFilterCtrlValueHistory() {
		int[] parentPos = (int[]) params.get(0);
		restoreNavigatorInfo(navigatorType);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		// Uses operatingObject, which undo has already looked up again from filterCtrlPos through
		// refreshObjects.
		fcs.add((JetRptFilterControl) operatingObject);
		List<JetRptDataContainer> dcs = new ArrayList<JetRptDataContainer>();
		dcs = getAppliedDCs(report, fcs);
		refreshActionResultInfo(editType, 1, fcs, dcs);
	}
	
	/**
	 * With changeDataSource the refresh covers the union of the old and new applied containers.
	 * Without it, only the old ones are refreshed, since the containers are expected not to
	 * change.
	 */
	private void changeFilterCtrlColumn() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		FilterControlInfo info = (FilterControlInfo) params.get(0);
		boolean changeDataSource = ((Boolean) params.get(1)).booleanValue();
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add(filterCtrl);
		List<JetRptDataContainer> oldAppliedDCs = getAppliedDCs(report, fcs);
		setFCInfomation(filterCtrl, info);
		clearFilterCtrlValue(filterCtrl);
		if(changeDataSource) {
			List<JetRptDataContainer> newAppliedDCs = getAppliedDCs(report, fcs);
			for(JetRptDataContainer dc : oldAppliedDCs) {
				if(!newAppliedDCs.contains(dc)) {
					newAppliedDCs.add(dc);
				}
			}
			refreshActionResultInfo(editType, 0, fcs, newAppliedDCs);
		} else {
			refreshActionResultInfo(editType, 0, fcs, oldAppliedDCs);
		}
	}
	
	/**
	 * Only the entry list is copied from the info onto the control.
	 */
	private void setFCInfomation(JetRptFilterControl fc, FilterControlInfo info) {
		fc.setFilterEntries(info.getOSFEntryList());
	}

	private void undoChangeFilterCtrlColumn() {
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		// The info captured at prepare time sits at index 2.
		FilterControlInfo info = (FilterControlInfo) params.get(2);
		boolean changeDataSource = ((Boolean) params.get(1)).booleanValue();
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();		
		fcs.add(filterCtrl);
		List<JetRptDataContainer> oldAppliedDCs = getAppliedDCs(report, fcs);
		setFCInfomation(filterCtrl, info);
		restoreNavigatorInfo(navigatorType);
		if(changeDataSource) {
			List<JetRptDataContainer> newAppliedDCs = getAppliedDCs(report, fcs);
			for(JetRptDataContainer dc : oldAppliedDCs) {
				if(!newAppliedDCs.contains(dc)) {
					newAppliedDCs.add(dc);
				}
			}
			refreshActionResultInfo(editType, 0, fcs, newAppliedDCs);
		} else {
			refreshActionResultInfo(editType, 0, fcs, oldAppliedDCs);
		}
	}

	private void changeFilterCtrlValue() {
		// The navigator is created if absent before the backup is taken and the value is set.
		NavigatorInfo nv = viewCenter.getNavigatorInfo(navigatorType);
		if(nv == null) {
			nv = viewCenter.createNavigatorInfo(navigatorType);
		}
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		Map<String, List<String>> relatedValues = (Map<String, List<String>>) params.get(1);
		nv.setValue(filterCtrl, (List<String>) params.get(0), relatedValues);
		fcs.add(filterCtrl);
		if(relatedValues != null) {
			Iterator<String> keys = relatedValues.keySet().iterator();
			JetRptFilterControl tfc = null;
			while(keys.hasNext()) {
				String key = keys.next();
				// Related controls are found by name in the view, and each is added so it is
				// refreshed too. Null entries are later skipped by refreshActionResultInfo.
				tfc = (JetRptFilterControl)((JetObject)view).nameToObject(key);
				fcs.add(tfc);
			}
		}
		refreshActionResultInfo(editType, 0, fcs, getAppliedDCs(report, fcs));
	}

	private void undoChangeFilterCtrlValue() {
		restoreNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(root, filterCtrlPos);
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add(filterCtrl);
		Map<String, List<String>> relatedValues = (Map<String, List<String>>) params.get(1);
		if(relatedValues != null) {
			Iterator<String> keys = relatedValues.keySet().iterator();
			JetRptFilterControl tfc = null;
			while(keys.hasNext()) {
				String key = keys.next();
				tfc = (JetRptFilterControl)((JetObject)view).nameToObject(key);
				fcs.add(tfc);
			}
		}
		refreshActionResultInfo(editType, 1, fcs, getAppliedDCs(report, fcs));
	}

	/**
	 * Only action type 4 runs the edit; it then marks the action undoable and returns the operated
	 * object.
	 */
	protected Object doAtomicAction() {
		switch(actionType) {
		case 4:
			edit();
			isUndoable = true;
			return operatingObject;
		}
		return null;
	}

	public AtomicAction getConverse() {
		return null;
	}

	public boolean isRedoable() {
		return isRedoable;
	}

	public boolean isUndoable() {
		return isUndoable;
	}

	/**
	 * Runs the edit again through doAtomicAction, which sets isUndoable back to true.
	 */
	public Object redo() {
		doAtomicAction();
		isRedoable = false;
		return operatingObject;
	}

	/**
	 * refreshObjects looks up the operated object again by position before dispatching. An unknown
	 * edit type returns early with the flags unchanged.
	 */
	public Object undo() {
		refreshObjects(editType);
		switch(editType) {
		case EDIT_CHANGE_CTROL_VALUE:
			undoChangeFilterCtrlValue();
			break;
		case EDIT_CHANGE_CTROL_COLUMN:
			undoChangeFilterCtrlColumn();
			break;	
		case EDIT_REMOVE_CTROL:
			undoRemoveFilterCtrl();
			break;
		case EDIT_CLEAR_CTROL_SELECTION:
			undoClearFilterCtrlSelection();
			break;
		case EDIT_CLEAR_CTROL_All_VALUE_HISTORY:
			undoClearFilterCtrlValueHistory();
			break;
		case EDIT_CHANGE_CTROL_APPLIED_COMPONENT:
			undoChangeFCAppliedComp();
			break;
		default:
			return operatingObject;
		}
		this.isUndoable = false;
		this.isRedoable = true;
		return operatingObject;
	}

	public void edit() {
		refreshObjects(editType);
		switch(editType) {
		case EDIT_CHANGE_CTROL_VALUE:
			changeFilterCtrlValue();
			break;
		case EDIT_CHANGE_CTROL_COLUMN:
			changeFilterCtrlColumn();
			break;	
		case EDIT_REMOVE_CTROL:
			removeFilterCtrl();
			break;
		case EDIT_CLEAR_CTROL_SELECTION:
			clearFilterCtrlSelection();
			break;
		case EDIT_CLEAR_CTROL_All_VALUE_HISTORY:
			clearFilterCtrlValueHistory();
			break;
		case EDIT_CHANGE_CTROL_APPLIED_COMPONENT:
			changeFCAppliedComp();
			break;
		}
	}

	/**
	 * Clears rstInfo and then adds a main entry for the operated object, one entry per non-null
	 * filter control (action 3), and one per data container (operation 3, action 31). It also adds
	 * one per navigation component when the navigator type is 0 and both the navigator and the
	 * report exist. The editType parameter shadows the field.
	 */
	private void refreshActionResultInfo(int editType, int operation, List<JetRptFilterControl> fcs,
			List<JetRptDataContainer> dcs) {
		rstInfo.clear();
		ActionResultInfo info = new ActionResultInfo((JetObject) operatingObject);
		info.setParentcomponent(getObjAtPos(root, parentPos));
		switch (editType) {
		case EDIT_CHANGE_CTROL_VALUE:
		case EDIT_CLEAR_CTROL_SELECTION:
		case EDIT_CLEAR_CTROL_All_VALUE_HISTORY:
		case EDIT_CHANGE_CTROL_APPLIED_COMPONENT:
			info.setActionType(15);
			break;
		// A column change adds its main entry with no action type set.
		case EDIT_CHANGE_CTROL_COLUMN:
			break;
		case EDIT_REMOVE_CTROL:
			// Removal reports operation 2 on the edit and 1 on its undo.
			if (operation == 0) {
				info.setOperation(2);
			} else {
				info.setOperation(1);
			}
			info.setActionType(15);
			break;
		default:
			// An unknown edit type leaves rstInfo empty.
			return;
		}
		rstInfo.add(info);
		if (fcs != null) {
			for (JetRptFilterControl fc : fcs) {
				if (fc == null) {
					continue;
				}
				info = new ActionResultInfo(fc);
				info.setActionType(3);
				info.setParentcomponent((JetObject) fc.getParent());
				rstInfo.add(info);
			}
		}
		if (dcs != null) {
			for (JetRptDataContainer dc : dcs) {
				info = new ActionResultInfo(dc);				
				info.setOperation(3);
				info.setActionType(31);
				info.setParentcomponent((JetObject) dc.getParent());
				rstInfo.add(info);
			}
		}		
		// Only the common navigator refreshes every navigation component found under the report.
		if(navigatorType == 0) {
			NavigatorInfo nv = viewCenter.getNavigatorInfo(navigatorType);			
			if(nv != null && report != null) {				
				BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
				List<JetRptNavigation> nvs = new ArrayList<JetRptNavigation>();
				logic.getAllPosterityComponentByClass((JetObject)report, JetRptNavigation.class, nvs);
				for(JetRptNavigation t : nvs) {
					info = new ActionResultInfo(t);
					info.setOperation(3);
					info.setActionType(15);
					info.setParentcomponent((JetObject) t.getParent());
					rstInfo.add(info);
				}
			}
		}
		
	}

	/**
	 * The remove and applied-component edits are not looked up again, so operatingObject keeps the
	 * removed object or the prepared control.
	 */
	private void refreshObjects(int editType) {
		switch (editType) {
		case EDIT_CHANGE_CTROL_VALUE:
		case EDIT_CHANGE_CTROL_COLUMN:
		case EDIT_CLEAR_CTROL_SELECTION:
		case EDIT_CLEAR_CTROL_All_VALUE_HISTORY:
			operatingObject = getObjAtPos(root, filterCtrlPos);
			break;
		}
	}

	/**
	 * Returns 1 for a built-in filter control and 0 otherwise, matching the navigatorType values.
	 */
	private int getType(JetRptFilterControl fc) {
		if(fc.isBuildInFilterCtrl()) {
			return 1;
		}
		return 0;
	}

}
