/*
 * Builds a blank report with one page through an ActionManager, then runs OtherObjectAction,
 * ZOrderAction and EventAction through that same manager. After each do, undo and redo the test
 * compares the header's list of children. Each object is made with doCreatingAction and then
 * placed by a separate action. The fixture sets the report, header and manager fields, which every
 * test and helper reads.
 */
package jet.reportLogic.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jet.controls.JetContainable;
import jet.report.JetRptMsgToActionItem;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptTextBox;
import jet.report.mode.actions.JetRptAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManager;
import jet.reportset.JetRptReport;
import jet.BehindLicence;

/**
 * The designer's object edits on a blank report: a page is made and added, text boxes are
 * inserted, removed and moved in its header, and each edit is undone and redone through the
 * action manager.
 */
class ObjectInsertRemoveUndoTest {

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	private JetRptReport report;
	private JetRptPageHeaderPanel header;
	private ActionManager manager;

	/**
	 * Wraps one atomic action in an Action, the unit the manager does, undoes and redoes.
	 */
	private static Action one(AtomicAction a) {
		Action action = new Action();
		action.addAtomicAction(a);
		return action;
	}

	@BeforeEach
	void blankReportWithAPage() {
		BehindLicence.pass();
		report = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		manager = new ActionManager(10);
		PagePanelAction create = new PagePanelAction();
		// The page made here has exactly two children, a header first and a footer second, as the
		// asserts below check.
		create.prepareToCreate(true, true);
		// doCreatingAction returns the object it made, which is cast to the page.
		JetRptPagePanel page = (JetRptPagePanel) manager.doCreatingAction(one(create));
		PagePanelAction add = new PagePanelAction();
		add.prepareToAdd(report, page);
		// The page is added as a step in the manager's history.
		manager.doAction(one(add));
		Vector parts = page.getChildren();
		assertEquals(2, parts.size());
		assertTrue(parts.get(1) instanceof JetRptPageFooterPanel);
		header = (JetRptPageHeaderPanel) parts.get(0);
		// The page must now be among the report's children.
		assertSame(page, findPage());
	}

	/**
	 * Returns the report's first JetRptPagePanel child, or null if there is none.
	 */
	private Object findPage() {
		for (Object o : report.getChildren())
			if (o instanceof JetRptPagePanel)
				return o;
		return null;
	}

	/**
	 * Makes a text box and inserts it into the header at index, where -1 appends it. Two -1
	 * inserts give a, b, and then index 1 puts c between them.
	 */
	private JetRptTextBox insertTextBox(int index) {
		OtherObjectAction create = new OtherObjectAction();
		create.prepareToCreate(50);
		JetRptTextBox box = (JetRptTextBox) manager.doCreatingAction(one(create));
		OtherObjectAction insert = new OtherObjectAction();
		insert.prepareToInsert(50, report, header, box, index);
		manager.doAction(one(insert));
		return box;
	}

	@Test
	void insertedObjectsAreUndoneAndRedoneInTheirPlace() {
		JetRptTextBox a = insertTextBox(-1);
		JetRptTextBox b = insertTextBox(-1);
		JetRptTextBox c = insertTextBox(1);
		assertEquals(List.of(a, c, b), header.getChildren());

		// undoing the insert at index 1 takes out that object, not the last one
		manager.undoAction();
		assertEquals(List.of(a, b), header.getChildren());
		manager.redoAction();
		// Redo puts c back at index 1, between a and b.
		assertEquals(List.of(a, c, b), header.getChildren());

		OtherObjectAction remove = new OtherObjectAction();
		remove.prepareToRemove(50, report, header, c);
		manager.doAction(one(remove));
		assertEquals(List.of(a, b), header.getChildren());
		// A new action done after a redo leaves nothing to redo.
		assertFalse(manager.canRedo());
		manager.undoAction();
		// Undoing the remove puts c back at its old index 1, not at the end of the list.
		assertEquals(List.of(a, c, b), header.getChildren());
		manager.redoAction();
		assertEquals(List.of(a, b), header.getChildren());
	}

	@Test
	void zOrderMovesToTheLastSlotAndBack() {
		JetRptTextBox a = insertTextBox(-1);
		JetRptTextBox b = insertTextBox(-1);
		JetRptTextBox c = insertTextBox(-1);

		ZOrderAction toBack = new ZOrderAction();
		// a moves to index 2 among its siblings, giving b, c, a, and undo puts it back at index 0.
		toBack.prepareToChangeZOrder(report, a, 2);
		manager.doAction(one(toBack));
		assertEquals(List.of(b, c, a), header.getChildren());
		manager.undoAction();
		assertEquals(List.of(a, b, c), header.getChildren());

		ZOrderAction toFront = new ZOrderAction();
		// c moves to index 0, giving c, a, b, and undo and redo switch between the two orders.
		toFront.prepareToChangeZOrder(report, c, 0);
		manager.doAction(one(toFront));
		assertEquals(List.of(c, a, b), header.getChildren());
		manager.undoAction();
		assertEquals(List.of(a, b, c), header.getChildren());
		manager.redoAction();
		assertEquals(List.of(c, a, b), header.getChildren());
	}

	@Test
	void removedMessageBindingsComeBackOnUndo() {
		JetRptTextBox box = insertTextBox(-1);
		Vector<JetRptMsgToActionItem> items = new Vector<JetRptMsgToActionItem>();
		items.add(new JetRptMsgToActionItem(1, "Select", new JetRptAction()));
		items.add(new JetRptMsgToActionItem(2, "Filter", new JetRptAction()));
		// The bindings are set directly through the logic, not as an action, so the manager's next
		// step is the removal.
		ObjectLogicFactory.getDataContainerLogic().resetMessageToActionItems(box, items);
		assertEquals(2, box.getAllMessageToItemList().size());

		EventAction removeAll = new EventAction();
		// Removes every message binding of box as one undoable step.
		removeAll.prepareToRemoveAllEvents(report, box, true);
		manager.doAction(one(removeAll));
		assertEquals(0, box.getAllMessageToItemList().size());
		manager.undoAction();
		// Undo brings back both items in their old order, each with its name and id.
		List<JetRptMsgToActionItem> back = box.getAllMessageToItemList();
		assertEquals(2, back.size());
		assertEquals("Select", back.get(0).getMessageName());
		assertEquals(2, back.get(1).getMessageId());
	}
}
