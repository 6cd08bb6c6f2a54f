/*
 * Runs MultiObjsPropertyAction in two ways: through an ActionManager, so that undo and redo go
 * through the manager's history, and by calling doAtomicAction and undo directly. The boxes start
 * with different x values and edit flags, so a restore that swapped or shared old values between
 * objects would fail.
 */
package jet.reportLogic.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptTextBox;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManager;
import jet.reportset.JetRptReport;
import jet.BehindLicence;

/**
 * A batch edit sets one property on several objects as one step; undo gives each object back its
 * own old value and edit flag, found again by its path under the common parent.
 */
class MultiObjsPropertyActionTest {

	@BeforeEach
	void pass() {
		// Each test runs between BehindLicence.pass here and BehindLicence.reset after it.
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void batchEditIsUndoneObjectByObject() {
		JetRptReport report = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
		JetRptPagePanel page = new JetRptPagePanel();
		JetRptPageHeaderPanel header = new JetRptPageHeaderPanel();
		page.add(header);
		// The page goes into the report, and each box's path is recorded under that page.
		logic.add(report, page);
		JetRptTextBox a = new JetRptTextBox();
		JetRptTextBox b = new JetRptTextBox();
		logic.add(header, a, -1);
		logic.add(header, b, -1);
		a.x.setUnitValue("10");
		b.x.setUnitValue("20");
		// The flags 1 and 2, like the values 10 and 20, differ per box so that each box's restore
		// can be told apart.
		a.x.setEditFlag(1);
		b.x.setEditFlag(2);

		MultiObjsPropertyAction edit = new MultiObjsPropertyAction();
		// Sets "X" to "50" on both boxes with edit flag 3, with page as the common parent.
		edit.prepareEditProperty(page, List.of(a, b), "X", "50", MultiObjsPropertyAction.VALUE_NORMAL, 3);
		Action action = new Action();
		action.addAtomicAction(edit);
		ActionManager m = new ActionManager(5);
		m.doAction(action);
		assertEquals("50", a.x.toUnitString());
		assertEquals("50", b.x.toUnitString());
		assertEquals(3, a.x.getEditFlag());
		assertEquals(3, b.x.getEditFlag());

		// Undo gives each box its own old state: a gets "10" and flag 1 back, b gets "20" and flag
		// 2.
		m.undoAction();
		assertEquals("10", a.x.toUnitString());
		assertEquals("20", b.x.toUnitString());
		assertEquals(1, a.x.getEditFlag());
		assertEquals(2, b.x.getEditFlag());

		// Redo applies 50 and flag 3 again, and the second undo shows that the stored old values
		// survive a full undo and redo cycle.
		m.redoAction();
		assertEquals("50", a.x.toUnitString());
		assertEquals(3, b.x.getEditFlag());
		m.undoAction();
		assertEquals("20", b.x.toUnitString());
		assertEquals(2, b.x.getEditFlag());
	}

	@Test
	void editFlagOnlyEditLeavesValues() {
		JetRptPageHeaderPanel header = new JetRptPageHeaderPanel();
		JetRptTextBox a = new JetRptTextBox();
		JetRptTextBox b = new JetRptTextBox();
		header.add(a);
		header.add(b);
		b.x.setUnitValue("20");
		b.x.setEditFlag(2);
		b.width.setEditFlag(5);
		// a is not in the edit list, so its flag, whatever it starts as, must stay the same.
		int untouched = a.x.getEditFlag();

		MultiObjsPropertyAction edit = new MultiObjsPropertyAction();
		// Only edit flags are set here: X and Width get flag 4, and the unknown name
		// "NoSuchProperty" is passed as well with no exception expected.
		edit.prepareEditEditFlag(header, List.of(b), List.of("X", "Width", "NoSuchProperty"), 4);
		// No ActionManager is used in this test, so undo is also called on the action itself.
		edit.doAtomicAction();
		assertEquals(4, b.x.getEditFlag());
		assertEquals(4, b.width.getEditFlag());
		assertEquals(untouched, a.x.getEditFlag());
		// b's value is still "20", so the flag-only edit left values alone.
		assertEquals("20", b.x.toUnitString());

		// Each property gets back its own old flag: X gets 2 and Width gets 5.
		edit.undo();
		assertEquals(2, b.x.getEditFlag());
		assertEquals(5, b.width.getEditFlag());
	}
}
