/*
 * Adds and removes report header and footer panels as undoable edit actions, and builds new panels
 * of a chosen kind. A caller first calls one prepare method, which records the action kind, the
 * edit or panel type, the parent container, the panel and its place among the parent's children.
 * doAtomicAction then creates, inserts or removes the panel from that stored state. Undo reverses
 * an insert or remove through the shared component logic, and redo repeats it with the same parent
 * and index, toggling the two flags so each step is allowed only after its opposite.
 */
package jet.reportLogic.action;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionPageFooter;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class PanelHeaderFooterAction extends AtomicAction implements
		Creatable, Insertable, Removable, UndoRedoable {

	/**
	 * Edit codes kept in editType for insert and remove actions; insert, remove, undo and redo
	 * switch on them to pick the header or the footer field.
	 */
	public static final int EDIT_ADD_HEADER_PANEL = 103;

	public static final int EDIT_REMOVE_HEADER_PANEL = 105;

	public static final int EDIT_ADD_FOOTER_PANEL = 102;

	public static final int EDIT_REMOVE_FOOTER_PANEL = 104;

	// header or footer panel type
	public static final int OBJECT_TYPE_REPORT_HEADER = 57;

	public static final int OBJECT_TYPE_REPORT_FOOTER = 58;

	public static final int OBJECT_TYPE_PAGE_HEADER = 59;

	public static final int OBJECT_TYPE_PAGE_FOOTER = 60;

	public static final int OBJECT_TYPE_SECTION_PAGE_HEADER = 61;

	public static final int OBJECT_TYPE_SECTION_PAGE_FOOTER = 62;

	public static final int OBJECT_TYPE_SECTION_HEADER = 63;

	public static final int OBJECT_TYPE_SECTION_FOOTER = 64;

	public static final int OBJECT_TYPE_GEOUP_HEADER = 65;

	public static final int OBJECT_TYPE_GEOUP_FOOTER = 66;

	private BasicComponentLogic basicLogic;

	private JetContainable parent;

	// the following variables contain the information about 'this' object
	private JetRptSection header;

	private JetRptSection footer;

	/**
	 * Place in the parent's children: for an insert, where the panel goes (-1 appends); for a
	 * remove, where it was, so undo can put it back in the same place.
	 */
	private int index;

	private int editType; // the edit type, or the panel type when creating

	private boolean isUndoable;

	private boolean isRedoable;

	public PanelHeaderFooterAction() {
		super(-1);
	}

	private void prepare(int actionType, int editType, Object parent) {
		this.actionType = actionType;
		this.editType = editType;
		this.parent = (JetContainable) parent;
		// Create actions (type 1) only build a panel object, so they never need the component
		// logic.
		if (actionType != 1)
			basicLogic = ObjectLogicFactory.getBasicComponentLogic();
		isRedoable = false;
		isUndoable = false;
	}

	// ---------------------- before the action is executed.
	public void prepareToCreate(int createType) {
		prepare(1, createType, null);
	}

	// a negative position places the header after the last existing header,
	// or appends it (-1) when that is the end of the children
	public void prepareToAddHeader(Object parent, Object header, int pos) {
		prepare(2, EDIT_ADD_HEADER_PANEL, parent);
		this.header = (JetRptHeaderPanel) header;
		index = pos;
		// Example: children [header, header, detail, footer] give index 2, right after the second
		// header; children [header, header] give 2, which equals the size, so -1 appends. With no
		// children the index is 0, equal to the size, and also becomes -1.
		if (index < 0) {
			index = 0;
			Vector v = this.parent.getChildren();
			for (int i = 0; i < v.size(); i++) {
				if (v.get(i) instanceof JetRptHeaderPanel) {
					index = i + 1;
				}
			}
			if (index == v.size()) {
				index = -1;
			}
		}
	}

	// a negative position places the footer before the first existing footer,
	// or appends it (-1) when there is none
	public void prepareToAddFooter(Object parent, Object footer, int pos) {
		prepare(2, EDIT_ADD_FOOTER_PANEL, parent);
		this.footer = (JetRptFooterPanel) footer;
		index = pos;
		// Example: children [header, detail, footer, footer] give index 2, before the first
		// footer; with no footer the loop runs to the end and the index becomes -1, so the footer
		// is appended.
		if (index < 0) {
			index = 0;
			Vector v = this.parent.getChildren();
			int i = 0;
			for (i = 0; i < v.size(); i++) {
				if (v.get(i) instanceof JetRptFooterPanel) {
					index = i;
					break;
				}
			}
			if (i == v.size()) {
				index = -1;
			}
		}
	}

	public void prepareToRemoveHeader(Object headerPanel) {
		prepare(3, EDIT_REMOVE_HEADER_PANEL,
				((JetRptObject) headerPanel).getParent());
		header = (JetRptHeaderPanel) headerPanel;
		// The index is read before removal, so undo can re-add the panel at its old position.
		index = header.getIndexInChildren();
	}

	public void prepareToRemoveFooter(Object footerPanel) {
		prepare(3, EDIT_REMOVE_FOOTER_PANEL,
				((JetRptObject) footerPanel).getParent());
		footer = (JetRptFooterPanel) footerPanel;
		index = footer.getIndexInChildren();
	}

	// ------------------------- do the action in atomic way
	protected Object doAtomicAction() {
		// Only insert and remove mark the action undoable; a created panel is returned but sits in
		// no container yet.
		switch (actionType) {
		case 1:
			create();
			return (header == null ? footer : header);
		case 2:
			insert();
			isUndoable = true;
			switch (editType) {
			case EDIT_ADD_FOOTER_PANEL:
				return footer;
			case EDIT_ADD_HEADER_PANEL:
				return header;
			}
		case 3:
			remove();
			isUndoable = true;
			switch (editType) {
			case EDIT_REMOVE_FOOTER_PANEL:
				return footer;
			case EDIT_REMOVE_HEADER_PANEL:
				return header;
			}
		default:
			return null;
		}
	}

	// ----------------------------- export the action and dependent info
	protected void export() {

	}

	// ---------------------------- create\insert\remove object
	public void create() {
		// Each known panel type sets either header or footer; an unknown type sets neither, so
		// nothing is made editable.
		switch (editType) {
		case OBJECT_TYPE_GEOUP_FOOTER:
			footer = new JetRptGroupFooterPanel();
			break;
		case OBJECT_TYPE_GEOUP_HEADER:
			header = new JetRptGroupHeaderPanel();
			break;
		case OBJECT_TYPE_PAGE_FOOTER:
			footer = new JetRptPageFooterPanel();
			break;
		case OBJECT_TYPE_PAGE_HEADER:
			header = new JetRptPageHeaderPanel();
			break;
		case OBJECT_TYPE_REPORT_FOOTER:
			footer = new JetRptReportFooterPanel();
			break;
		case OBJECT_TYPE_REPORT_HEADER:
			header = new JetRptReportHeaderPanel();
			break;
		case OBJECT_TYPE_SECTION_FOOTER:
			footer = new JetRptSectionFooter();
			break;
		case OBJECT_TYPE_SECTION_HEADER:
			header = new JetRptSectionHeader();
			break;
		case OBJECT_TYPE_SECTION_PAGE_FOOTER:
			footer = new JetRptSectionPageFooter();
			break;
		case OBJECT_TYPE_SECTION_PAGE_HEADER:
			header = new JetRptPageHeaderPanel();
			break;
		default:
			break;
		}
		if (header != null)
			header.setEditable();
		else if (footer != null)
			footer.setEditable();
	}

	/**
	 * Returns the header when one is set, otherwise the footer, which may be null.
	 */
	public Object getCreation() {
		return (header == null ? footer : header);
	}

	public void insert() {
		switch (editType) {
		case EDIT_ADD_FOOTER_PANEL:
			basicLogic.add(parent, footer, index);
			break;
		case EDIT_ADD_HEADER_PANEL:
			basicLogic.add(parent, header, index);
			break;
		}
	}

	public void remove() {
		switch (editType) {
		case EDIT_REMOVE_FOOTER_PANEL:
			basicLogic.remove(footer);
			break;
		case EDIT_REMOVE_HEADER_PANEL:
			basicLogic.remove(header);
			break;
		}
	}

	// ---------------------- undo\redo operation

	public Object undo() {
		// Undoing an insert removes the panel; undoing a remove re-adds it to the stored parent at
		// the stored index. Either way the action becomes redoable and stops being undoable.
		switch (actionType) {
		case 2:
			switch (editType) {
			case EDIT_ADD_FOOTER_PANEL:
				basicLogic.remove(footer);
				isUndoable = false;
				isRedoable = true;
				return footer;
			case EDIT_ADD_HEADER_PANEL:
				basicLogic.remove(header);
				isUndoable = false;
				isRedoable = true;
				return header;
			}
		case 3:
			switch (editType) {
			case EDIT_REMOVE_FOOTER_PANEL:
				basicLogic.add(parent, footer, index);
				isUndoable = false;
				isRedoable = true;
				return footer;
			case EDIT_REMOVE_HEADER_PANEL:
				basicLogic.add(parent, header, index);
				isUndoable = false;
				isRedoable = true;
				return header;
			}
		default:
			return null;
		}
	}

	/**
	 * Redo reruns insert or remove with the parent and index recorded at prepare time and makes
	 * the action undoable again.
	 */
	public Object redo() {
		switch (actionType) {
		case 2:
			insert();
			isUndoable = true;
			isRedoable = false;
			switch (editType) {
			case EDIT_ADD_FOOTER_PANEL:
				return footer;
			case EDIT_ADD_HEADER_PANEL:
				return header;
			}
		case 3:
			remove();
			isUndoable = true;
			isRedoable = false;
			switch (editType) {
			case EDIT_REMOVE_FOOTER_PANEL:
				return footer;
			case EDIT_REMOVE_HEADER_PANEL:
				return header;
			}
		default:
			return null;
		}
	}

	public AtomicAction getConverse() {
		return null;
	}

	public boolean isUndoable() {
		return isUndoable;
	}

	public boolean isRedoable() {
		return isRedoable;
	}

}
