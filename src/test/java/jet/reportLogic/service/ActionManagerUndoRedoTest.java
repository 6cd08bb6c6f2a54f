/*
 * Edits the X and Y properties of a box through PropertyAction steps wrapped in Action objects,
 * runs them through an action manager with a fixed stack size, and checks the values after each
 * undo and redo. The cases are: a full stack drops its oldest edit, a new edit clears redo, a
 * vector of actions undoes as one step, and an edit of a missing property is not kept. The last
 * test applies that same rule to a group in ActionManagerForService.
 */
package jet.reportLogic.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.report.JetRptBox;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

/** Property edits of a report object are done, undone and redone through the action manager's bounded stacks. */
class ActionManagerUndoRedoTest {

	/**
	 * The action is only prepared here; it takes effect when the manager's doAction runs it, or
	 * when its own doAction is called.
	 */
	private static Action setX(JetRptBox box, String x) {
		PropertyAction p = new PropertyAction();
		p.prepareToEditProperty(null, box, "X", x, false);
		Action a = new Action();
		a.addAtomicAction(p);
		return a;
	}

	@Test
	void editsAreUndoneAndRedone() {
		JetRptBox box = new JetRptBox();
		box.x.setUnitValue("100");
		// With a stack size of 2, only the last two of three edits can be undone, so two undos
		// leave X at 200.
		ActionManager m = new ActionManager(2);
		assertFalse(m.canUndo());

		m.doAction(setX(box, "200"));
		m.doAction(setX(box, "300"));
		m.doAction(setX(box, "400"));
		assertEquals("400", box.x.toUnitString());

		m.undoAction();
		assertEquals("300", box.x.toUnitString());
		m.undoAction();
		assertEquals("200", box.x.toUnitString());
		// The oldest edit fell off the stack of two.
		assertFalse(m.canUndo());
		// Undo on an empty stack returns null and leaves the value as it was.
		assertNull(m.undoAction());
		assertEquals("200", box.x.toUnitString());

		m.redoAction();
		assertEquals("300", box.x.toUnitString());
		assertTrue(m.canRedo());
		// A new edit drops what could still be redone.
		m.doAction(setX(box, "500"));
		// Because 500 cleared the redo side, the next undo goes back to 300, the state before 500.
		assertFalse(m.canRedo());
		m.undoAction();
		assertEquals("300", box.x.toUnitString());
	}

	@Test
	void aGroupIsUndoneAsOneAndAnEditThatCannotBeUndoneIsNotKept() {
		JetRptBox box = new JetRptBox();
		box.x.setUnitValue("100");
		box.y.setUnitValue("10");
		ActionManager m = new ActionManager(5);
		Vector<Action> group = new Vector<>();
		group.add(setX(box, "150"));
		PropertyAction y = new PropertyAction();
		y.prepareToEditProperty(null, box, "Y", "20", false);
		Action ay = new Action();
		ay.addAtomicAction(y);
		group.add(ay);
		// The vector is done as one step, so a single undo later restores both X and Y.
		m.doAction(group);
		assertEquals("150", box.x.toUnitString());
		assertEquals("20", box.y.toUnitString());

		m.doAction(setX(box, "175"));
		PropertyAction none = new PropertyAction();
		none.prepareToEditProperty(null, box, "NoSuchProperty", "1", false);
		Action a = new Action();
		a.addAtomicAction(none);
		// Editing a property the box lacks gives an action that reports itself not undoable, and
		// the manager does not push it, so the next undo reverts the edit to 175.
		m.doAction(a);
		assertFalse(a.isUndoable());

		m.undoAction();
		assertEquals("150", box.x.toUnitString());
		// The second undo reverts the whole group, putting X back to 100 and Y back to 10, and
		// leaves nothing to undo.
		m.undoAction();
		assertEquals("100", box.x.toUnitString());
		assertEquals("10", box.y.toUnitString());
		assertFalse(m.canUndo());
		m.redoAction();
		assertEquals("150", box.x.toUnitString());
		assertEquals("20", box.y.toUnitString());
	}

	@Test
	void aServiceGroupThatTakesAnEditThatCannotBeUndoneLeavesTheUndoStack() {
		JetRptBox box = new JetRptBox();
		box.x.setUnitValue("100");
		ActionManagerForService m = new ActionManagerForService(5);
		// An empty result array and null are passed in, because only the effect on canUndo is
		// checked.
		ActionContext ac = new ActionContext(new ActionResult[0], null);
		Vector<Action> group = new Vector<>();
		Action a = setX(box, "150");
		a.doAction();
		group.add(a);
		m.processUndoRedoStack(a, group, ac);
		assertTrue(m.canUndo());

		PropertyAction none = new PropertyAction();
		none.prepareToEditProperty(null, box, "NoSuchProperty", "1", false);
		Action b = new Action();
		b.addAtomicAction(none);
		b.doAction();
		group.add(b);
		// Once the group holds an action that cannot be undone, the group is taken off the undo
		// stack and canUndo turns false.
		m.processUndoRedoStack(b, group, ac);
		assertFalse(m.canUndo());
	}
}
