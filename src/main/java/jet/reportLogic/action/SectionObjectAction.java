/*
 * Builds a new section object or reformats an existing one from a SectionObjectInfo description,
 * and can undo a reformat. Callers choose the path first: prepareToCreate sets action type 1 and
 * prepareToFormatGroup sets type 4, and doAtomicAction then dispatches to create or edit.
 * Formatting first lifts every old group panel out of the tree with mapGroups, keeping snapshots
 * of each group's children in groupMap. It then re-inserts groups in the order of the new info,
 * building panels for groups it cannot match, and moves detail panels and page markers under them.
 * Field additions, replacements and deletions are collected in an ActionResult and applied in one
 * pass. Objects can be rebuilt, so undo data is stored as int[] positions from root
 * (checkPos/getObjAtPos), and undoFormat replays styles, sizes, fields and then groups in that
 * order.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.css.JCSSException;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.specialFunc.SpecialFunction;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SectionObjectLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;

/**
 * An action to create &amp; format a JetRptSectionObject.
 *
 */
public class SectionObjectAction extends AtomicAction implements Creatable, Editable, UndoRedoable {

	public final static int EDIT_SECTIONOBJECT_FORMAT = 0x7d;

	private SectionObjectLogic sctLogic;
	/**
	 * Only assigned on the formatting path (type 4); create() works with sctLogic alone.
	 */
	private BasicComponentLogic basicLogic;

	/**
	 * The object being built or formatted; doAtomicAction, undo, redo and getCreation all return
	 * it.
	 */
	private JetRptSectionObject section;
	// For formatting.
	private SectionObjectInfo newInfo, oldInfo;
	/**
	 * Keys are of three kinds: an old GroupInfo maps to its panel, a panel maps to a snapshot
	 * Vector of its former children, and the section maps to the page's former children minus page
	 * header and footer; undoFormat rebuilds the tree from these snapshots.
	 */
	private Hashtable groupMap; //map from insertion point to groups to be reinserted
	/**
	 * Maps a reused group panel to the old GroupInfo it was matched with, so undo can still
	 * restore it when its groupBy no longer matches any old info by name.
	 */
	private Hashtable resetGroupMap; //old info in reset group but not exist in old info
	/**
	 * Read only by create() when no SectionObjectInfo was supplied.
	 */
	private boolean createWithHeader, createWithFooter, createWithDetail;

	/**
	 * prepare clears both; doAtomicAction sets isUndoable only for a format; undo makes the action
	 * redoable and redo clears that again.
	 */
	private boolean isRedoable, isUndoable;

	private boolean redo = false;

	/**
	 * Position (int[] from root) to a String[2] of the old width and height unit strings; width is
	 * left null for header and footer rows whose height alone was changed.
	 */
	private Hashtable increasedMap = null;

	/**
	 * result collects changes as object references and indexes while fields are synced;
	 * actionResult is the processed copy with positions that undoFormat relies on.
	 */
	private ActionResult result = null, actionResult = null;

	/**
	 * Position of an owner object to a table of property to its old unit string; only the first
	 * value saved per property is kept, so undo restores the value from before the format.
	 */
	private Hashtable styleProps = new Hashtable(0);

	/**
	 * Base object for every position recorded here; set once in prepareToFormatGroup before any
	 * change.
	 */
	private JetRptObject root;
	
	/**
	 * A prepare method must run before doAtomicAction so that actionType and the logic helpers are
	 * set.
	 */
	public SectionObjectAction() {
		super(-1);
	}

	/**
	 * Type 1 (creation) fetches only the section logic; type 4 (formatting) fetches the section
	 * and basic component logic; any other type fetches neither.
	 */
	private void prepare(int actionType) {
		this.actionType = actionType;
		switch (actionType) {
			case 1 :
			case 4 :
				sctLogic = ObjectLogicFactory.getSectionObjectLogic();
				break;
			default :
				break;
		}
		// The formatting path also needs basicLogic, which remove/add calls during restructuring
		// and undo use.
		switch (actionType) {
			case 4 :
				sctLogic = ObjectLogicFactory.getSectionObjectLogic();
				basicLogic = ObjectLogicFactory.getBasicComponentLogic();
				break;
			default :
				break;
		}
		// A freshly prepared action can be neither undone nor redone until it has run.
		isRedoable = isUndoable = false;
	}

	/**
	 * preparing to create
	 * @param createWithHeader whether it has header
	 * @param createWithFooter whether it has footer
	 * @param createWithDetail whether it has detailPanel
	 */
	public void prepareToCreate(
		boolean createWithHeader,
		boolean createWithFooter,
		boolean createWithDetail) {
		// create() uses these flags only when newInfo is null; it then adds the header at index 0
		// and appends the detail panel and footer, giving header, detail, footer.
		prepare(1);
		this.createWithHeader = createWithHeader;
		this.createWithFooter = createWithFooter;
		this.createWithDetail = createWithDetail;
	}

	/**
	 * preparing to create
	 * @param info new info that contains all required info of new section object to be created
	 */
	public void prepareToCreate(SectionObjectInfo info) {
		prepare(1);
		// A non-null info takes precedence over the header/footer/detail flags in create().
		newInfo = info;
	}

	/**
	 * edit a section object by info
	 * @param section the section object need to be edit
	 * @param info the info to edit the section
	 */
	public void prepareToFormatGroup(Object section, SectionObjectInfo info) {
		prepare(4);
		this.section = (JetRptSectionObject) section;
		// Groups whose data no longer matches are dissolved before the info is stored, so format
		// never sees them.
		preProcessInfo(info);
		this.newInfo = info;
		// Snapshot of the section as it is now, taken before edit changes anything; undoFormat and
		// group matching both read it.
		oldInfo = SectionObjectInfo.getSectionObjectInfo(this.section);
		
		// Root is fixed before formatting so that positions recorded during format and resolved
		// during undo share the same base.
		root = (JetRptObject)getCheckPosRoot((JetObject)section);
		ObjectLogicFactory.getSectionObjectLogic().count(this.newInfo, false);
	}

	/**
	 * Starts the recursive cleanup at each top-level GroupInfo; the size is re-read on every pass
	 * because the cleanup adds and removes children of this same list.
	 */
	private void preProcessInfo(SectionObjectInfo info) {
		Vector children = info.getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof GroupInfo) {
				removeUnmatchGroupInfo(info, (GroupInfo)o);
			}
		}
	}

	/**
	 * A group whose isDataMatch is false is removed and its children are appended to its parent,
	 * whether that parent is a group or the section info. Example: parent P with [A, D] where A is
	 * unmatched and holds [B] becomes [D, B]. The walk then continues over the parent's list, so
	 * promoted children are cleaned as well.
	 */
	private void removeUnmatchGroupInfo(SectionObjectInfo secInfo, GroupInfo info){
		Object parent = info.getParent();
		Vector children = null;
		if (!info.isDataMatch()) {
			children = info.getChildren();
			if (parent instanceof GroupInfo) {
				for (int i = 0; children != null && i < children.size(); i++) {
					((GroupInfo)parent).addChild(children.get(i));	
				}
				((GroupInfo)parent).removeChild(info);
				children = ((GroupInfo)parent).getChildren();
			}
			else if(parent instanceof SectionObjectInfo){
				for (int i = 0; children != null && i < children.size(); i++) {
					((SectionObjectInfo)parent).addChild(children.get(i));	
				}
				((SectionObjectInfo)parent).removeChild(info);
				children = ((SectionObjectInfo)parent).getChildren();
			}
			
		}
		else{
			// For a matched group with action status 2, the group field's Format is reset to the
			// data set's default for that field name.
			if(info.getActionStatus() == 2){
				info.getGroupFieldInfo().setProperty("Format", ObjectLogicFactory.getDataSetLogic().getDefaultFormat(secInfo.getDataSet(), info.getGroupFieldName(), null));
			}
			
			children = info.getChildren();
		}
		// After a dissolve, children refers to the parent's list, so the promoted children and the
		// remaining siblings are walked too; otherwise the group's own children are.
		for (int i = 0; children != null && i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof GroupInfo) {
				removeUnmatchGroupInfo(secInfo, (GroupInfo)o);
			}
		}

	}
	
	/**
	 * Only the formatting path becomes undoable; creation leaves both flags false.
	 */
	protected Object doAtomicAction() {
		switch (actionType) {
			case 1 :
				create();
				break;
			case 4 :
				edit();
				isUndoable = true;
				break;
			default :
				break;
		}
		return section;
	}

	/**
	 * @see jet.reportLogic.action.Creatable#create()
	 */
	public void create() {
		// A supplied info builds the whole section in one call; otherwise an empty section is
		// built and panels are added per the create flags.
		if (newInfo != null) {
			section = sctLogic.createSectionObject(newInfo);
		} else {
			section = sctLogic.createSectionObject();
			if (createWithHeader) {
				JetRptSectionHeader h = new JetRptSectionHeader();
				h.setEditable();
				sctLogic.addSectionHeader(section, h, 0);
			}
			if (createWithDetail) {
				sctLogic.addDetailPanel(
					section,
					sctLogic.createDetailPanel(),
					-1);
			}
			if (createWithFooter) {
				JetRptSectionFooter f = new JetRptSectionFooter();
				f.setEditable();
				sctLogic.addSectionFooter(section, f, -1);
			}
		}

		// Only the cross-axis size is written back: a horizontal section takes the tallest
		// sub-section's height, a vertical one the widest sub-section's width. Example: a vertical
		// section with sub-sections 300 and 450 units wide gets width 450.
		int h = 0, w = 0;
		Vector v = section.getSections();
		if (section.horizontal.booleanValue()) {
			for (int i = 0; i < v.size(); i++) {
				JRObjectTemplate se = (JRObjectTemplate) v.get(i);
				w += se.width.getUnit();
				h = (h > se.height.getUnit() ? h : se.height.getUnit());
			}
			section.height.setUnitValue(h);
		}
		else{
			for (int i = 0; i < v.size(); i++) {
				JRObjectTemplate se = (JRObjectTemplate) v.get(i);
				h += se.height.getUnit();
				w = (w > se.width.getUnit() ? w : se.width.getUnit());
			}
			section.width.setUnitValue(w);
			
		}
	}

	/**
	 * @see jet.reportLogic.action.Creatable#getCreation()
	 */
	public Object getCreation() {
		return section;
	}

	/**
	 * Apply the newInfo to the section object by calling format()
	 * @see jet.reportLogic.action.Editable#edit()
	 */
	public void edit() {
		format();
	}

	/**
	 * Undo the format.
	 * @see jet.reportLogic.action.UndoRedoable#undo()
	 */
	public Object undo() {

		// Only a format (type 4) has work to revert, but the flags flip for every type so the
		// action reports itself redoable.
		switch (actionType) {
			case 4 :
				undoFormat();
				break;

			default :
				break;
		}
		isUndoable = false;
		isRedoable = true;

		return section;
	}

	/**
	 * Redo the action by performing it again.
	 * @see jet.reportLogic.action.UndoRedoable#redo()
	 */
	public Object redo() {
		// Redo re-runs the whole action; for a format this rebuilds increasedMap, result and
		// actionResult from the same newInfo and marks the action undoable again.
		redo = true;
		doAtomicAction();
		isRedoable = false;
		return section;
	}

	/**
	 * No inverse action here. Return null.
	 * @see jet.reportLogic.action.UndoRedoable#getConverse()
	 */
	public AtomicAction getConverse() {
		return null;
	}

	/**
	 * Whether this action can be undone.
	 * @see jet.reportLogic.action.UndoRedoable#isUndoable()
	 */
	public boolean isUndoable() {
		return isUndoable;
	}

	/**
	 * Whether this action can be redone.
	 * @see jet.reportLogic.action.UndoRedoable#isRedoable()
	 */
	public boolean isRedoable() {
		return isRedoable;
	}

	/**
	 * Format the content of the section object according to newInfo.
	 */
	private void format() {
		// Collects every size and indent property changed here so they are pushed to user level
		// together at the end.
		Vector changedProps = new Vector();
		increasedMap = new Hashtable(0);
		result = new ActionResult();
		// Detail panels are indexed by instance name before groups are restructured, so detail
		// infos can still find their panel after it has moved into a new group.
		Hashtable details = new Hashtable(0);
		getDetailPanels(section, details);
		// Section-level settings (orientation, selection, sorting, filter) are applied before any
		// child is touched.
		setSectionProps(newInfo);
		if(newInfo.getChildren() != null && newInfo.getChildren().size() >= 0){
			JetRptSectionPagePanel sp = section.getPage();
			Object object = newInfo.getChild(0);
			
			// When the new data set reports isHDS, the existing group panels are updated in place,
			// each paired with the next GroupInfo in order, and no detail, field or size change is
			// made; undoFormat takes the matching shortcut.
			if (newInfo.getDataSet() != null && newInfo.getDataSet().isHDS()){
				resetGroups(sp.getChildren(), newInfo.getChildren());
				applyStyle();
				return;
			}
			
			// Maps each new GroupInfo at any depth either to the old GroupInfo it matches or to a
			// freshly built group panel; the type of the value decides below whether a panel is
			// reused or new.
			Hashtable infoMap = mapInfos(new Hashtable(), newInfo.getChildren(), oldInfo.getChildren(), newInfo.getDataSet());
			
			// Find children in section page to preserve group.
			Vector c = sp.getChildren();
			// Copied because mapGroups and the insertions below change the live children vector.
			Vector sctChildren = new Vector(c.size());//section children
			sctChildren.addAll(c);

			// Page header and page footer are not preserved.
			for (int i = 0, l = sctChildren.size(); i < l;) {
				Object child = sctChildren.get(i);
				if ((child instanceof JetRptPageHeaderPanel)
					|| (child instanceof JetRptPageFooterPanel)) {
					sctChildren.remove(i);
					l--;
					continue;
				}
				i++;
			}

			// Dismantles every old group panel: inner groups first, their detail panels, subgroups
			// and page markers hoisted into the parent, then the panel removed. Afterwards the
			// page holds its former group contents flat.
			groupMap = mapGroups(new Hashtable(), oldInfo.getChildren(), sp.getChildren());
			groupMap.put(section, sctChildren); //move brothers of group out
			// Read before section.dataSet is updated, so this is the old data set; field syncing
			// compares SQL types against it.
			DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(section);
			
			resetGroupMap = new Hashtable(0);
			
			int i = 0;
			for (int l = newInfo.getChildren().size(); i < l; i++) {
				Object child = newInfo.getChildren().get(i);
				if (child instanceof GroupInfo) {
					// A GroupInfo value means an old group matched, so its saved panel is
					// reinserted and reset from the new info; a panel value is new, gets the style
					// unless its status is 2, and has its group-name field set.
					Object group = infoMap.get(child);
					if (group instanceof GroupInfo) {
						GroupInfo oldGpInfo = (GroupInfo)group;
						group = groupMap.get(group);
						// getPosition places the group after any leading page start, header
						// panels, detail panels and page end already in the page.
						sctLogic.addGroupPanel(section, (JetRptGroupPanel) group, getPosition(sp), false);
						resetGroup((JetRptGroupPanel) group, (GroupInfo)child);
						resetGroupMap.put(group, oldGpInfo);
					}
					else {
						sctLogic.addGroupPanel(section, (JetRptGroupPanel) group, getPosition(sp));
						if(((GroupInfo)child).getActionStatus() != 2)
							applyGroupStyle((JetRptGroupPanel) group);
						resetGroupName((JetRptGroupPanel)group, (GroupInfo)child);
					}

					// Move the detail panel in page panel to group panel
					for (int j = 0, length = sp.getChildren().size(), pos = getPosition((JetRptObject) group);
						j < length;
						) {
						// Every detail panel and page marker still on the page is moved into the
						// group at successive positions from getPosition(group), so D1 then D2
						// land at pos and pos+1 in their old order; length shrinks instead of j
						// advancing because each removal shifts the page's children.
						object = sp.getChildren().get(j);
						if ((object instanceof JetRptDetailPanel)
							|| (object instanceof JetRptPageBreaker)
							|| (object instanceof JetRptPageStart)
							|| (object instanceof JetRptPageEnd)) {
							basicLogic.remove((JetRptObject) object);
							basicLogic.add((JetContainable) group, (JetRptObject) object, pos, false);
							pos++;
							length--;
						}
						else
							j++;
					}

					// Handles the nested infos with this group as parent; nested groups pull the
					// detail panels further down from it.
					formatGroups(dataset, (GroupInfo) child, infoMap, groupMap, (JetRptGroupPanel) group, details);
				}
				else if (child instanceof DetailInfo){
					// Parallel detail infos are skipped; others are matched to the panel indexed
					// earlier by instance name, and unmatched ones change nothing.
					if(!((DetailInfo)child).isParallel()){
						String instName = ((DetailInfo)child).getObjectInstName();
						if(instName != null && details.get(instName) != null){// match detailpanel
							JetRptDetailPanel detailPanel = (JetRptDetailPanel)details.get(instName);
							formatDetaiInfos(dataset, detailPanel, detailPanel.getChildren(), (DetailInfo)child, result);
							// The old width and height are saved as unit strings before the new
							// values overwrite them, for undoIncreaseRowHeight.
							String[] wh = new String[2];
							wh[0] = detailPanel.width.toUnitString();
							wh[1] = detailPanel.height.toUnitString();
							
							int newh = ((DetailInfo)child).getHeight();
							detailPanel.height.setUnitValue(newh);
							changedProps.add(detailPanel.height);
							
							int neww = ((DetailInfo)child).getWidth();
							detailPanel.width.setUnitValue(neww);
							changedProps.add(detailPanel.width);
							
							// The position is taken after the panel has reached its final place,
							// which is where undo resolves it before restoring groups.
							increasedMap.put(checkPos(root, detailPanel), wh);
						}
					}
				}
			}
			
			// The data set changes only after all field syncing, which needed the old one.
			section.dataSet.setObject(newInfo.getDataSet());
			section.dataInherit.set(newInfo.isInheritDataSet());
			// Syncs header, footer and page-level rows; it shares result, so their changes are
			// applied by the same processActionResult call.
			formatHFDetaiInfos(dataset, changedProps);
			// Applies all collected deletions, additions and replacements to the tree at once and
			// keeps a position-based record for undo.
			actionResult = processActionResult(result);
			
			// Old indent values go into styleProps before they are overwritten, so undoApplyStyle
			// restores them along with the style.
			Hashtable props = ObjectLogicFactory.getSectionObjectLogic().getIndentSize(section, newInfo);
			saveStyleProperties(styleProps, props);
			
			for(Enumeration keys = props.keys(); keys.hasMoreElements();){
				JetProperty p = (JetProperty)keys.nextElement();
				p.setUnitValue((String)props.get(p));
				changedProps.add(p);
			}
			// Added objects that also appear in the replaced list are left out, so only fields
			// that are really new get the section's style.
			Vector objs = new Vector(0);
			Vector addedObjs = actionResult.getAddedObjPos();
			Vector replacedObjs = actionResult.getReplacedObjects();
			for(int ii = 0; addedObjs != null && ii < addedObjs.size(); ii++){
				Object o = getObjAtPos(root, (int[])addedObjs.get(ii));
				if((replacedObjs != null && !replacedObjs.contains(o)) || replacedObjs == null)
					objs.add(o);
			}
			// Styles the new fields first, then the section's own style properties.
			applyStyle(section, objs);
			applyStyle();
			setPropertyValueToUserLevel(changedProps);
		}
	}

	/**
	 * Pairs each non-detail sub-section with its row info by index through getHFMap. Rows of type
	 * 0 only get fields added or updated; other rows get the full sync, which can also delete
	 * fields. A row's height changes only when the info gives a positive value.
	 */
	private void formatHFDetaiInfos(DataSet olddataset, Vector changedProps){
		Hashtable hfMap = getHFMap(newInfo, section);
		for(Enumeration e = hfMap.keys(); e.hasMoreElements();){
			Object o = e.nextElement();
			JetContainable p = (JetContainable)hfMap.get(o);
			if(p != null){
				int newh = 0;
				if(o instanceof HeaderInfo){
					if (((HeaderInfo)o).getHeaderType() == 0) {
						addFieldsInSectionPageHeaderFooter(olddataset, p, ((HeaderInfo)o).getDisplayInfos(), result);
					}
					else {
						formatHFDetaiInfos(olddataset, p, p.getChildren(), ((HeaderInfo)o).getDisplayInfos(), result);
					}
					newh = ((HeaderInfo)o).getHeight();
				}
				else if(o instanceof FooterInfo){
					if (((FooterInfo)o).getFooterType() == 0) {
						addFieldsInSectionPageHeaderFooter(olddataset, p, ((FooterInfo)o).getDisplayInfos(), result);
					}
					else {
						formatHFDetaiInfos(olddataset, p, p.getChildren(), ((FooterInfo)o).getDisplayInfos(), result);
					}
					newh = ((FooterInfo)o).getHeight();
				}
				// Only the height is saved, leaving wh[0] null so undo restores the height and
				// keeps the width.
				if(p instanceof JRObjectTemplate){
					//set the height of header panel
					if(newh > 0){
						String[] wh = new String[2];
						wh[1] = ((JRObjectTemplate)p).height.toUnitString();
						increasedMap.put(checkPos(root, (JetRptObject)p), wh);
						((JRObjectTemplate)p).height.setUnitValue(newh);
						changedProps.add(((JRObjectTemplate)p).height);
					}
				}
			}
		}
	}
	
	/**
	 * Used with newInfo by format and with oldInfo by undoFormat. The sort lists are cleared and
	 * rebuilt in parallel, so index i of sortBy, sortOrder and branch describes one sort key. A
	 * null filter leaves the current expression untouched.
	 */
	private void setSectionProps(SectionObjectInfo info){
		section.horizontal.set(info.isHorizontal());
		if (info.getAdvOption() != null){
			if (info.getAdvOption().getSelectType() != null){
				// A null select type keeps the current value, and with no advance option none of
				// the selection properties change.
				section.selectType.set(info.getAdvOption().getSelectType());
			}
			
			section.selectStartPosition.set(
				info.getAdvOption().getSelectStartPosition());
				
			if(info.getAdvOption().getParameterNameForSelectN() != null)
				section.selectN.setChangeByObject(info.getAdvOption().getParameterNameForSelectN());
			else{
				// The parameter binding is cleared before a fixed count is set; with a parameter
				// name, the fixed value is not written.
				section.selectN.setChangeByObject(null);
				section.selectN.set(info.getAdvOption().getSelectN());
			}
		}
		
		int l = info.getSortInfos() == null ? 0 : info.getSortInfos().size();
		
		section.sortBy.clear();
		section.sortOrder.clear();
		section.branch.clear();
		if (l > 0) {
			for (int i = 0; i < l; i++) {
				SortInfo sortInfo = info.getSortInfo(i);
				section.sortBy.add(sortInfo.getFieldName());
				section.sortOrder.add(
					GroupConstant.getStringForOrder(sortInfo.getSortType()));
				section.branch.add(sortInfo.getBranch());
			}
		}
		if (info.getFilter() != null){
			sctLogic.setIExpression(section, info.getFilter());
		}
		
		// All seven section properties are pushed to user level whether or not their values
		// changed.
		Vector changedProps = new Vector();
		sectionChangedProps(changedProps, section);
		setPropertyValueToUserLevel(changedProps);
	}
	
	private void sectionChangedProps(Vector changedProps, JetRptSectionObject section){
		changedProps.add(section.horizontal);
		changedProps.add(section.selectType);
		changedProps.add(section.selectStartPosition);
		changedProps.add(section.selectN);
		changedProps.add(section.sortBy);
		changedProps.add(section.sortOrder);
		changedProps.add(section.branch);
	}
	
	/**
	 * Computes the style properties for the section from the info's style name and inheritance
	 * flag. Old values are saved before they are applied so undo can revert them. A CSS error is
	 * logged and an empty table is applied.
	 */
	private void applyStyle(){
		Hashtable tprops = new Hashtable(0);
		try {
			tprops = getStyleProps(JetRptReport.getReport(section), section, newInfo.getStyle(), newInfo.isStyleInherit(), false);
		} catch (JCSSException e1) {
			JRLog.trace(6, e1);
		}
		
		saveStyleProperties(styleProps, tprops);
		ObjectLogicFactory.getViewLogic().setProperties(section, tprops, true);
	}
	
	/**
	 * Hashtable looks up int[] keys by identity, so the owner's position is matched by scanning
	 * with Arrays.equals; a property already saved keeps its first old value.
	 */
	private void saveProperties(Hashtable styleProps, JetProperty p){
		JetObject owner = p.getParent();
		int[] pos = checkPos(root, (JetRptObject)owner);
		Hashtable tprops = null;
		for(Enumeration en = styleProps.keys(); en.hasMoreElements();){
			int[] key = (int[])en.nextElement();
			if(Arrays.equals(key, pos)){
				tprops = (Hashtable)styleProps.get(key);
				break;
			}
		}
		if(tprops == null){
			tprops = new Hashtable(0);
			styleProps.put(pos, tprops);
		}
		
		if(!tprops.containsKey(p))
			tprops.put(p, p.toUnitString());
	}
	
	private void saveStyleProperties(Hashtable styleProps, Hashtable props){
		for(Enumeration en = props.keys(); en.hasMoreElements();){
			JetProperty p = (JetProperty)en.nextElement();
			saveProperties(styleProps, p);
		}
	}
	
	/**
	 * The saved property objects may belong to objects that format removed or rebuilt, so each is
	 * looked up by name on whatever object now sits at the saved position. With no root the saved
	 * objects are used as they are.
	 */
	private void undoApplyStyle(){
		for(Enumeration en = styleProps.keys(); en.hasMoreElements();){
			int[] key = (int[])en.nextElement();
			Hashtable props = (Hashtable)styleProps.get(key);
			
			if(root != null){
				JetRptObject obj = (JetRptObject)getObjAtPos(root, key);
				Hashtable resolved = new Hashtable(0);
				for(Enumeration keys = props.keys(); keys.hasMoreElements();){
					JetProperty p = (JetProperty)keys.nextElement();
					Object value = props.get(p);
					p = obj.nameToProperty(p.getName());
					resolved.put(p, value);
				}
				props = resolved;
			}
			
			ObjectLogicFactory.getViewLogic().setProperties(section, props, true);
		}
	}
	
	//formatting information of the header, footer, and pagelevel panels
	private Hashtable getHFMap(SectionObjectInfo info, JetRptSectionObject section){
		// Row infos are indexed like section.getSections(), detail panels included, though detail
		// panels get no entry. Example: sections [header, detail, footer] with three row infos map
		// header to info 0 and footer to info 2; with only two infos the footer is left unmapped.
		Hashtable r = new Hashtable(0);
		Vector hfInfos = info.getRowInfo();
		Vector sections = section.getSections();
		for (int i = 0; i < sections.size(); i++) {
			Object o = (JetRptSection)sections.get(i);
			if (!(o instanceof JetRptDetailPanel)) {
				if(i < hfInfos.size())
					r.put(hfInfos.get(i), o);
				else
					return r;
			}
		}
		return r;
	}
	
	/**
	 * Applies the raw record to the tree and returns the form undo needs. Deletions run first,
	 * then additions, then replacements, and the replaced maps and list are copied over. A null
	 * record gives null, and undo then skips all field restoration.
	 */
	private ActionResult processActionResult(ActionResult result){
		if(result == null)
			return null;
		
		ActionResult actionresult = new ActionResult();
		
		Vector objs = result.getDeletedObjects();
		for(int j = 0; j < objs.size(); j++){
			JetRptObject o = (JetRptObject)objs.get(j);
			// Both positions are taken before removal, while the object still has a place in the
			// tree. deleteObjMap keys the object to its position and that same array to the
			// parent's position, which undo looks up with the identical array.
			int[] pPos = checkPos(root, (JetRptObject)o.getParent());
			int[] cPos = checkPos(root, o);
			actionresult.putDeleteObjMap(o, cPos);
			actionresult.putDeleteObjMap(cPos, pPos);
			
			actionresult.addDeletedObjects(o);
			basicLogic.remove(o);
		}
		
		Hashtable addobjs = result.getAddedObjects();
		JetContainable parent;
		for(Enumeration en = addobjs.keys(); en.hasMoreElements();){
			parent = (JetContainable)en.nextElement();
			Hashtable chilren = (Hashtable)addobjs.get(parent);
			JetRptObject o;
			for(Enumeration flds = chilren.keys(); flds.hasMoreElements();){
				o = (JetRptObject)flds.nextElement();
				int index = ((Integer)chilren.get(o)).intValue();
				// An index past the end appends: for a parent with 3 children, index 5 becomes -1.
				// Children are added in Hashtable enumeration order, not sorted by index.
				basicLogic.add(parent, o, index > parent.getChildren().size() ? -1 : index);
			}
			// Positions are recorded only after all of this parent's children are in, so later
			// inserts into the same parent cannot shift positions already recorded.
			for(Enumeration flds = chilren.keys(); flds.hasMoreElements();){
				o = (JetRptObject)flds.nextElement();
				actionresult.addAddedObjPos(checkPos(root, o));
			}
		}
		Hashtable replacingFlds = result.getReplacingObjectsMap();
		if(replacingFlds != null){
			for(Enumeration en = replacingFlds.keys(); en.hasMoreElements();){
				JetRptField ofield = (JetRptField)en.nextElement();
				parent = ofield.getParent();
				DisplayFieldInfo ndInfo = (DisplayFieldInfo)replacingFlds.get(ofield);
				// The old field's index is read before removal so the new field takes its slot;
				// the new field's position is recorded for undo.
				int index = parent.getChildren().indexOf(ofield);
				JetRptField nfield = ObjectLogicFactory.getSectionObjectLogic().createField(ndInfo);
				
				basicLogic.remove(ofield);
				basicLogic.add(parent, nfield, index);
				actionresult.putReplacingObjectsMap(ofield, checkPos(root, nfield));
			}
		}
		// Replaced fields were edited in place, so only their old infos are carried over for
		// undoReplacedFields.
		Hashtable replacedFldsMap = result.getReplacedObjectsMap();
		if(replacedFldsMap != null){
			for(Enumeration en = replacedFldsMap.keys(); en.hasMoreElements();){
				JetRptField nfield = (JetRptField)en.nextElement();
				actionresult.putReplacedObjectsMap(nfield, (DisplayFieldInfo)replacedFldsMap.get(nfield));
			}
		}
		
		objs = result.getReplacedObjects();
		for(int j = 0; j < objs.size(); j++){
			JetRptObject o = (JetRptObject)objs.get(j);
			actionresult.addReplacedObjects(o);
		}
		
		return actionresult;
	}
	
	/**
	 * Recursive walk that indexes non-parallel detail panels by instance name. It does not descend
	 * into a detail panel it has indexed, and a later panel with the same name overwrites an
	 * earlier one.
	 */
	private void getDetailPanels(JetRptObject object, Hashtable details){
		Vector v = object.getChildren();
		for (int i = 0; v != null && i < v.size(); i++){
			JetRptObject o = (JetRptObject)v.get(i);
			if((o instanceof JetRptDetailPanel) && !(o instanceof JetRptParallelDetailPanel)){
				details.put(((JetRptDetailPanel)o).getInstName(), o);
			}
			else{
				getDetailPanels(o, details);
			}
		}
	}
	
	/**
	 * Syncs one detail panel's fields with its display infos. Status 1 queues a new field at index
	 * i. Status 2 with field type 10 or 45 either queues a replacement, when the SQL type differs
	 * from the old data set's, or edits the field in place. Status 2 with type 9 in a tile detail
	 * updates or adds a related component. Other infos delete their field unless it is
	 * data-matched or has an old field name.
	 */
	private void formatDetaiInfos(DataSet olddataset, JetContainable parent, Vector detailFlds, DetailInfo detailInfo, ActionResult r){
		Vector displayFldInfos = detailInfo.getDisplayInfos();
		boolean isTileDetail = detailInfo.isTileDetail();
		// Built before the null check because getDetailFldMap returns an empty table for null.
		Hashtable flds = getDetailFldMap(detailFlds);
		if(detailFlds == null || displayFldInfos == null)
			return;
		
		Vector nInstNames = new Vector(displayFldInfos.size());
		
		for(int i = 0; i < displayFldInfos.size(); i++){
			DisplayFieldInfo fldInfo = (DisplayFieldInfo)displayFldInfos.get(i);
			if(fldInfo.getInstName() != null)
				nInstNames.add(fldInfo.getInstName());
			// The field is queued, not added, so processActionResult can insert all additions and
			// record their positions in one place.
			if(fldInfo.getActionStatus() == 1){
				JetRptField field = ObjectLogicFactory.getSectionObjectLogic().createField(fldInfo);
				r.addAddedObjects(parent, field, i);
			}
			else if(fldInfo.getActionStatus() == 2){
				if(fldInfo.getFieldType() == 10 || fldInfo.getFieldType() == 45){
					JetRptField field = (JetRptField)flds.get(fldInfo.getInstName());
					int osqlType = ObjectLogicFactory.getSectionObjectLogic().getFieldSqlType(olddataset, field);
					// A changed SQL type recomputes the info's format and alignment defaults
					// against the new data set, then swaps in a newly built field.
					if(fldInfo.getSqlType() != osqlType){
						updateDataRelatedProperties(fldInfo, newInfo.getDataSet());
						r.putReplacingObjectsMap(field, fldInfo);
					}
					else{
						// The field's current state is captured before it is edited, for
						// undoReplacedFields.
						DisplayFieldInfo oldInfo = ObjectLogicFactory.getSectionObjectLogic().getDisplayFieldInfo(field, olddataset);
						if (field instanceof JetRptDBField) {
							((JetRptDBField) field).columnName.set(fldInfo.getFieldName());
							((JetRptDBField) field).displayName.set(fldInfo.getDisplayName());
							((JetRptDBField) field).blColumnName.set(fldInfo.getBLName());
						}
						else {
							((JetRptParameterField) field).param.set(fldInfo.getFieldName());
							((JetRptParameterField) field).displayName.set(fldInfo.getDisplayName());
						}
						ObjectLogicFactory.getSectionObjectLogic().setPropertiesFromMap(field, fldInfo.getProperties(), fldInfo.getMarks());
						r.putReplacedObjectsMap(field, oldInfo);
					}
				}
				else if(fldInfo.getFieldType() == 9 && isTileDetail){
					// The field built here serves only to find a matching component; when none
					// exists, it is added instead.
					JetRptField field = ObjectLogicFactory.getSectionObjectLogic().createField(fldInfo);
					JetObject o = basicLogic.getRelatedComponentOf(parent, field);
					if(o == null) 
						r.addAddedObjects(parent, field, i);
					else{
						DisplayFieldInfo oldInfo = ObjectLogicFactory.getSectionObjectLogic().getDisplayFieldInfo((JetRptField)o, olddataset);
						if(o instanceof JetRptTextField){
							((JetRptTextField) o).displayName.set(fldInfo.getDisplayName());
							((JetRptTextField) o).text.set(fldInfo.getDisplayName());
						}
						ObjectLogicFactory.getSectionObjectLogic().setPropertiesFromMap((JetRptField)o, fldInfo.getProperties(), fldInfo.getMarks());
						r.putReplacedObjectsMap(o, oldInfo);
					}
				}
			}
			else{
				// An existing data-matched field is kept as it is; one carrying an old field name
				// is also kept.
				JetRptField field = (JetRptField)flds.get(fldInfo.getInstName());
				if(field != null){
					boolean fldInfoDataMatch = fldInfo.isDataMatch();
					if(fldInfoDataMatch)
						continue;
					if(fldInfo.getOldFieldName() == null)
						r.addDeletedObjects(field);
				}
			}
		}
		
		// Any DB or parameter field whose instance name no info lists is deleted; other field
		// kinds are left alone.
		for(Enumeration keys = flds.keys(); keys.hasMoreElements(); ){
			String key = (String)keys.nextElement();
			Object value = flds.get(key);
			if((value instanceof JetRptDBField || value instanceof JetRptParameterField) && !nInstNames.contains(key))
				r.addDeletedObjects((JetRptField)value);
		}
	}
	
	/**
	 * A field name that is blank or all spaces means the field comes from a business-logic
	 * element. A missing element leaves the info unchanged, and a measure contributes its
	 * aggregation function to the defaults. The properties named by IDs 800, 979 and 1760 then
	 * receive the data set's default format, horizontal alignment and vertical alignment.
	 */
	private void updateDataRelatedProperties(DisplayFieldInfo fldInfo, DataSet dataset){
		String rscName = fldInfo.getFieldName();
		String funcStr = null;
		if(rscName == null || rscName.trim().length() == 0){
			BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, fldInfo.getBLName());
			if(node == null) return;
			if (node instanceof MeasureInfo) {
				funcStr = ((MeasureInfo) node).getAggFunction();				
			}
		}
		fldInfo.setProperty(PropertyNameConstant.getNameByID(800), 
			ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataset, rscName, funcStr));
		fldInfo.setProperty(PropertyNameConstant.getNameByID(979),
			ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(dataset, rscName, funcStr));
		fldInfo.setProperty(PropertyNameConstant.getNameByID(1760),
			ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(dataset, rscName, funcStr));

	}
	
	/**
	 * Header and footer version of the detail sync. A replacement is chosen by the info's own old
	 * SQL type instead of the old data set, and summaries and field types 9 and 37 are never
	 * deleted by their info.
	 */
	private void formatHFDetaiInfos(DataSet olddataset, JetContainable parent, Vector detailFlds, Vector displayFldInfos, ActionResult r){
		Hashtable flds = getDetailFldMap(detailFlds);
		if(detailFlds == null || displayFldInfos == null)
			return;
		
		Vector nInstNames = new Vector(displayFldInfos.size());
		
		for(int i = 0; i < displayFldInfos.size(); i++){
			DisplayFieldInfo fldInfo = (DisplayFieldInfo)displayFldInfos.get(i);
			if(fldInfo.getInstName() != null && fldInfo.isSummary())
				nInstNames.add(fldInfo.getInstName());
			if(fldInfo.getInstName() != null)
				nInstNames.add(fldInfo.getInstName());
			if(fldInfo.getActionStatus() == 1){
				JetRptField field = ObjectLogicFactory.getSectionObjectLogic().createField(fldInfo);
				r.addAddedObjects(parent, field, i);
			}
			else if(fldInfo.getActionStatus() == 2){
				if(fldInfo.getSqlType() != fldInfo.getOldSqlType()){
					JetRptField field = (JetRptField)flds.get(fldInfo.getInstName());
					r.putReplacingObjectsMap(field, fldInfo);
				}
				else{
					JetRptField field = (JetRptField)flds.get(fldInfo.getInstName());
					DisplayFieldInfo oldInfo = ObjectLogicFactory.getSectionObjectLogic().getDisplayFieldInfo(field, olddataset);
					if (field instanceof JetRptDBField) {
						((JetRptDBField) field).columnName.set(fldInfo.getFieldName());
						((JetRptDBField) field).displayName.set(fldInfo.getDisplayName());
						((JetRptDBField) field).blColumnName.set(fldInfo.getBLName());
					}
					else {
						((JetRptParameterField) field).param.set(fldInfo.getFieldName());
						((JetRptParameterField) field).displayName.set(fldInfo.getDisplayName());
					}
					ObjectLogicFactory.getSectionObjectLogic().setPropertiesFromMap(field, fldInfo.getProperties(), fldInfo.getMarks());
					r.putReplacedObjectsMap(field, oldInfo);
				}
			}
			else{
				JetRptField field = (JetRptField)flds.get(fldInfo.getInstName());
				if(field != null){
					boolean fldInfoDataMatch = fldInfo.isDataMatch();
					if(fldInfoDataMatch)
						continue;
					if(fldInfo.getOldFieldName() == null && !fldInfo.isSummary() && fldInfo.getFieldType() != 9 && fldInfo.getFieldType() != 37)
						r.addDeletedObjects(field);
				}
			}
		}
		
		for(Enumeration keys = flds.keys(); keys.hasMoreElements(); ){
			String key = (String)keys.nextElement();
			Object value = flds.get(key);
			if((value instanceof JetRptDBField || value instanceof JetRptParameterField) && !nInstNames.contains(key))
				r.addDeletedObjects((JetRptField)value);
		}
	}
	
	/**
	 * Used for rows of type 0: status 1 always queues a new field, status 2 updates the related
	 * component or queues a new field when there is none, and no field is ever deleted.
	 */
	private void addFieldsInSectionPageHeaderFooter(DataSet olddataset, JetContainable parent, Vector displayFldInfos, ActionResult r){
		for(int i = 0; i < displayFldInfos.size(); i++){
			DisplayFieldInfo fldInfo = (DisplayFieldInfo)displayFldInfos.get(i);
			JetRptField field;
			JetObject o;
			switch(fldInfo.getActionStatus()){
				case 1:
					field = ObjectLogicFactory.getSectionObjectLogic().createField(fldInfo);
					r.addAddedObjects(parent, field, i);
					o = basicLogic.getRelatedComponentOf(parent, field);
					break;
				case 2:
					// The field built here serves only to find the matching component already in
					// the row.
					field = ObjectLogicFactory.getSectionObjectLogic().createField(fldInfo);
					o = basicLogic.getRelatedComponentOf(parent, field);
					if(o == null) 
						r.addAddedObjects(parent, field, i);
					else{
						DisplayFieldInfo oldInfo = ObjectLogicFactory.getSectionObjectLogic().getDisplayFieldInfo((JetRptField)o, olddataset);
						if (field instanceof JetRptDBField) {
							((JetRptDBField) o).columnName.set(fldInfo.getFieldName());
							((JetRptDBField) o).displayName.set(fldInfo.getDisplayName());
							((JetRptDBField) o).blColumnName.set(fldInfo.getBLName());
						}
						else if (o instanceof JetRptParameterField) {
							((JetRptParameterField) o).param.set(fldInfo.getFieldName());
							((JetRptParameterField) o).displayName.set(fldInfo.getDisplayName());
						}
						else if(o instanceof JetRptTextField){
							((JetRptTextField) o).displayName.set(fldInfo.getDisplayName());
							((JetRptTextField) o).text.set(fldInfo.getDisplayName());
						}
						ObjectLogicFactory.getSectionObjectLogic().setPropertiesFromMap((JetRptField)o, fldInfo.getProperties(), fldInfo.getMarks());
						r.putReplacedObjectsMap(o, oldInfo);
					}
					break;
				default:
					break;
			}
			
		}
	}
	
	/**
	 * Restores the sizes saved in increasedMap; a null entry leaves that dimension alone. A
	 * failure on one position is logged and the rest are still restored.
	 */
	private void undoIncreaseRowHeight(){
		if(increasedMap != null){
			for(Enumeration keys = increasedMap.keys();keys.hasMoreElements();){
				int[] key = (int[])keys.nextElement();
				try {
					JetRptObject p = (JetRptObject)getObjAtPos(root, key);
					if(p instanceof JRObjectTemplate){
						String[] wh = (String[])increasedMap.get(key);
						if(wh[0] != null){
							((JRObjectTemplate)p).width.setUnitValue(wh[0]);
							ObjectLogicFactory.getViewLogic().setProperty(p, ((JRObjectTemplate)p).width);
						}
						if(wh[1] != null){
							((JRObjectTemplate)p).height.setUnitValue(wh[1]);
							ObjectLogicFactory.getViewLogic().setProperty(p, ((JRObjectTemplate)p).height);
						}
					}
				}
				catch (Exception e) {
					JRLog.error(2, e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Indexes objects by instance name; duplicates keep the last, and a null list gives an empty
	 * table.
	 */
	private Hashtable getDetailFldMap(Vector detailFlds){
		if(detailFlds == null)
			return new Hashtable(0);
		
		Hashtable ret = new Hashtable(detailFlds.size());
		for(int i = 0; i < detailFlds.size(); i++){
			JetRptObject o = (JetRptObject)detailFlds.get(i);
			ret.put(o.getInstName(), o);
		}
		return ret;
	}
	
	/**
	 * Only the group header and footer panels of the new group receive the style.
	 */
	private void applyGroupStyle(JetRptGroupPanel group){
		Vector secs = group.getChildren() == null ? new Vector() : group.getChildren();
		Vector objects = new Vector(0);
		for(int i = 0; i < secs.size(); i++){
			Object o = secs.elementAt(i);
			if(o instanceof JetRptGroupHeaderPanel || o instanceof JetRptGroupFooterPanel)
				objects.add(o);
		}
		applyStyle(group, objects);
	}
	
	/**
	 * When the object that styles apply to inherits its style, the style list of that object's
	 * parent is used; otherwise its own CSS file is used unless the name is blank or "None*.css",
	 * in which case nothing is applied.
	 */
	private void applyStyle(JetRptObject parent, Vector objects){
		String stl = ObjectLogicFactory.getViewLogic().getCSSFileName(parent);
		JetRptObject o = ObjectLogicFactory.getViewLogic().getApplyStyleObject(parent);
		if(ObjectLogicFactory.getViewLogic().isStyleInherit(o)){
			Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList((JetRptObject)o.getParent());
			for(int ii = 0; ii < objects.size(); ii++)
				ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(ii), styleList, true);
		}else if(stl != null && stl.trim().length() != 0 && !stl.equals("None*.css")){
			Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList(o);
			for(int ii = 0; ii < objects.size(); ii++)
				ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(ii), styleList, true);
		}
	}
	
	/**
	 * Recursively format the group panels.
	 */
	private void formatGroups(DataSet olddataset, GroupInfo gi, Hashtable infoMap, Hashtable groupMap, JetRptGroupPanel parent, Hashtable details) {
		// Same steps as format's top-level loop with a group panel as parent, recursing down the
		// new info tree; the sizes changed here are pushed to user level once at the end of each
		// call.
		Vector changedProps = new Vector();
		Vector newInfos = gi.getChildren();
		if (newInfos == null)
			return;
		for (int i = 0; i < newInfos.size(); i++) {
			Object child = newInfos.get(i);
			if (child instanceof GroupInfo) {
				Object group = infoMap.get(child);
				if (group instanceof GroupInfo) {
					GroupInfo oldGpInfo = (GroupInfo)group;
					group = groupMap.get(group);
					sctLogic.addGroupPanel(parent, (JetRptGroupPanel) group, getPosition(parent), false);
					resetGroup((JetRptGroupPanel) group, (GroupInfo)child);
					resetGroupMap.put(group, oldGpInfo);
				}
				else {
					sctLogic.addGroupPanel(parent, (JetRptGroupPanel) group, getPosition(parent));
					if(((GroupInfo)child).getActionStatus() != 2)
						applyGroupStyle((JetRptGroupPanel) group);
					resetGroupName((JetRptGroupPanel)group, (GroupInfo)child);
				}
				
				// Move the detail panel in the parent panel to group panel
				Vector children = parent.getChildren();
				for (int j = 0, l = children.size(), pos = getPosition((JetRptObject) group); j < l; ) {
					Object object = children.get(j);
					if ((object instanceof JetRptPageStart) || (object instanceof JetRptPageBreaker) || (object instanceof JetRptPageEnd)) {
						// A page marker whose pair only encloses header or footer panels stays in
						// the parent, since it belongs to the parent's own header/footer.
						if (isOnlyContainsHeaderFooter((JetRptObject)object, j, children)) {
							// Special processing for a pageStart or pageBreaker whose header and footer
							// are the only children between it and pageEnd.
							j++;
							continue;	
						}
					}
					
					if ((object instanceof JetRptDetailPanel) || (object instanceof JetRptPageBreaker)
							|| (object instanceof JetRptPageStart) || (object instanceof JetRptPageEnd)) {
						basicLogic.remove((JetRptObject) object);
						basicLogic.add((JetContainable) group, (JetRptObject) object, pos, false);
						pos++;
						l--;
					}
					else
						j++;
				}

				// Recursing after the move lets deeper groups pull the same detail panels further
				// down.
				formatGroups(olddataset, (GroupInfo) child, infoMap, groupMap, (JetRptGroupPanel) group, details);
			}
			else if(child instanceof DetailInfo){//detail info included
				if(!((DetailInfo)child).isParallel()){
					String instName = ((DetailInfo)child).getObjectInstName();
					if(!((DetailInfo)child).isParallel() && instName != null && details.get(instName) != null){// match detailpanel
						JetRptDetailPanel detailPanel = (JetRptDetailPanel)details.get(instName);
						formatDetaiInfos(olddataset, detailPanel, detailPanel.getChildren(), (DetailInfo)child, result);
						String[] wh = new String[2];
						wh[0] = detailPanel.width.toUnitString();
						wh[1] = detailPanel.height.toUnitString();
						
						int newh = ((DetailInfo)child).getHeight();
						detailPanel.height.setUnitValue(newh);
						changedProps.add(detailPanel.height);
						
						int neww = ((DetailInfo)child).getWidth();
						detailPanel.width.setUnitValue(neww);
						changedProps.add(detailPanel.width);
						
						// The position is recorded after the panel has moved into its final group,
						// matching where undo resolves it.
						increasedMap.put(checkPos(root, detailPanel), wh);
					}
				}
			}
		}
		setPropertyValueToUserLevel(changedProps);
	}
	
	/**
	 * Walks the new info tree and pairs each GroupInfo with an old GroupInfo found anywhere in the
	 * old tree, or with a new panel. Before a panel is built, the first type-37 field whose
	 * property 678 equals SYSTEM_FIELD_TYPE[9] is removed from each header info's display list.
	 */
	private Hashtable mapInfos(Hashtable map, Vector newInfos, Vector oldInfos, DataSet dataset){
		if (newInfos == null)
			return map;
		for (int i = 0; i < newInfos.size(); i++) {
			Object child = newInfos.get(i);
			if (child instanceof GroupInfo) {
				// The search always covers the whole old tree, so a group that moved to another
				// depth is still reused.
				Object oldGroup = getOldGroupInfo(
					(GroupInfo) child,
					oldInfos);
				if (oldGroup != null)
					map.put(child, oldGroup);
				else if(map.get(child) == null){
					for(int j = 0; j < ((GroupInfo)child).getHeaderInfos().size(); j++){
						Object obj = ((HeaderInfo)((GroupInfo)child).getHeaderInfos().get(j)).getDisplayInfos();
						for(int k = 0; k < ((Vector)obj).size(); k++){
							DisplayFieldInfo fld = (DisplayFieldInfo)((Vector)obj).get(k);
							String s = fld.getProperty(PropertyNameConstant.getNameByID(678));
							if(fld.getFieldType() == 37 && s != null && s.equals(EnumerationConstant.SYSTEM_FIELD_TYPE[9])){
								((Vector)obj).remove(k);
								break;
							}
						}
					}
					
					oldGroup = sctLogic.createGroupPanel((GroupInfo) child, dataset);
					sctLogic.setSystemFieldStyle((JetRptGroupPanel)oldGroup, sctLogic.getUsedDataSet(section));
					//remove extra child
					int k = ((GroupInfo) child).getHeaderInfos().size();
					// createGroupPanel also builds panels for the info's children; for each child
					// info, the first group or detail panel at or after index k (the header count)
					// is removed, because format moves the real detail panels and subgroups in
					// later.
					for(int j = 0; j < ((GroupInfo) child).getChildren().size(); j++){
						Object obj = ((JetRptGroupPanel)oldGroup).getChildren().get(k);
						while(k < ((JetRptGroupPanel)oldGroup).getChildren().size() && !(obj instanceof JetRptGroupPanel) && !(obj instanceof JetRptDetailPanel)){
							obj = ((JetRptGroupPanel)oldGroup).getChildren().get(++k);
						}
						if(k < ((JetRptGroupPanel)oldGroup).getChildren().size())
							basicLogic.remove((JetRptObject)obj);
					}

					map.put(child, oldGroup);
				}
				// Recursion passes the full old list again, so nested new groups are matched at
				// any depth.
				map = mapInfos(map, ((GroupInfo) child).getChildren(), oldInfos, dataset);
			}
		}

		return map;
	}

	/**
	 * Depth-first search of the old tree; the first old group that doseEqual accepts is returned.
	 */
	private GroupInfo getOldGroupInfo(GroupInfo dest, Vector oldInfos) {
		if (oldInfos == null)
			return null;
		for (int i = 0; i < oldInfos.size(); i++) {
			Object child = oldInfos.get(i);
			if (child instanceof GroupInfo) {
				if (doseEqual((GroupInfo) child, dest))
					return (GroupInfo) child;
				child =
					getOldGroupInfo(dest, ((GroupInfo) child).getChildren());
				if (child != null)
					return (GroupInfo) child;
			}
		}
		return null;
	}
	
	/**
	 * Expects every old GroupInfo to have a matching panel among the given children. Inner groups
	 * are dismantled first by recursion, then this group's contents are hoisted and the panel
	 * removed. Each group is recorded twice: info to panel, and panel to a copy of its children
	 * for undo.
	 */
	private Hashtable mapGroups(Hashtable map, Vector oldInfos, Vector children) {
		if (oldInfos == null)
			return map;
		for (int i = 0; i < oldInfos.size(); i++) {
			Object child = oldInfos.get(i);
			if (child instanceof GroupInfo) {
				JetRptGroupPanel group =
					getGroupPanel((GroupInfo) child, children);
				map.put(child, group);
				Vector groupChildren = new Vector(group.getChildren().size());
				groupChildren.addAll(group.getChildren());
				map.put(group, groupChildren);
				mapGroups(
					map,
					((GroupInfo) child).getChildren(),
					group.getChildren());
				
				// Move children of this group out to its parent.
				for (
					int j = group.getChildren().size() - 1,
						pos = group.getIndexInChildren();
					j >= 0;
					) {
					// Walking backwards while inserting at the group's fixed index keeps order: a
					// group at index 2 holding [GH, D1, D2, GF] inserts D2 at 2, then D1 at 2,
					// leaving D1, D2 before the group.
					Object obj = group.getChildren().get(j);
					if (
						(obj instanceof JetRptPageStart)
							|| (obj instanceof JetRptPageBreaker)
							|| (obj instanceof JetRptPageEnd)
						) {
						// Page markers that only enclose header or footer panels stay in the group
						// and are removed with it.
						if (isOnlyContainsHeaderFooter((JetRptObject)obj, j, group.getChildren())) {
							// Special processing for a pageStart or pageBreaker whose header and footer
							// are the only children between it and pageEnd.
							j--;
							continue;	
						}
					}
					
					if ((obj instanceof JetRptGroupPanel)
						|| (obj instanceof JetRptDetailPanel)
						|| (obj instanceof JetRptPageBreaker)
						|| (obj instanceof JetRptPageStart)
						|| (obj instanceof JetRptPageEnd)) {
						
						basicLogic.remove((JetObject) obj);
						basicLogic.add(
							group.getParent(),
							(JetObject) obj,
							pos,
							false);
					}
					j--;
				}
				// Header and footer panels still inside go with the group, but the panel object
				// survives in groupMap for reinsertion.
				sctLogic.removeGroupPanel(group, false);
			}
		}
		return map;
	}

	/**
	 * Returns the first child group panel whose inspected groupBy value equals the info's field
	 * name, or null.
	 */
	private JetRptGroupPanel getGroupPanel(GroupInfo info, Vector children) {
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof JetRptGroupPanel
				&& info.getGroupFieldName().equals(((JetRptGroupPanel) child).groupBy.getInspValue()))
				return (JetRptGroupPanel) child;
		}
		return null;
	}
	
	private void resetGroups(Vector groups, Vector infos){
		int j = 0;
		for(int i = 0, l = groups.size(); i < l; i++){
			Object group = groups.get(i);
			if(group instanceof JetRptGroupPanel){
				// Pairs the i-th group panel with the next GroupInfo in order, skipping non-group
				// infos; there must be at least as many GroupInfos as panels.
				Object info = infos.get(j++);
				while(!(info instanceof GroupInfo))	
					info = infos.get(j++);
					
				resetGroup((JetRptGroupPanel)group, (GroupInfo)info);
				((JetRptGroupPanel)group).groupBy.set(((GroupInfo)info).getGroupFieldName());
				resetGroups(((JetRptGroupPanel)group).getChildren(), ((GroupInfo)info).getChildren());
			}
		}
	}

	/**
	 * Copies the info's properties onto same-named group properties, converting each value to a
	 * unit string and ignoring unknown names. It then relabels headers and footers, sets grouping
	 * by group type, and replaces all group filters with ones built from the info.
	 */
	private void resetGroup(JetRptGroupPanel group, GroupInfo info){
		Vector changedProperties = new Vector();
		if (info.getProperties() != null) {
			for (Enumeration keys = info.getProperties().keys();
				keys.hasMoreElements();
				) {
				String name = (String) keys.nextElement();
				JetProperty p = group.nameToProperty(name);
				if (p != null) {
					Object value = info.getProperty(name);
					if (value instanceof JetProperty) {
						value = ((JetProperty) value).toUnitString();
					}
					else
						value = value.toString();
					p.setUnitValue((String) value);
				}
			}
		}
		
		String blName = info.getBLName();
		String groupBy = info.getGroupFieldName();
		// Label example: with no BL name and group field city, a header whose instance prefix is P
		// gets the label P(city).
		String label = (blName == null || blName.equals("")) ? groupBy : blName;
		
		Vector children = group.getChildren();
		for(int i = children.size(); i-- > 0; ){
			Object o = children.get(i);
			if(o instanceof JetRptHeaderPanel){
				((JetRptHeaderPanel)o).label.set(((JetRptHeaderPanel)o).getInstancePrefix() + "(" + label + ")");
				changedProperties.add(((JetRptHeaderPanel)o).label);
			}
			else if(o instanceof JetRptFooterPanel){
				((JetRptFooterPanel)o).label.set(((JetRptFooterPanel)o).getInstancePrefix() + "(" + label + ")");
				changedProperties.add(((JetRptFooterPanel)o).label);
			}
		}
		group.groupBy.set(info.getGroupFieldName());
		group.blColumnName.set(info.getBLName());
		
		resetGroupName(group, info);
		
		group.groupType.set(info.getGroupType());
		changedProperties.add(group.groupType);
		// Group type 0 sets the group order, special function and advance option; type 1 rebuilds
		// the sort lists; any other type applies the specified-group option when one is given.
		if(info.getGroupType() == 0){
			int groupBySortType = info.getSortType(); 
			String sGroupBySortType = GroupConstant.getStringForOrder(groupBySortType);
			group.groupOrder.set(sGroupBySortType);
			changedProperties.add(group.groupOrder);
			
			group.setSpecialFunction(info.getSpecialFunction());
			
			if (info.getAdvOption() != null) {
				setAdvanceOption(group, info.getAdvOption());
			}
		}
		else if(info.getGroupType() == 1){
			group.sortBy.clear();
			group.sortOrder.clear();
			group.branch.clear();
			Vector v = info.getSortInfos();
			int len = v == null ? 0 : v.size();
			if (len > 0) {
				for (int i = 0; i < v.size(); i++) {
					SortInfo sortInfo = (SortInfo) v.get(i);
					group.sortBy.add(sortInfo.getFieldName());
					group.sortOrder.add(
						GroupConstant.getStringForOrder(sortInfo.getSortType()));
					group.branch.add(sortInfo.getBranch());
				}
			}
			if (info.getAdvOption() != null) {
				setAdvanceOption(group, info.getAdvOption());
			}
		}
		else if(info.getSpecOption() != null){
			setSpecOption(group, info.getSpecOption());
		}
		
		// Old filters are removed back to front so removals do not shift indexes still to be
		// visited.
		Vector v = group.getChildren();
		int len = v.size();
		for (int i = len - 1; i > -1; i--) {
			if (v.get(i) instanceof JetRptGroupFilter)
				basicLogic.remove((JetRptGroupFilter) v.get(i));
		}
		v = info.getGroupFilterInfos();
		len = v.size();
		for (int i = 0; i < len; i++) {
			FilterInfo filterInfo = (FilterInfo) v.get(i);
			JetRptGroupFilter filter = createGroupFilter(filterInfo);
			basicLogic.add(group, filter);
		}

		changedProperties.add(group.keepOthers);
		changedProperties.add(group.othersName);
		changedProperties.add(group.specNames);
		changedProperties.add(group.specOperators);
		changedProperties.add(group.specOpNum);
		changedProperties.add(group.specOprands);
		
		changedProperties.add(group.specOprands);
		
		changedProperties.add(group.groupType);
		changedProperties.add(group.selectStartPosition);
		changedProperties.add(group.selectN);
		changedProperties.add(group.sortBy);
		changedProperties.add(group.sortOrder);
		changedProperties.add(group.branch);
		
		setPropertyValueToUserLevel(changedProperties);
	}
	
	/**
	 * Clears the specified-group lists and returns the properties it touched. A null select type
	 * keeps the current value, and a parameter name binds selectN instead of setting a fixed
	 * count.
	 */
	private Vector setAdvanceOption(JetRptGroupPanel group, AdvanceOption advOption){
		group.keepOthers.set(advOption.isKeepOthers());
		group.othersName.set(advOption.getOtherName());
		if (advOption.getSelectType() != null){
			group.selectType.set(advOption.getSelectType());
		}
		boolean isNotSelectN = group.selectType.intValue() == 0;
		group.selectStartPosition.set(advOption.getSelectStartPosition());
		
		if(advOption.getParameterNameForSelectN() != null)
			group.selectN.setChangeByObject(advOption.getParameterNameForSelectN());
		else{
			group.selectN.setChangeByObject(null);
			group.selectN.set(advOption.getSelectN());
			isNotSelectN = isNotSelectN || group.selectN.get() == -1;
		}
		
		group.specNames.clear();
		group.specOperators.clear();
		group.specOpNum.clear();
		group.specOprands.clear();
		
		Vector ret = new Vector();
		
		ret.add(group.keepOthers);
		ret.add(group.othersName);
		ret.add(group.selectType);
		ret.add(group.selectStartPosition);
		ret.add(group.selectN);
		ret.add(group.specNames);
		ret.add(group.specOperators);
		ret.add(group.specOpNum);
		ret.add(group.specOprands);
		
		return ret;
	}
	
	/**
	 * Entries with an unknown operator or no operands are skipped. Operands of all entries are
	 * flattened into specOprands, and specOpNum holds each entry's count so they can be split
	 * again: entries with 2 and 1 operands give specOpNum [2, 1] and specOprands [a1, a2, b1].
	 */
	private Vector setSpecOption(JetRptGroupPanel group, SpecifieldOption specOption){
		Vector ret = new Vector();
		
		group.keepOthers.set(specOption.isKeepOthers());
		group.othersName.set(specOption.getOtherName());

		group.specNames.clear();
		group.specOperators.clear();
		group.specOpNum.clear();
		group.specOprands.clear();
		
		Vector v = specOption.getSpecifieldDescs();	
		boolean hasAdded = false;
		for (int i=0,len=v.size(); i<len; i++) {
			SpecifieldDesc desc = (SpecifieldDesc)v.get(i);
			int operator = desc.getOperator();
			String sOperator = RangGroupBreaker.getPresentationName(operator);
			Vector operands = desc.getOperands();
			int operandsNum = operands.size();
			if (sOperator == null || operandsNum <= 0) {
				// skip descriptions without a known operator or operands
				continue;
			}
			
			group.specNames.add(desc.getGroupName());
			group.specOperators.add(sOperator);
			group.specOpNum.add(""+operandsNum);
			for (int k=0; k<operandsNum; k++) {
				group.specOprands.add(operands.get(k).toString());
			}
			hasAdded = true;
			ret.add(group.specNames);
			ret.add(group.specOperators);
			ret.add(group.specOpNum);
			ret.add(group.specOprands);
		}
		// Once any entry is kept, the top-N selection is reset: select type 0, start -1, selectN
		// -1 with no parameter binding.
		if(hasAdded){
			group.selectType.set(new Integer(0));
			group.selectStartPosition.set(-1);
			
			group.selectN.setChangeByObject(null);
			group.selectN.set(-1);
			
			ret.add(group.selectType);
			ret.add(group.selectStartPosition);
			ret.add(group.selectN);
		}
		
		ret.add(group.keepOthers);
		ret.add(group.othersName);
		return ret;
	}
	
	/**
	 * Each property is pushed through the view logic together with the object that owns it.
	 */
	private void setPropertyValueToUserLevel(Vector props){
		for(int i = 0; i < props.size(); i++){
			JetProperty p = (JetProperty)props.elementAt(i);
			ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)p.getParent(), p);
		}
	}
	
	/**
	 * Looks for the first system field with field type 9 in the group's header and footer panels;
	 * when found, its display name becomes the group field name and the group field info's
	 * properties are copied onto it.
	 */
	private void resetGroupName(JetRptGroupPanel group, GroupInfo info){
		Vector objs = group.getChildren();
		
		JetRptSystemField groupName = null;
		for(int i = 0; i < objs.size(); i++){
			Object o = objs.get(i);
			if(o instanceof JetRptGroupHeaderPanel || o instanceof JetRptGroupFooterPanel){
				Vector flds = ((JetContainable)o).getChildren();
				for(int j = 0; j < flds.size(); j++){
					Object fld = flds.get(j);
					if(fld instanceof JetRptSystemField && ((Integer)((JetRptSystemField)fld).fieldType.get()).intValue() == 9){
						groupName = (JetRptSystemField)fld;
						break;
					}
				}
				if(groupName != null)
					break;
			}
		}
		
		if(groupName != null){
			groupName.displayName.set(info.getGroupFieldName());
			
			if(info.getGroupFieldInfo().getProperties() != null){
				for(Enumeration keys = info.getGroupFieldInfo().getProperties().keys(); keys.hasMoreElements();){
					String name = (String)keys.nextElement();
			        JetProperty p = groupName.nameToProperty(name);
					if(p != null){
						Object value = info.getGroupFieldInfo().getProperty(name);
						if (value instanceof JetProperty) {
							value = ((JetProperty) value).toUnitString();
						}
						else
							value = value.toString();
						p.setUnitValue((String) value);
						ObjectLogicFactory.getViewLogic().setProperty(groupName, p);
					}	
				}
			}
		}
	}

	/**
	 * Builds an editable filter; field name 1 goes to dbField, field name 2 to exp1 and the value
	 * to exp2.
	 */
	private JetRptGroupFilter createGroupFilter(FilterInfo filterInfo) {
		boolean not = filterInfo.isNot();
		String fieldname1 = filterInfo.getFieldName1();
		String fieldname2 = filterInfo.getFieldName2();
		String func = filterInfo.getFunction();
		String more = filterInfo.getMore();
		String operator = filterInfo.getOperator();
		String value = filterInfo.getValue();
		JetRptGroupFilter filter = new JetRptGroupFilter();
		filter.setEditable();
		filter.not.set(not);
		filter.dbField.set(fieldname1);
		filter.exp1.set(fieldname2);
		filter.oper.set(operator);
		filter.exp2.set(value);
		filter.func.set(func);
		filter.more.set(more);
		return filter;
	}

	/**
	 * To decide whether two groups are equal
	 */
	private boolean doseEqual(GroupInfo g1, GroupInfo g2) {
		// A new group with action status 2 matches the old group named by its old field name when
		// the special functions agree. A group with status 1 never matches. Otherwise field names
		// and special functions must both be equal.
		if(g2.getActionStatus() == 2 && g2.getGroupFieldInfo().getOldFieldName() != null 
				&& g2.getGroupFieldInfo().getOldFieldName().equals(g1.getGroupFieldName())
           && checkGroupSpeicalFunction(g1.getSpecialFunction(), g2.getSpecialFunction()))		
			return true;
		else if(g2.getActionStatus() == 1)
			return false;
		if (!g1.getGroupFieldName().equals(g2.getGroupFieldName()))
			return false;
		if (!checkGroupSpeicalFunction(g1.getSpecialFunction(), g2.getSpecialFunction()))
			return false;
		return true;
	}

	/**
	 * Two nulls match, one null never matches, and otherwise equals decides.
	 */
	private boolean checkGroupSpeicalFunction(SpecialFunction specFunc1, SpecialFunction specFunc2){
		if (specFunc1 == specFunc2){ //if both are null then equals too
			return true;
		}else if (specFunc1 == null || specFunc2 == null ){  //one is null and one is not null will return false directly
			return false;
		}else{
			  return specFunc1.equals(specFunc2);
		}
	}
	
	/**
	 * Undo the format
	 */
	private void undoFormat() {
		// Section settings, styles, sizes and fields are restored first, while the tree still has
		// its post-format shape that all saved positions refer to; groups are rebuilt last.
		setSectionProps(oldInfo);
		
		undoApplyStyle();
		
		undoIncreaseRowHeight();

		//remove addedObjects
		Vector addedObjs = actionResult == null ? null : actionResult.getAddedObjPos();
		if(addedObjs != null){
			Vector removeObjs = new Vector(0);
			for(int i = 0; i < addedObjs.size(); i++){
				int[] key = (int[])addedObjs.get(i);
				JetRptObject p = (JetRptObject)getObjAtPos(root, key);
				removeObjs.add(p);
			}
			
			for(int i = removeObjs.size() - 1; i >= 0; i--){
				basicLogic.remove((JetRptObject)removeObjs.get(i));
			}
		}
		
		//restore deleted objects at their old positions
		Vector deletedObjs = actionResult == null ? null : actionResult.getDeletedObjects();
		Hashtable deleteObjMap = actionResult == null ? null : actionResult.getDeleteObjMap();
		if(deletedObjs != null){
			for(int i = deletedObjs.size() - 1; i >= 0; i--){
				JetRptObject child = (JetRptObject)deletedObjs.get(i);
				int[] childPos = (int[])deleteObjMap.get(child);
				int[] pPos = (int[])deleteObjMap.get(childPos);
				
				JetRptObject p = (JetRptObject)getObjAtPos(root, pPos);
				
				int index = -1;
				if(childPos.length > 0)
					index = childPos[childPos.length - 1];
				
				basicLogic.add((JetContainable)p, child, (index > ((JetContainable)p).getChildren().size()) ? -1 : index);
			}
		}
		
		//undo replaced deleted Objects
		undoReplacedFields(actionResult);

		JetRptSectionPagePanel sp = section.getPage();
		
		// Mirrors format's isHDS shortcut: group panels are reset in place from the old infos, and
		// the data set property is left as it is.
		if (newInfo.getDataSet() != null && newInfo.getDataSet().isHDS()){
			resetGroups(sp.getChildren(), oldInfo.getChildren());
			return;
		}
		
		// Restore group panels
		Vector v = (Vector) groupMap.get(section);
		// Remove detail panels, group panels and page breakers from the page
		Vector pv = section.getPage().getChildren();
		// Empties the page of detail panels, group panels (after stripping their nested groups,
		// details and markers) and page markers, leaving header, footer and other content; the
		// index advances only past items that stay.
		for (int i = 0; i < pv.size();) {
			JetRptObject gd = (JetRptObject) pv.get(i);// group-detail
			if (gd instanceof JetRptDetailPanel) {
				sctLogic.removeDetailPanel((JetRptDetailPanel) gd);
			}
			else if (gd instanceof JetRptGroupPanel) {
				for(int j = ((JetRptGroupPanel) gd).getChildren().size() - 1; j >= 0; j-- ){
					Object obj = ((JetRptGroupPanel)gd).getChildren().get(j);
					if(obj instanceof JetRptGroupPanel ||  
							obj instanceof JetRptDetailPanel ||
							obj instanceof JetRptPageBreaker ||
							obj instanceof JetRptPageStart ||
							obj instanceof JetRptPageEnd)
						basicLogic.remove((JetObject)obj);//remove sub-group panel or detail panel
				}
				sctLogic.removeGroupPanel((JetRptGroupPanel) gd, true);
			}
			else if((gd instanceof JetRptPageBreaker) || (gd instanceof JetRptPageStart) || (gd instanceof JetRptPageEnd))
				basicLogic.remove(gd);
			else
				i++;
		}
		// Re-insert the detail panels and group panels
		for (int i = 0; i < v.size(); i++) {
			JetRptObject gd = (JetRptObject) v.get(i);
			if ((gd instanceof JetRptDetailPanel)
				|| (gd instanceof JetRptPageBreaker)
				|| (gd instanceof JetRptPageStart)
				|| (gd instanceof JetRptPageEnd)) {
				basicLogic.add(section.getPage(), gd, getPosition(section.getPage()));
			}
			else if (gd instanceof JetRptGroupPanel) {
				pv = ((JetRptGroupPanel) gd).getChildren();
				for (int j = 0; j < pv.size();) {
					JetRptObject sub_gd = (JetRptObject) pv.get(j);
					if ((sub_gd instanceof JetRptDetailPanel)
						|| (sub_gd instanceof JetRptGroupPanel)) {
						pv.remove(sub_gd);
					}
					else
						j++;
				}
				
				basicLogic.add(
					section.getPage(),
					(JetRptGroupPanel) gd,
					getPosition(section.getPage()));
				// A panel whose groupBy no longer matches any old info by name falls back to the
				// old info recorded in resetGroupMap.
				GroupInfo gi = getOldGroupInfo((JetRptGroupPanel)gd, oldInfo.getChildren());
				if(gi == null)
					gi = (GroupInfo)resetGroupMap.get(gd);
				if(gi != null)
					resetGroup((JetRptGroupPanel)gd, gi);
				
				insertAllChildren(gd, (Vector) groupMap.get(gd));
			}
		}
		// The data set is restored last, matching format, which changed it only after
		// restructuring.
		section.dataSet.setObject(oldInfo.getDataSet());
		section.dataInherit.set(oldInfo.isInheritDataSet());
	}

	/**
	 * Fields that were edited in place get their saved properties and names back. For replaced
	 * fields, the new field at the recorded position is removed and the original field object is
	 * put back at the same index.
	 */
	private void undoReplacedFields(ActionResult result){
		if(result == null) return;
		
		Hashtable replacedFlds = result == null ? null : result.getReplacedObjectsMap();
		
		if(replacedFlds != null){
			for(Enumeration en = replacedFlds.keys(); en.hasMoreElements();){
				JetRptField field = (JetRptField)en.nextElement();
				DisplayFieldInfo dInfo = (DisplayFieldInfo)replacedFlds.get(field);
				
				ObjectLogicFactory.getSectionObjectLogic().setPropertiesFromMap(field, dInfo.getProperties(), dInfo.getMarks());

				if (field instanceof JetRptDBField || field instanceof JetRptParameterField) {
					if (field instanceof JetRptDBField) {
						((JetRptDBField) field).columnName.set(dInfo.getFieldName());
						((JetRptDBField) field).displayName.set(dInfo.getDisplayName());
						((JetRptDBField) field).blColumnName.set(dInfo.getBLName());
					}
					else {
						((JetRptParameterField) field).param.set(dInfo.getFieldName());
						((JetRptParameterField) field).displayName.set(dInfo.getDisplayName());
					}
				}
				else if(field instanceof JetRptTextField){
					((JetRptTextField) field).displayName.set(dInfo.getDisplayName());
					((JetRptTextField) field).text.set(dInfo.getDisplayName());
				}
			}
		}
		
		Hashtable replacingFlds = result == null ? null : result.getReplacingObjectsMap();
		if(replacingFlds != null){
			for(Enumeration en = replacingFlds.keys(); en.hasMoreElements();){
				JetRptField ofield = (JetRptField)en.nextElement();
				int[] nfieldPos = (int[])replacingFlds.get(ofield);
				JetRptField nfield = (JetRptField)getObjAtPos(root, nfieldPos);
				
				int fieldIndex = -1;
				if(nfieldPos.length > 0)
					fieldIndex = nfieldPos[nfieldPos.length - 1];
				JetContainable parent = nfield.getParent();
				basicLogic.remove(nfield);
				
				basicLogic.add(parent, ofield, fieldIndex);
			}
		}
	}


	/**
	 * Empties the group completely, header and footer panels included, then re-adds the snapshot
	 * children in their old order. Subgroups are stripped, reset from their old info and refilled
	 * recursively. The removal loop never advances i because each removal shrinks the list.
	 */
	private void insertAllChildren(JetRptObject obj, Vector v) {
		Vector gv = ((JetRptGroupPanel)obj).getChildren();
		for(int i = 0; i < gv.size();){
			JetRptObject gd = (JetRptObject) gv.get(i);
			if (gd instanceof JetRptDetailPanel)
				sctLogic.removeDetailPanel((JetRptDetailPanel) gd);
			else if (gd instanceof JetRptGroupPanel)
				sctLogic.removeGroupPanel((JetRptGroupPanel) gd, true);
			else
				basicLogic.remove(gd);
		}
		
		for (int i = 0; i < v.size(); i++) {
			JetRptObject gd = (JetRptObject) v.get(i);
			if (gd instanceof JetRptDetailPanel) {
				sctLogic.addDetailPanel((JetRptGroupPanel)obj, (JetRptDetailPanel) gd, -1, false);
			}
			else if (gd instanceof JetRptGroupPanel) {
				Vector pv = ((JetRptGroupPanel) gd).getChildren();
				for (int j = 0; j < pv.size();) {
					JetRptObject sub_gd = (JetRptObject) pv.get(j);
					if ((sub_gd instanceof JetRptDetailPanel)
						|| (sub_gd instanceof JetRptGroupPanel))
						pv.remove(sub_gd);
					else
						j++;
				}
				sctLogic.addGroupPanel(
					(JetRptGroupPanel)obj,
					(JetRptGroupPanel) gd,
					-1, false);
				GroupInfo gi = getOldGroupInfo((JetRptGroupPanel)gd, oldInfo.getChildren());
				if(gi == null)
					gi = (GroupInfo)resetGroupMap.get(gd);
				if(gi != null)
					resetGroup((JetRptGroupPanel)gd, gi);
				
				insertAllChildren(gd, (Vector) groupMap.get(gd));
			}
			else{
				basicLogic.add((JetContainable)obj, gd, -1, false);
			}
		}
	}
	
	/**
	 * Same depth-first search as the GroupInfo version, but compares an old info against a live
	 * panel.
	 */
	private GroupInfo getOldGroupInfo(JetRptGroupPanel dest, Vector oldInfos){
		if (oldInfos == null)
			return null;
		for (int i = 0; i < oldInfos.size(); i++) {
			Object child = oldInfos.get(i);
			if (child instanceof GroupInfo) {
				if (doseEqual((GroupInfo) child, dest))
					return (GroupInfo) child;
				child =
					getOldGroupInfo(dest, ((GroupInfo) child).getChildren());
				if (child != null)
					return (GroupInfo) child;
			}
		}
		return null;
	}
	
	/**
	 * A panel matches when its groupBy unit string equals the info's field name and the special
	 * functions agree.
	 */
	private boolean doseEqual(GroupInfo g1, JetRptGroupPanel g2) {
		if (!g1.getGroupFieldName().equals(g2.groupBy.toUnitString()))
			return false;
		if (!checkGroupSpeicalFunction(g1.getSpecialFunction(), g2.getSpecialFunction()))
			return false;
		return true;
	}
	
	/**
	 * Get the position in the children of parent to insert objects: after a leading
	 * page start, the header panels, the detail panels and a following page end.
	 */
	private int getPosition(JetRptObject parent) {
		
		// Example: children [page start, header, detail, detail, page end, footer] give 5, just
		// before the footer; an empty list gives 0.
		Vector v = parent.getChildren();
		int i = 0, l = v.size();
		
		// Advance i past the page start, header panels, detail panels and page end.
		if ((i < l) && (v.get(i) instanceof JetRptPageStart)) {
			i++;
		}
		while ((i < l) && ((v.get(i) instanceof JetRptHeaderPanel))) {
			i++;
		}
		while ((i < l) && (v.get(i) instanceof JetRptDetailPanel)) {
			i++;
		}
		if ((i < l) && (v.get(i) instanceof JetRptPageEnd)) {
			i++;
		}
		return (i > 0 ? i : 0);
	}
	
	/**
	 * Returns false when a group or detail panel lies between this marker and its partner (page
	 * end after a page start, page start before a page end, both for a breaker), or when the
	 * partner is missing in the scanned direction. Example: [start, header, end] gives true for
	 * the start, [start, detail, end] gives false. With no neighbour to scan, and for any other
	 * object, it returns true.
	 */
	private boolean isOnlyContainsHeaderFooter(JetRptObject obj, int index, Vector children) {
		if (obj instanceof JetRptPageStart) {
			int followingPos = index + 1;
			if (followingPos < children.size()) {
				Object followingObj = children.get(followingPos);
				while (!(followingObj instanceof JetRptPageEnd)) {
					if ((followingObj instanceof JetRptGroupPanel) || (followingObj instanceof JetRptDetailPanel)) {
						return false;
					}
					followingPos++;
					if (followingPos >= children.size()) {
						break;
					}
					followingObj = children.get(followingPos);
				}
				if (followingPos == children.size()) {
					return false;
				}
				else {
					return true;
				}
			}
		}
		else if (obj instanceof JetRptPageEnd) {
			// Scans backwards from a page end to the nearest page start.
			int followingPos = index - 1;
			if (followingPos >= 0) {
				Object followingObj = children.get(followingPos);
				while (!(followingObj instanceof JetRptPageStart)) {
					if ((followingObj instanceof JetRptGroupPanel) || (followingObj instanceof JetRptDetailPanel)) {
						return false;
					}
					followingPos--;
					if (followingPos < 0) {
						break;
					}
					followingObj = children.get(followingPos);
				}
				if (followingPos < 0) {
					return false;
				}
				else {
					return true;
				}
			}
		}
		else if (obj instanceof JetRptPageBreaker) {
			// A breaker must have a page start before it and a page end after it, with no group or
			// detail panel on either side.
			int followingPos = index - 1;
			if (followingPos >= 0) {
				Object followingObj = children.get(followingPos);
				while (!(followingObj instanceof JetRptPageStart)) {
					if ((followingObj instanceof JetRptGroupPanel) || (followingObj instanceof JetRptDetailPanel)) {
						return false;
					}
					followingPos--;
					if (followingPos < 0) {
						break;
					}
					followingObj = children.get(followingPos);
				}
				if (followingPos < 0) {
					return false;
				}
			}
			
			followingPos = index + 1;
			if (followingPos < children.size()) {
				Object followingObj = children.get(followingPos);
				while (!(followingObj instanceof JetRptPageEnd)) {
					if ((followingObj instanceof JetRptGroupPanel) || (followingObj instanceof JetRptDetailPanel)) {
						return false;
					}
					followingPos++;
					if (followingPos >= children.size()) {
						break;
					}
					followingObj = children.get(followingPos);
				}
				if (followingPos == children.size()) {
					return false;
				}
				else {
					return true;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Change record for one format. The raw instance keeps object references and intended indexes
	 * while fields are synced. The processed instance keeps the positions, deletion maps and saved
	 * infos that undoFormat replays.
	 */
	private static class ActionResult{
		private JetObject operationObject;
		private Hashtable addedObjects;
		/**
		 * Positions of added objects in the order they were recorded.
		 */
		private Vector addedObjPos;
		private Vector deletedObjects;
		private Hashtable deleteObjMap;//deleted objects to their positions, and positions to parent positions
		private Vector replacedObjects;
		private Hashtable replacedObjectsMap;//Field, old basicInfo of replacedObject
		private Hashtable replacingObjectsMap;//Field, info or position of the replacing field
		private Hashtable addingFldsMap;//row container and its children added
		
		public ActionResult(){
			addedObjects = new Hashtable(0);
			addedObjPos = new Vector(0);
			deletedObjects = new Vector(0);
			deleteObjMap = new Hashtable(0);
			replacedObjects = new Vector(0);
			replacedObjectsMap = new Hashtable(0);
			replacingObjectsMap = new Hashtable(0);
			addingFldsMap = new Hashtable(0);
		}
		
		/**
		 * Hashtable addedObjects
		 * --key is the parent(JetContainable) of addedChildren
		 * --value is the addedChildren(Hashtable of child and its index)
		 */
		public Hashtable getAddedObjects() {
			return addedObjects;
		}
		
		/**
		 * add added field in the result
		 * 
		 * @param parent parent of the added field
		 * @param object added field
		 */
		public void addAddedObjects(JetContainable parent, JetObject object, int index) {
			// The parent's table is created even when object is null; a repeated object keeps only
			// its latest index.
			Hashtable children = (Hashtable)addedObjects.get(parent);
			if(children == null){
				children = new Hashtable(0);
				addedObjects.put(parent, children);
			}
				
			if (object != null)
				children.put(object, new Integer(index));
		}

		/**
		 * Vector deletedObjects
		 */
		public Vector getDeletedObjects() {
			return deletedObjects;
		}
		
		/**
		 * add deleted object to actionresult
		 * @param object deleted object
		 */
		public void addDeletedObjects(JetObject object) {
			// Duplicates are ignored so an object is never removed or restored twice.
			if (!deletedObjects.contains(object))
				deletedObjects.add(object);
		}
		
		/**
		 * Vector replacedObjects
		 */
		public Vector getReplacedObjects() {
			return replacedObjects;
		}

		/**
		 * add replaced object to actionresult
		 * @param
		 * object replaced object
		 */
		public void addReplacedObjects(JetObject object) {
			if (!replacedObjects.contains(object))
				replacedObjects.add(object);
		}
		
		/**
		 * JetObject operationObject
		 */
		public JetObject getOperationObject() {
			return operationObject;
		}

		/**
		 * set operationObject
		 * @param
		 * operationObject JetObject operationObject
		 */
		public void setOperationObject(JetObject operationObject) {
			this.operationObject = operationObject;
		}
		
		/**
		 * Hashtable addingFldsMap
		 * --key is row container
		 * --value is added children(Vector)
		 */
		public Hashtable getAddingFldsMap() {
			return addingFldsMap;
		}
		
		/**
		 * push object to the row container
		 * @param
		 * row row container
		 * @param child object need to be pushed
		 */
		public void putAddingFldsMap(JetContainable row, Object child) {
			Vector children = (Vector)addingFldsMap.get(row);
			if(children == null){
				children = new Vector(0);
				addingFldsMap.put(row, children);
			}
				
			if (child != null)
				children.add(child);
		}
		
		/**
		 * Hashtable replacedObjectsMap
		 * --key is replaced field(old field)
		 * --value is information of the field for undo(display name, marks, properties)
		 */
		public Hashtable getReplacedObjectsMap() {
			return replacedObjectsMap;
		}

		/**
		 * Add new replaced object to the result if it is not there yet
		 * @param object replaced field(old field)
		 * @param info old info of the field
		 */
		public void putReplacedObjectsMap(Object object, DisplayFieldInfo info) {
			// The first saved info wins, so a field touched twice still restores to its state
			// before the format.
			if(!replacedObjectsMap.containsKey(object)){
				replacedObjectsMap.put(object, info);
			}
		}
		
		/**
		 * Hashtable replacingObjectsMap
		 * --key is replacing field(old field)
		 */
		public Hashtable getReplacingObjectsMap() {
			return replacingObjectsMap;
		}
		
		/**
		 * Add new replacing object to the result if it is not there yet
		 * 
		 * @param object
		 * @param info info or position of the replacing field
		 */
		public void putReplacingObjectsMap(Object object, Object info) {
			// Keys are the original fields. In the raw record the value is the new
			// DisplayFieldInfo; in the processed record it is the replacing field's position.
			if(!replacingObjectsMap.containsKey(object))
				replacingObjectsMap.put(object, info);
		}
		
		public Vector getAddedObjPos() {
			return addedObjPos;
		}
		
		public void addAddedObjPos(Object pos) {
			addedObjPos.add(pos);
		}
		
		public Hashtable getDeleteObjMap() {
			return deleteObjMap;
		}
		
		/**
		 * Keys are either deleted objects or the int[] positions saved for them; array keys are
		 * found only with the same array object.
		 */
		public void putDeleteObjMap(Object key, Object value) {
			deleteObjMap.put(key, value);
		}

	}
}
