/*
 * Replaces the conditional formatting list of one formattable report object and can put the
 * previous list back. prepareToEditConditionalFormatting must run first: it stores the new list,
 * reads the current one as the undo value and records where the owner sits under root. Undo and
 * redo look the owner up again from root and that position before applying a list, and failures
 * are only logged.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.reportLogic.objectLogic.ConditionalFormattingLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * 此类用于编辑报表中的条件格式化。提供了获取和设置条件格式
 */
public class ConditionalFormattingAction extends AtomicAction implements Editable, UndoRedoable {

	private ConditionalFormatable parent;

	private int[] ownerPos = null;

	/**
	 * 对象的根，编辑操作后, 报表可能像结构发生变化, owner 的更新可以通过此对象找到.
	 */
	private JetObject root;

	private Vector conditionalFormattingList;

	private Vector oldConditionalForamttingList;

	private ConditionalFormattingLogic cflogic = ObjectLogicFactory.getConditionalFormattingLogic();

	private boolean isUndoable;

	private boolean isRedoable;

	public ConditionalFormattingAction() {
		super(-1);
	}

	private void prepare(int actionType) {
		this.actionType = actionType;
		isRedoable = false;
		isUndoable = false;
	}

	/**
	 * actionType 4 is the only case that doAtomicAction and undo act on.
	 */
	private void prepareToEdit(Object parent) {
		prepare(4);
		this.parent = (ConditionalFormatable) parent;
		root = getCheckPosRoot((JetObject) parent);
		ownerPos = checkPos(root, (JetObject) parent);
	}

	public void prepareToEditConditionalFormatting(Object owner, Vector conditionalFormattingList) {
		prepareToEdit(owner);
		this.conditionalFormattingList = conditionalFormattingList;
		oldConditionalForamttingList = null;
		try {
			// If reading the old list fails, the error is only logged and the edit is not
			// offered for undo.
			oldConditionalForamttingList = this.cflogic.getConditionalFormatting(this.parent);
		} catch (ConditionException ex) {
			JRLog.error(2, ex.getMessage());
		}
	}

	protected Object doAtomicAction() {
		switch (this.actionType) {
			case 4:
				edit();
				isUndoable = oldConditionalForamttingList != null;
				return parent;
			default:
				return null;
		}
	}

	public void edit() {
		try {
			this.cflogic.setConditionalFormatting(this.parent, this.conditionalFormattingList);
		} catch (Exception ex) {
			JRLog.error(2, ex.getMessage());
		}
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

	public Object redo() {
		refreshObject();

		doAtomicAction();
		isUndoable = true;
		isRedoable = false;
		return parent;
	}

	private void refreshObject() {
		// Resolves the position that checkPos returned at prepare time against the same root.
		parent = (ConditionalFormatable) getObjAtPos(root, ownerPos);
	}

	public Object undo() {
		refreshObject();

		switch (this.actionType) {
			case 4:
				try {
					// Puts back the list read at prepare time; on an error it is only logged, and
					// the flags below still switch to redo.
					this.cflogic.setConditionalFormatting(parent, oldConditionalForamttingList);
				} catch (Exception ex) {
					JRLog.error(2, ex.getMessage());
				}
				break;
		}
		isUndoable = false;
		isRedoable = true;
		return parent;
	}

}
