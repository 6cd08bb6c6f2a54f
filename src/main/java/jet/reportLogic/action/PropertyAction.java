/*
 * Changes one property of a report object, or only its edit flag, as an undoable action, and
 * reports what the change affects. A prepare method captures the owner, the property and its old
 * value, edit flag, change-by source and view level; editProperties or edit then writes the new
 * state, and undo writes the captured state back. Before undo and redo, refresh finds the owner
 * again at the tree position recorded during the edit and looks the property up by name, so the
 * action still works after the objects it first held are replaced. getActionResultInfo turns the
 * change into result entries whose type depends on the property, the owner and formula
 * recompilation.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.ole.JetRptOLEObject;
import jet.reportLogic.objectLogic.OLEObjectLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportLogic.service.ServiceFactory;
import jet.reportset.JetRptReport;

public class PropertyAction extends AtomicAction implements Editable,
		PropertyEditable, UndoRedoable {

	private ViewLogic viewLogic;

	private OLEObjectLogic oleLogic;

	private JetObject root;

	private JetObject owner;

	/**
	 * Child-index path from root to owner, recorded by checkPos when the edit runs and replayed by
	 * refresh.
	 */
	private int[] ownerPos;

	private JetProperty oldProp;

	// 0:remain unchanged. 1:user property.
	private int oldValueLevel = 0;

	private Object oldValue;

	private Object newValue;

	// 0:remain unchanged. 1:user property.
	private int newValueLevel = 1;

	private int oldEditFlag;

	private int newEditFlag;

	private boolean isOldChangeBy;

	private boolean isNewChangeBy;

	/**
	 * Which change-by source holds the value: 0 for change-by-object, 2 for change-by-BL; any
	 * other value makes editing and undo leave both sources untouched.
	 */
	private int oldChangeByFlag;

	private int newChangeByFlag;

	private boolean isUndoable;

	private boolean isRedoable;

	public static int PROPERTY_LEVEL_DEFAULT = 0;

	public static int PROPERTY_LEVEL_USER = 1;

	private JetRptReport view;

	/**
	 * Set by processFormulaCompile; when true, getActionResultInfo reports action type 63.
	 */
	private boolean formulaCompile = false;

	public PropertyAction() {
		super(-1);
	}

	/**
	 * Clears earlier result entries, marks the action as a full property edit (type 5) and
	 * captures the state undo needs.
	 */
	private void prepare(Object view, Object owner, Object oldProp) {
		// init
		rstInfo.clear();
		// this can be used by all property-related actions
		actionType = 5;

		viewLogic = ObjectLogicFactory.getViewLogic();

		this.owner = (JetObject) owner;
		root = getCheckPosRoot(this.owner);

		if (this.owner instanceof JetRptOLEObject)
			oleLogic = ObjectLogicFactory.getOleObjectLogic();

		this.oldProp = (JetProperty) oldProp;
		processFormulaCompile(this.oldProp);

		// Old value source in priority order: change-by-BL, then change-by-object, then the
		// enumeration key or unit string, so undo can write it back through the same source.
		if (this.oldProp.isChangeByBL()) {
			isOldChangeBy = true;
			oldValue = this.oldProp.getChangeByBL();
		} else if (this.oldProp.isChangeByOther()) {
			isOldChangeBy = true;
			oldValue = this.oldProp.getChangeByObject();
		} else {
			isOldChangeBy = false;
			oldValue = (this.oldProp instanceof JetEnumeration ? ((JetEnumeration) this.oldProp)
					.getCurKey()
					: this.oldProp.toUnitString());
		}
		oldEditFlag = this.oldProp.getEditFlag();
		isRedoable = false;
		isUndoable = false;

		this.view = JetRptReport.getReport(this.owner);
		// The old value counts as user level when the current view's property table for this owner
		// holds it among its values; undo then keeps it as a view property rather than removing
		// it.
		if (this.view != null) {
			Hashtable viewCompProps = this.viewLogic
					.getViewCompProps(this.view, this.view.getCurViewName());
			if (viewCompProps.containsKey(owner)) {
				Hashtable viewProps = (Hashtable) viewCompProps
						.get(this.owner);
				if (oldValue != null && viewProps.contains(oldValue)) {
					oldValueLevel = PROPERTY_LEVEL_USER;
				}
			}
		}
		if (this.oldProp.isChangeByOther()) {
			oldChangeByFlag = 0;
		}
		// Checked after change-by-other, so a property marked both ways is restored through
		// change-by-BL (flag 2).
		if (this.oldProp.isChangeByBL()) {
			isOldChangeBy = true;
			oldChangeByFlag = 2;
		}
		newChangeByFlag = 0;
	}

	// ---------------------- before the action is executed.

	public void prepareToEditProperty(Object view, Object owner,
			Object oldProp, Object newProp) {
		if (oldProp == null || newProp == null)
			return;
		prepare(view, owner, oldProp);

		// The new value is the new property's unit string; newChangeByFlag stays 0 from prepare,
		// so a change-by-other value is stored as change-by-object.
		this.isNewChangeBy = ((JetProperty) newProp).isChangeByOther();
		this.newValue = ((JetProperty) newProp).toUnitString();
		this.newEditFlag = ((JetProperty) newProp).getEditFlag();
	}

	public void prepareToEditProperty(Object view, Object owner,
			String key, Object newValue, boolean isChangeByOther) {
		JetProperty p = ((JetObject) owner).nameToProperty(key);
		if (p == null)
			return;
		// Defaults passed on: change-by flag 0, the property's current edit flag, and user level
		// through the longer overloads.
		prepareToEditProperty(view, owner, key, newValue, isChangeByOther, 0,
				p.getEditFlag());
	}

	public void prepareToEditProperty(Object view, Object owner,
			String key, Object newValue, boolean isChangeByOther, int newEditFlag) {
		prepareToEditProperty(view, owner, key, newValue, isChangeByOther, 0,
				newEditFlag);
	}

	public void prepareToEditProperty(Object view, Object owner,
			String key, Object newValue, boolean isChangeByOther,
			int newChangeByFlag, int newEditFlag) {
		prepareToEditProperty(view, owner, key, newValue, isChangeByOther,
				newChangeByFlag, newEditFlag, PROPERTY_LEVEL_USER);
	}

	public void prepareToEditProperty(Object view, Object owner,
			String key, Object newValue, boolean isChangeByOther,
			int newChangeByFlag, int newEditFlag, int newValueLevel) {
		JetProperty p = ((JetObject) owner).nameToProperty(key);
		// An unknown key returns before prepare, leaving the action's fields as they were.
		if (p == null)
			return;
		prepare(view, owner, p);

		if (oleLogic != null && oldProp == null)
			this.oldProp = oleLogic.getOLEObjectParameter((JetRptOLEObject) owner, key);
		this.isNewChangeBy = isChangeByOther;
		this.newValue = newValue;
		this.newEditFlag = newEditFlag;
		this.newChangeByFlag = newChangeByFlag;
		this.newValueLevel = newValueLevel;
	}

	/**
	 * Flag-only change (type 4): undo restores just the old edit flag; no value, view level or
	 * tree position is captured.
	 */
	public void prepareToSetPropertyFlag(Object view, Object owner,
			String key, int editFlag) {
		actionType = 4;
		this.owner = (JetObject) owner;
		this.oldProp = ((JetObject) owner).nameToProperty(key);
		this.oldEditFlag = this.oldProp.getEditFlag();
		this.newEditFlag = editFlag;
	}

	// ----------------------- do the action in atomic way
	protected Object doAtomicAction() {
		// Without a property nothing is changed and the action is not marked undoable.
		if (oldProp == null) {
			return owner;
		}
		switch (actionType) {
		case 4:
			edit();
			break;
		case 5:
			editProperties();
			break;
		}
		isUndoable = true;
		return owner;
	}

	protected Vector getActionResultInfo() {
		if (oldProp == null) {
			return rstInfo;
		}
		// The entry is added before its type is set; it is the same object, so the later setters
		// still show in rstInfo.
		ActionResultInfo rst = new ActionResultInfo(owner);

		rstInfo.add(rst);
		JetObject pComp = (JetObject) owner.getParent();
		// Type choice: 63 when formulas must recompile; otherwise, unless the property is dataSet
		// or dataInherit or the new value is change-by-other, the type service decides, with a
		// report owner forced to 3 and its body as parent; in the remaining cases 31 with the
		// owner's parent.
		int pActionType = 31;
		if (formulaCompile()) {
			pActionType = 63;
		} else if (!oldProp.getName().equals("dataSet")
				&& !oldProp.getName().equals("dataInherit") && !isNewChangeBy) {
			pActionType = ServiceFactory.getPropertyActionType()
					.getPropertyActionType(oldProp.getName(), owner);
			if (owner instanceof JetRptReport) {
				pActionType = 3;
				pComp = ((JetRptReport) owner).getRptBody();
			}
			// For these filter-control properties, each data container the filter applies to gets
			// its own entry with operation 3 and type 31, so those containers are reported as
			// affected too.
			if (owner instanceof JetRptFilterControl
					&& (oldProp.getName().equals("ApplyToAll")
							|| oldProp.getName().equals("ApplyToInsts")
							|| oldProp.getName().equals("dsName")
							|| oldProp.getName().equals("queryName") || oldProp
							.getName().equals("DataResourceType"))) {
				addRstInfoForRelatedDCs((JetRptFilterControl) owner);
			}
		}
		rst.setActionType(pActionType);
		rst.setParentcomponent(pComp);

		return rstInfo;
	}

	private void addRstInfoForRelatedDCs(JetRptFilterControl fc) {
		List<JetRptFilterControl> fcs = new ArrayList<JetRptFilterControl>();
		fcs.add(fc);
		IReport report = ObjectLogicFactory.getBasicComponentLogic()
				.getIReportOf(fc);
		List<JetRptDataContainer> dcs = getAppliedDCs(report, fcs);
		if (dcs != null) {
			for (JetRptDataContainer dc : dcs) {
				ActionResultInfo info = new ActionResultInfo(dc);
				info.setOperation(3);
				info.setActionType(31);
				info.setParentcomponent((JetObject) dc.getParent());
				rstInfo.add(info);
			}
		}
	}

	protected boolean isUndoRedoImplement() {
		return true;
	}

	// ---------------edit property actions

	public void edit() {
		oldProp.setEditFlag(newEditFlag);
	}

	public void editProperties() {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "PropertyAction......"
					+ oldProp.getName() + "; " + newValue + "; "
					+ newChangeByFlag);
		}

		// The position is taken before the change so refresh can locate the owner again in a
		// rebuilt tree.
		ownerPos = checkPos(root, owner);
		// This local unit string of the previous value shadows the oldValue field and is handed to
		// the view logic; it stays null for references.
		String oldValue = null;

		if (!(oldProp instanceof JetReference))
			oldValue = oldProp.toUnitString();

		// OLE objects take the value through the OLE logic, which here skips the edit flag,
		// change-by sources and view level.
		if (oleLogic != null) {
			oleLogic.setOLEObjectParameter((JetRptOLEObject) owner,
					oldProp.getName(), newValue, isNewChangeBy);
		} else {
			oldProp.setEditFlag(newEditFlag);
			// A change-by value goes to one source and clears the other; a plain value clears
			// both, and a String or null is set as a unit value while any other object is set
			// directly.
			if (isNewChangeBy) {
				if (newChangeByFlag == 0) {
					oldProp.setChangeByObject(newValue);
					oldProp.setChangeByBL(null);
				} else if (newChangeByFlag == 2) {
					oldProp.setChangeByBL(newValue);
					oldProp.setChangeByObject(null);
				}
			} else {
				oldProp.setChangeByBL(null);
				oldProp.setChangeByObject(null);
				if (newValue instanceof String || newValue == null) {
					oldProp.setUnitValue((String) newValue);
				} else
					oldProp.setObject(newValue);
			}

			if (newValueLevel == PROPERTY_LEVEL_USER
					&& (owner instanceof JetRptObject)) {
				if (oldValue != null)
					viewLogic.setProperty((JetRptObject) owner, oldProp,
							oldValue);
				else
					viewLogic.setProperty((JetRptObject) owner, oldProp);
			}
		}
	}

	// ---------------------------undo\redo operation

	public Object undo() {
		if (oldProp == null) {
			return owner;
		}
		rstInfo.clear();
		// Owner and property are resolved again first so the restore reaches the live object.
		refresh();
		switch (actionType) {
		case 4:
			oldProp.setEditFlag(oldEditFlag);
			break;
		case 5:
			// Recomputed so result info read after undo matches the restored property.
			processFormulaCompile(oldProp);

			if (oleLogic != null) {
				oleLogic.setOLEObjectParameter((JetRptOLEObject) owner,
						oldProp.getName(), oldValue, isOldChangeBy);
			} else {
				oldProp.setEditFlag(oldEditFlag);
				if (isOldChangeBy) {
					if (oldChangeByFlag == 0) {
						oldProp.setChangeByObject(oldValue);
						oldProp.setChangeByBL(null);
					} else if (oldChangeByFlag == 2) {
						oldProp.setChangeByBL(oldValue);
						oldProp.setChangeByObject(null);
					}
				} else {
					oldProp.setChangeByObject(null);
					oldProp.setChangeByBL(null);
					if (oldValue instanceof String || oldValue == null) {
						oldProp.setUnitValue((String) oldValue);
					} else
						oldProp.setObject(oldValue);
				}

				// A value that was not user level is removed from the view's properties instead of
				// being stored there.
				if (oldValueLevel == PROPERTY_LEVEL_USER
						&& owner instanceof JetRptObject)
					viewLogic.setProperty((JetRptObject) owner, oldProp);
				else if (owner instanceof JetRptObject)
					viewLogic.removeViewProperty((JetRptObject) owner, oldProp);
			}
			break;
		}
		isUndoable = false;
		isRedoable = true;
		return owner;
	}

	private void processFormulaCompile(JetProperty prop) {
		// When the property's parent belongs to no report, formulaCompile keeps its previous
		// value.
		IReport report = ObjectLogicFactory.getBasicComponentLogic()
				.getIReportOf(prop.getParent());
		if (report != null) {
			formulaCompile = report.getConditionalFormattingManager()
					.notifyObjectPropertyChanged(prop.getParent(),
							prop.getName());
		}
	}

	public Object redo() {
		rstInfo.clear();
		refresh();
		// doAtomicAction sets isUndoable again and applies the new values captured at prepare
		// time.
		doAtomicAction();

		isRedoable = false;
		return owner;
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

	// refresh the deleted component if applicable
	private void refresh() {
		// Without a root the held owner and property are used as they are.
		if (root == null) {
			return;
		}
		JetObject obj = getObjAtPos(root, ownerPos);
		// The object at the saved position replaces the owner only if its class name matches, so
		// an object of another kind now sitting there is ignored.
		owner = (obj.getClass().getName().equals(owner.getClass().getName()) ? obj
				: owner);
		// The property is looked up by name on the owner that is now in use.
		oldProp = owner.nameToProperty(oldProp.getName());
	}

	public boolean formulaCompile() {
		return formulaCompile;
	}
}
