/*
 * Applies either a renderer switch or a single renderer-property edit to a report object's mode,
 * as one undoable action. A prepare method stores the new and old values in params and sets
 * actionType. doAtomicAction then branches on that type: 4 runs edit and 5 runs editProperties. It
 * marks the action undoable and rebuilds the result info. undo writes the stored old values back,
 * and redo reruns doAtomicAction, so a prepare call must come before the first run.
 */
package jet.reportLogic.action;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectLogic.ModeRendererLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ServiceFactory;

public class ModeRendererAction extends AtomicAction implements Editable,
		PropertyEditable, UndoRedoable {
	public static final int EDIT_CHANGE_RENDERER = 111;

	private ModeRendererLogic mrLogic;
	private JRObjectTemplate parent;

	/**
	 * For type 4 the array holds {new render type, old render type, new props, old props,
	 * change-by marks, change-by flags}. For type 5 it holds {name, new value, old value, new
	 * change-by, old change-by, new flag, old flag}.
	 */
	private Object[] params;

	private int editType;
	private boolean isUndoable;
	private boolean isRedoable;

	/**
	 * Set by edit or undo only when the renderer object actually changes, so that
	 * refreshActionResultInfo adds an extra entry for the mode's parent.
	 */
	private boolean renderChanged = false;

	public ModeRendererAction() {
		super(-1);
	}

	/*---------------------------------------------------------------------
	 * Prepare methods
	 *---------------------------------------------------------------------*/

	private void prepare(int actionType) {
		this.actionType = actionType;
		mrLogic = ObjectLogicFactory.getModeRendererLogic();
		isRedoable = false;
		isUndoable = false;
	}

	private void prepareToEdit(int editType, Object parent) {
		// Type 4 selects the renderer-change branch in doAtomicAction, refreshActionResultInfo and
		// undo.
		prepare(4);
		this.editType = editType;
		this.parent = (JRObjectTemplate) parent;
	}

	public void prepareToChangeRenderer(Object owner, int renderType, Hashtable newProps,
			Hashtable changeByMarks, Hashtable changeByFlags) {
		prepareToEdit(EDIT_CHANGE_RENDERER, owner);
		// The old properties and the old render type are read before anything is changed, so that
		// undo can restore them.
		Hashtable oldProps = mrLogic.getRenderProperties((JetObject) owner);
		int oldType = ((JetRptMode) parent.refMode.getObject())
				.getCurrentRender().getRenderType();
		params = new Object[] {new Integer(renderType), new Integer(oldType),
				newProps, oldProps, changeByMarks, changeByFlags};
	}

	public void prepareToEditRendererProperty(Object owner, String name, Object value,
			boolean isChangeByOther, int chgByFlag) {
		prepare(5);
		parent = (JRObjectTemplate) owner;
		boolean oldChgBy = parent.getJetRptMode().getCurrentRender().getRenderPropertyByName(name)
				.isChangeByOther();
		int oldChgByFlag = 0;
		// A property changed by BL counts as changed-by-other with flag 2, overriding the plain
		// isChangeByOther reading. This is the old state that undo writes back.
		if (parent.getJetRptMode().getCurrentRender().getRenderPropertyByName(name).isChangeByBL()) {
			oldChgBy = true;
			oldChgByFlag = 2;
		}
		params = new Object[] {name, value,
								parent.getJetRptMode().getCurrentRender().getRenderPropertyByName(name)
									.getValue(),
								new Boolean(isChangeByOther), new Boolean(oldChgBy),
								new Integer(chgByFlag), new Integer(oldChgByFlag)};
	}

	/*---------------------------------------------------------------------
	 * Action methods
	 *---------------------------------------------------------------------*/

	@Override
	protected Object doAtomicAction() {
		// Cleared so that only a renderer switch made by this run sets it.
		renderChanged = false;
		switch(actionType) {
			case 4:
				edit();
				isUndoable = true;
				this.refreshActionResultInfo(actionType);
				return parent;
			case 5:
				editProperties();
				isUndoable = true;
				this.refreshActionResultInfo(actionType);
				return parent;
			default:
				this.refreshActionResultInfo(actionType);
				return parent;
		}
	}

	@Override
	protected Vector getActionResultInfo() {
		return rstInfo;
	}

	protected void export() {
	}

	/**
	 * Replaces the result list with an entry for parent. The action type starts at 31 and becomes
	 * 63 outright when formulaCompile() is true. Otherwise it is derived from the names of the
	 * edited properties.
	 */
	private void refreshActionResultInfo(int actionType) {
		rstInfo.clear();

		ActionResultInfo info = new ActionResultInfo(parent);

		rstInfo.add(info);
		int pActionType = 31;
		if(formulaCompile()) {
			pActionType = 63;
		}
		else {
			int pActionLevel = ServiceFactory.getPropertyActionType().getPropertyActionLevel(pActionType);

			switch(actionType) {
				case 4:
					Hashtable props = (Hashtable)params[2];
					Hashtable marks = (Hashtable)params[4];
					Enumeration keys = props.keys();
					while(keys.hasMoreElements()) {
						String key = (String)keys.nextElement();
						// The scan stops at the first key marked as changed by another source,
						// leaving pActionType at the value from the previous key.
						if(marks != null && marks.get(key) != null && (Boolean)marks.get(key))
							break;
						pActionType = ServiceFactory.getPropertyActionType().getPropertyActionType(key, parent);
						// A type of 31 ends the scan. Any other type raises pActionLevel to the
						// highest level seen so far.
						if(pActionType == 31)
							break;
						else {
							int level = ServiceFactory.getPropertyActionType().getPropertyActionLevel(pActionType);
							if(pActionLevel < level)
								pActionLevel = level;
						}
					}
					if(renderChanged) {
						// The second entry targets the mode's own parent with operation 3, because
						// a swapped renderer changes more than parent's properties.
						info = new ActionResultInfo((JetObject)((JetRptMode)parent.refMode.getObject()).getParent());
						info.setOperation(3);
						info.setActionType(1);
						rstInfo.add(info);
					}
					break;
				case 5:
					String pName = (String)params[0];
					boolean changeBy = ((Boolean)params[3]).booleanValue();
					// A change-by edit keeps the default 31. Otherwise the type comes from the
					// property name.
					if(changeBy)
						break;
					else
						pActionType = ServiceFactory.getPropertyActionType().getPropertyActionType(pName, parent);
					break;
			}
		}
		info.setActionType(pActionType);

		return;
	}

	/*---------------------------------------------------------------------
	 * Editable methods
	 *---------------------------------------------------------------------*/

	@Override
	public void edit() {
		// The renderers before and after changeRenderer are compared by identity. Only a new
		// renderer object causes the old renderer's property names to be removed from parent and a
		// renderType property to be added.
		Object curRender = mrLogic.getComponentCurrentRenderer(parent);
		Object render = mrLogic.changeRenderer(parent, ((Integer)params[0]).intValue());
		if(curRender != render) {
			renderChanged = true;
			Hashtable renderProps = ((RptRenderer)curRender).getRenderProperties();
			Enumeration en = renderProps.keys();
			while(en.hasMoreElements()) {
				parent.remove((String)en.nextElement());
			}

			JetNumber renderType = new JetNumber(null, "renderType",
					((Integer)params[0]).intValue());
			parent.addProperty(renderType);
		}
		Hashtable newProps = (Hashtable)params[2];
		Hashtable newMarks = (Hashtable)params[4];
		Hashtable newChgFlags = (Hashtable)params[5];

		int flag = 0;
		for(Enumeration e = newProps.keys(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			// A property with no mark entry counts as not changed-by-other.
			boolean mark = newMarks.get(name)==null?false:((Boolean)newMarks.get(name)).booleanValue();
			if(mark)
				flag = newChgFlags.get(name)==null?0:((Integer)newChgFlags.get(name)).intValue();

			mrLogic.setRenderProperty(parent, name, newProps.get(name), mark, flag);
			// Each value is set through the logic layer first, and then the renderer's own
			// property object is added to parent.
			parent.addProperty(((RptRenderer)render).getRenderPropertyByName(name));
		}
	}

	@Override
	public void editProperties() {
		// The flag comes from params[5] and is passed along with the change-by setting from
		// params[3].
		mrLogic.setRenderProperty(parent, (String)params[0], params[1],
				((Boolean)params[3]).booleanValue(), ((Integer)params[5]).intValue());
		Object render = mrLogic.getComponentCurrentRenderer(parent);
		// The property object is taken from the current renderer, so parent holds the same
		// instance that setRenderProperty updated.
		parent.add(((RptRenderer)render).getRenderPropertyByName((String)params[0]));
	}

	/*---------------------------------------------------------------------
	 * UndoRedoable methods
	 *---------------------------------------------------------------------*/

	@Override
	public Object undo() {
		renderChanged = false;
		switch(actionType) {
			case 4:
				Object curRender = mrLogic.getComponentCurrentRenderer(parent);
				// Switches back to the render type recorded at prepare time, in params[1].
				Object render = mrLogic.changeRenderer(parent, ((Integer)params[1]).intValue());
				if(curRender != render) { //重新加入还原后多余的属性
					renderChanged = true;
					Hashtable renderProps = ((RptRenderer)curRender).getRenderProperties();
					Enumeration en = renderProps.keys();
					while(en.hasMoreElements()) {
						parent.remove((String)en.nextElement());
					}

					JetNumber renderType = new JetNumber(null, "renderType",
							((Integer)params[1]).intValue());
					parent.addProperty(renderType);
				}
				// Values come from the property objects captured at prepare time. An enumeration
				// property is restored by its current key rather than its value.
				Hashtable oldProps = (Hashtable)params[3];
				for(Enumeration e = oldProps.keys(); e.hasMoreElements(); ) {
					String name = (String)e.nextElement();
					JetProperty p  = (JetProperty)oldProps.get(name);
					Object value = p instanceof JetEnumeration?
							((JetEnumeration)p).getCurKey():
							p.getValue();
					boolean oldChgBy = ((JetProperty)oldProps.get(name)).isChangeByOther();
					int oldChgFlag = 0;
					if(((JetProperty)oldProps.get(name)).isChangeByBL()) {
						oldChgBy = true;
						oldChgFlag = 2;
					}

					mrLogic.setRenderProperty(parent, name,
							value, oldChgBy, oldChgFlag);
					parent.addProperty(p);
				}
				break;
			case 5:
				// For type 5 the old value, the old change-by setting and the old flag are taken
				// from params[2], params[4] and params[6].
				mrLogic.setRenderProperty(parent, (String)params[0], params[2],
						((Boolean)params[4]).booleanValue(), ((Integer)params[6]).intValue());
				Object trender = mrLogic.getComponentCurrentRenderer(parent);
				parent.add(((RptRenderer)trender).getRenderPropertyByName((String)params[0]));
				break;
		}

		isUndoable = false;
		isRedoable = true;

		return parent;
	}

	@Override
	public Object redo() {
		// Reruns the action with the same params, so it reapplies the prepared new values after an
		// undo.
		doAtomicAction();
		isUndoable = true;
		isRedoable = false;
		return parent;
	}

	@Override
	public AtomicAction getConverse() {
		// No converse action is supplied; undo works from params instead.
		return null;
	}

	@Override
	public boolean isUndoable() {
		return isUndoable;
	}

	@Override
	public boolean isRedoable() {
		return isRedoable;
	}
}
