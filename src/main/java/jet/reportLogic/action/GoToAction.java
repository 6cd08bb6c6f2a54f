/*
 * Switches which report sections are shown when navigating grouped data inside a data container,
 * as an undoable action. One of the prepareTo methods must run before doAtomicAction, edit, undo
 * or redo. It snapshots the suppressed and invisible flags of each matching section twice: once as
 * they stand now, and once as they stand in the view center's initial view. It also records the
 * old and new GoToInfo. edit stores the new GoToInfo in the shared GoToInfoCenter and rewrites
 * section flags according to editType, while undo restores the old GoToInfo and the current-state
 * snapshot.
 */
package jet.reportLogic.action;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.groupengine.GroupModel;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfo;
import jet.rptservice.engine.infocenter.GoToInfoCenter;

public class GoToAction extends AtomicAction implements Editable,UndoRedoable {
	
	public static final int EDIT_GODOWN = 126;
	public static final int EDIT_GOUP = 127;
	public static final int EDIT_GOTO = 128;
	public static final int EDIT_GOTODETAIL = 129;
	public static final int EDIT_LINKTODETAIL = 130;
	
	private JetRptDataContainer dc;
	/**
	 * Group whose direct child sections are made visible; for EDIT_GOUP it is the group being
	 * left, and its parent's children become visible.
	 */
	private JetRptObject toGroup;
	/**
	 * Section in the current root mapped to its {suppressed, invisible} flags as they were before
	 * edit; undo restores from this map.
	 */
	private Hashtable suppressedMap;
	/**
	 * Section in the current root mapped to the flags its same-named section has in the initial
	 * view; filled only for EDIT_GOTO, and for EDIT_GOUP only for the from-group's children.
	 */
	private Hashtable oriSuppressedMap;
	private GoToInfoCenter gic;
	private GoToInfo oldInfo;
	private GoToInfo newInfo;
	
	private int editType;
	
	private boolean isUndoable;
	private boolean isRedoable;
	
	public GoToAction() {
		super(-1);
	}

	private void prepare(int actionType) {
		this.actionType = actionType;
		this.isRedoable = false;
		this.isUndoable = false;
	}

	/**
	 * Shared setup for every prepareTo method: stores the targets and rebuilds both flag maps, so
	 * each call discards snapshots from an earlier prepare.
	 */
	private void prepareToEdit(int editType, Object dataContainer, Object toGroup, IReportViewCenter vc, GoToInfoCenter gic) {
		prepare(4);
		this.editType = editType;
		this.dc = (JetRptDataContainer)dataContainer;
		this.toGroup = (JetRptObject)toGroup;
		this.gic = gic;
		
		this.suppressedMap = new Hashtable();
		this.oriSuppressedMap = new Hashtable();
		// Sections are looked up by instance name in this root, so the map keys are the live
		// objects that edit later changes.
		JetObject parent = JetObject.getRoot(dc);
		
		Vector sections = null;
		// The section list comes from the container of the same name in the initial view, which is
		// where the original flags are read from.
		if(dc instanceof JetRptSectionObject)
			sections = ((JetRptSectionObject)JetObject.getRoot(vc.getInitialView()).nameToObject(dc.getInstName())).getSections();
		else
			sections = ((JetRptNewTable)JetObject.getRoot(vc.getInitialView()).nameToObject(dc.getInstName())).getSections();
		
		JetRptPagePanel page = JetRptReport.getReport(dc).getPage();
		Vector v = new Vector();
		BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
		logic.getAllPosterityComponentByClass(page, JetRptSection.class, v);
		// Page-level sections are added so that headers and footers outside the container are also
		// shown or hidden by edit.
		sections.addAll(v);
		
		//just mark the sections which in the parent to record the original property
		for(int i = 0; i < sections.size(); i ++){
			JetObject oriSection = (JetObject)sections.get(i);
			// Sections with no same-named object in the current root get no entry in either map,
			// so edit and undo leave them alone.
			JetObject section = parent.nameToObject(oriSection.getInstName());
			if(section != null) {
				if(editType == EDIT_GOTO) {
					setMark(oriSuppressedMap, section, oriSection);
				}
				else if(editType == EDIT_GOUP) {
					// goUp only reads original flags for the from-group's children, so only those
					// are recorded here.
					if(this.toGroup.getChildren().contains(section)) {
						setMark(oriSuppressedMap, section, oriSection);
					}
				}
				setMark(suppressedMap, section, section);	
			}
		}
	}
	
	public void prepareToGoTo(Object report, Object dataContainer, Object toGroup, IReportViewCenter vc, GoToInfoCenter gic, int[] groupIndexes, DbValue[] locatedValues) {
		this.prepareToEdit(EDIT_GOTO, dataContainer, toGroup, vc, gic);
		this.oldInfo = gic.getGoToInfo(dc.getInstName());
		if(oldInfo == null)
			oldInfo = new GoToInfo();
		// A single index such as {0} yields an empty GoToInfo, while {0, 2} keeps the indexes and
		// located values.
		if(groupIndexes != null && groupIndexes.length > 1)
			this.newInfo = new GoToInfo(groupIndexes, locatedValues, false);
		else
			this.newInfo = new GoToInfo();
	}
	
	public void prepareToGoToDetail(Object report, Object dataContainer, Object toGroup, IReportViewCenter vc, GoToInfoCenter gic, int[] groupIndexes, DbValue[] locateValues) {
		// A section-object target is replaced by its page, so goToDetail works on the page's child
		// sections.
		if(toGroup instanceof JetRptSectionObject)
			toGroup = ((JetRptSectionObject)toGroup).getPage();
		
		this.prepareToEdit(EDIT_GOTODETAIL, dataContainer, toGroup, vc, gic);
		this.oldInfo = gic.getGoToInfo(dc.getInstName());
		if(oldInfo == null)
			oldInfo = new GoToInfo();
		this.newInfo = new GoToInfo(groupIndexes, locateValues, true);
	}
	
	public void prepareToGoDown(Object report, Object dataContainer, Object toGroup, IReportViewCenter vc, GoToInfoCenter gic, int[] groupIndexes, DbValue[] locateValues) {
		this.prepareToEdit(EDIT_GODOWN, dataContainer, toGroup, vc, gic);
		this.oldInfo = gic.getGoToInfo(dc.getInstName());
		if(oldInfo == null)
			oldInfo = new GoToInfo();
		this.newInfo = new GoToInfo(groupIndexes, locateValues, true);
	}
	
	public void prepareToGoUp(Object report, Object dataContainer, Object fromGroup, IReportViewCenter vc, GoToInfoCenter gic, int[] groupIndexes, DbValue[] locateValues) {
		this.prepareToEdit(EDIT_GOUP, dataContainer, fromGroup, vc, gic);
		this.oldInfo = gic.getGoToInfo(dc.getInstName());
		if(oldInfo == null)
			oldInfo = new GoToInfo();
		this.newInfo = new GoToInfo(groupIndexes, locateValues, true);
	}
	
	public void prepareToLinkToDetail(Object report, Object dataContainer, IReportViewCenter vc, GoToInfoCenter gic, int[] groupIndex, DbValue[] locatedValue) {
		JetRptDataContainer dc = (JetRptDataContainer)dataContainer;
		GroupModel model = vc.getGroupModel(dc.getInstName());
		// The last index names the innermost group; for {0, 2} the panel whose model has group
		// index 2 is used.
		JetRptGroupPanel panel = getGroupPanel(model, groupIndex[groupIndex.length - 1]);
		prepareToEdit(EDIT_LINKTODETAIL, dataContainer, panel, vc, gic);
		this.oldInfo = gic.getGoToInfo(dc.getInstName());
		if(oldInfo == null) 
			oldInfo = new GoToInfo();
		this.newInfo = new GoToInfo(groupIndex, locatedValue, false);
	}
	
	/**
	 * Walks the GroupModel chain through nextToMe and returns the creator of the first model with
	 * a matching index, or null if none matches.
	 */
	private JetRptGroupPanel getGroupPanel(GroupModel model, int groupIndex){
		if(model == null)
			return null;
		while(model != null) {
			if(model.getGroupIndex() == groupIndex)
				return (JetRptGroupPanel)model.getModelCreater();
			model = model.nextToMe();
		}
		return null;
	}

	/**
	 * Performs the first edit and enables undo; redo stays false until an undo happens.
	 */
	protected Object doAtomicAction() {
		edit();
		isUndoable = true;
		return dc;
	}
	
	protected void export() {		
	}
	
	public void edit() {
		gic.setGoToInfo(dc.getInstName(), newInfo);
		switch(editType) {
		case EDIT_GODOWN:
			goDown();
			break;
		case EDIT_GOUP:
			goUp();
			break;
		case EDIT_GOTO:
			goTo();
			break;
		case EDIT_GOTODETAIL:
			goToDetail();
			break;
		case EDIT_LINKTODETAIL:
			linkToDetail();
			break;
		}
		refreshActionResultInfo(editType);
	}
	
	/**
	 * Every edit type reverts the same way, by restoring the pre-edit flags of all snapshotted
	 * sections.
	 */
	public Object undo() {
		gic.setGoToInfo(dc.getInstName(), oldInfo);
		switch(editType) {
		case EDIT_GODOWN:
			undoGoDown();
			break;
		case EDIT_GOUP:
			undoGoUp();
			break;
		case EDIT_GOTO:
			undoGoTo();
			break;
		case EDIT_GOTODETAIL:
			undoGoToDetail();
			break;
		case EDIT_LINKTODETAIL:
			undoLinkToDetail();
			break;
		}
		refreshActionResultInfo(editType);
		isUndoable = false;
		isRedoable = true;
		return dc;
	}
	
	public Object redo() {
		edit();
		isUndoable = true;
		isRedoable = false;
		return dc;
	}

	/**
	 * No converse action is supplied; reversal goes through undo with the recorded snapshots.
	 */
	public AtomicAction getConverse() {
		return null;
	}

	public boolean isUndoable() {
		return isUndoable;
	}
	
	public boolean isRedoable() {
		return isRedoable;
	}
	
	/**
	 * With no target group, every section returns to its initial-view flags.
	 */
	private void goTo() {
		if(toGroup == null) {
			Enumeration e = oriSuppressedMap.keys();
			while(e.hasMoreElements()) {
				JetRptSection section = (JetRptSection)e.nextElement();
				boolean[] mark = (boolean[])oriSuppressedMap.get(section);
				setSuppressValue(section, mark[0], mark[1]);
			}
		}
		else {
			Vector v = new Vector();
			getChildrenSection(v, toGroup);
			
			Enumeration e = suppressedMap.keys();
			while(e.hasMoreElements()){
				JetRptSection section = (JetRptSection)e.nextElement();
				// Direct children are tested before nested sections because getChildrenSection
				// also returns the direct children.
				if(toGroup.getChildren().contains(section)){
					setSuppressValue(section, false, false);
				}
				else if(v.contains(section)){
					// Sections nested below the target group through group panels get back their
					// initial-view flags.
					boolean[] mark = (boolean[])oriSuppressedMap.get(section);
					setSuppressValue(section, mark[0], mark[1]);
				}
				else {
					// Anything outside the target group, including page sections, is suppressed
					// and made invisible.
					setSuppressValue(section, true, true);
				}
			}
		}
	}
	
	private void undoGoTo() {
		Enumeration e = suppressedMap.keys();
		while(e.hasMoreElements()) {
			JetRptSection section = (JetRptSection)e.nextElement();
			boolean[] mark = (boolean[])suppressedMap.get(section);
			setSuppressValue(section, mark[0], mark[1]);
		}
	}
	
	/**
	 * Direct children of the target are shown and anything outside it is hidden. Among nested
	 * sections only detail panels are shown, and the other nested sections keep their current
	 * flags.
	 */
	private void goToDetail(){
		Vector v = new Vector();
		getChildrenSection(v, toGroup);
		
		Enumeration e = suppressedMap.keys();
		while(e.hasMoreElements()){
			JetRptSection section = (JetRptSection)e.nextElement();
			if(toGroup.getChildren().contains(section)){
				setSuppressValue(section, false, false);
			}
			else if(v.contains(section)){
				if(section instanceof JetRptDetailPanel){
					setSuppressValue(section, false, false);
				}
			}
			else {
				setSuppressValue(section, true, true);
			}
		}
	}
	
	private void undoGoToDetail(){		
		undoGoTo();
	}
	
	/**
	 * Shows the target group's direct sections and hides everything outside it. Deeper nested
	 * sections are left with their current flags.
	 */
	private void goDown(){
		Vector v = new Vector();
		getChildrenSection(v, toGroup);
		
		Enumeration e = suppressedMap.keys();
		while(e.hasMoreElements()){
			JetRptSection section = (JetRptSection)e.nextElement();
			if(toGroup.getChildren().contains(section)){
				setSuppressValue(section, false, false);
			}
			else if(v.contains(section)){
				continue;
			}
			else {
				setSuppressValue(section, true, true);
			}
		}
	}
	
	private void undoGoDown(){
		undoGoTo();
	}
	
	/**
	 * The parent's direct sections become visible, the from-group's own sections get back their
	 * initial-view flags, other sections under the parent stay as they are, and the rest are
	 * hidden.
	 */
	private void goUp(){		
		Vector v = new Vector();
		getChildrenSection(v, (JetObject)toGroup.getParent());
		
		Enumeration e = suppressedMap.keys();
		while(e.hasMoreElements()){
			JetRptSection section = (JetRptSection)e.nextElement();
			// This order matters: the from-group's sections also appear in v, so they must be
			// matched before the v test.
			if(toGroup.getParent().getChildren().contains(section)){
				setSuppressValue(section, false, false);
			}
			else if(toGroup.getChildren().contains(section)){
				boolean[] mark = (boolean[])oriSuppressedMap.get(section);
				setSuppressValue(section, mark[0], mark[1]);
			}
			else if(v.contains(section)){
				continue;
			}
			else {
				setSuppressValue(section, true, true);
			}
		}
	}
	
	private void undoGoUp(){
		undoGoTo();
	}
	
	/**
	 * Unlike goDown, every section nested under the target group is shown, not just its direct
	 * children.
	 */
	private void linkToDetail() {
		Vector v = new Vector();
		getChildrenSection(v, toGroup);
		
		Enumeration e = suppressedMap.keys();
		while(e.hasMoreElements()){
			JetRptSection section = (JetRptSection)e.nextElement();
			if(toGroup.getChildren().contains(section)){
				setSuppressValue(section, false, false);
			}
			else if(v.contains(section)){
				setSuppressValue(section, false, false);
			}
			else {
				setSuppressValue(section, true, true);
			}
		}
	}
	
	private void undoLinkToDetail() {
		undoGoTo();
	}
	
	/**
	 * Records {suppressed, invisible} of valueSection under keySection; non-section objects are
	 * skipped, and a repeated key overwrites the earlier entry.
	 */
	private void setMark(Hashtable map, JetObject keySection, JetObject valueSection){
		if(valueSection instanceof JetRptSection)
			map.put(keySection, new boolean[]{((JetRptSection)valueSection).suppressed.booleanValue(), ((JetRptSection)valueSection).invisible.booleanValue()});
	}
	
	/**
	 * The flags are changed on the object first, then pushed through the view logic so the view
	 * reflects the new values.
	 */
	private void setSuppressValue(JetRptSection section, boolean isSuppressed, boolean isInvisible) {
			section.suppressed.set(isSuppressed);
			section.invisible.set(isInvisible);
			ObjectLogicFactory.getViewLogic().setProperty(section, section.suppressed);
			ObjectLogicFactory.getViewLogic().setProperty(section, section.invisible);
	}

	/**
	 * Collects sections depth-first, descending only through group panels; children of a section
	 * are not searched.
	 */
	private void getChildrenSection(Vector children, JetObject root){
		Vector v = root.getChildren();
		for(int i = 0; i < v.size(); i ++){
			JetObject child = (JetObject)v.get(i);
			if(child instanceof JetRptSection)
				children.add(child);
			else if(child instanceof JetRptGroupPanel)
				getChildrenSection(children, child);
		}
	}

	/**
	 * Replaces the inherited result list; only EDIT_GOTO and EDIT_LINKTODETAIL add an entry, so
	 * the other types leave it empty.
	 */
	private void refreshActionResultInfo(int actionType){
		rstInfo.clear();
		ActionResultInfo info = new ActionResultInfo(dc);
		info.setParentcomponent(dc);
		switch(actionType){
		case EDIT_GOTO:
		case EDIT_LINKTODETAIL:
			info.setActionType(7);
			rstInfo.add(info);
			break;
		}
	}
}
