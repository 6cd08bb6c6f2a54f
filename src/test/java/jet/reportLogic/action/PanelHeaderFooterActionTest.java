/*
 * Runs PanelHeaderFooterAction through one ActionManager: panels are made with doCreatingAction,
 * placed with a second action, and the page's children are compared after each do, undo and redo.
 * A second test removes a section header through RemoveHeadersOrFootersActionBuilder. It checks
 * that the banded object shrinks by the header's height and grows back on undo.
 */
package jet.reportLogic.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.reportLogic.builder.RemoveHeadersOrFootersActionBuilder;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManager;
import jet.reportset.JetRptReport;
import jet.BehindLicence;

/**
 * Headers are added after the last header and footers before the first footer of a page; adding
 * and removing them is undone and redone in place.
 */
class PanelHeaderFooterActionTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	/**
	 * JUnit Jupiter makes a new test instance for each test method by default, so each test starts
	 * with an empty history.
	 */
	private final ActionManager manager = new ActionManager(10);

	private static Action one(AtomicAction a) {
		Action action = new Action();
		action.addAtomicAction(a);
		return action;
	}

	/**
	 * Makes a panel of the kind given by the type constant, header or footer.
	 */
	private Object create(int type) {
		PanelHeaderFooterAction a = new PanelHeaderFooterAction();
		a.prepareToCreate(type);
		return manager.doCreatingAction(one(a));
	}

	@Test
	void panelsGoAfterTheHeadersAndBeforeTheFooters() {
		JetRptReport report = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		PagePanelAction makePage = new PagePanelAction();
		makePage.prepareToCreate(true, true);
		JetRptPagePanel page = (JetRptPagePanel) manager.doCreatingAction(one(makePage));
		PagePanelAction addPage = new PagePanelAction();
		addPage.prepareToAdd(report, page);
		manager.doAction(one(addPage));
		// A new page holds its own header h1 at index 0 and its footer f1 at index 1.
		Object h1 = page.getChildren().get(0);
		Object f1 = page.getChildren().get(1);

		Object h2 = create(PanelHeaderFooterAction.OBJECT_TYPE_PAGE_HEADER);
		Object f2 = create(PanelHeaderFooterAction.OBJECT_TYPE_PAGE_FOOTER);
		assertTrue(h2 instanceof JetRptPageHeaderPanel);
		assertTrue(f2 instanceof JetRptPageFooterPanel);

		PanelHeaderFooterAction addH = new PanelHeaderFooterAction();
		// At index -1 the header goes after the last header, h1, and so before f1.
		addH.prepareToAddHeader(page, h2, -1);
		manager.doAction(one(addH));
		assertEquals(List.of(h1, h2, f1), page.getChildren());
		PanelHeaderFooterAction addF = new PanelHeaderFooterAction();
		// At index -1 the footer goes before the first footer, f1, and so after h2.
		addF.prepareToAddFooter(page, f2, -1);
		manager.doAction(one(addF));
		assertEquals(List.of(h1, h2, f2, f1), page.getChildren());

		// Undo takes f2 out from between h2 and f1, and redo puts it back in the same place.
		manager.undoAction();
		assertEquals(List.of(h1, h2, f1), page.getChildren());
		manager.redoAction();
		assertEquals(List.of(h1, h2, f2, f1), page.getChildren());

		PanelHeaderFooterAction removeH = new PanelHeaderFooterAction();
		// Removing h1 leaves h2 first, and undo puts h1 back at index 0, before h2.
		removeH.prepareToRemoveHeader(h1);
		manager.doAction(one(removeH));
		assertEquals(List.of(h2, f2, f1), page.getChildren());
		manager.undoAction();
		assertEquals(List.of(h1, h2, f2, f1), page.getChildren());
	}

	@Test
	void removingTheHeaderOfABandedObjectShrinksIt() {
		JetRptReport report = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		PagePanelAction makePage = new PagePanelAction();
		makePage.prepareToCreate(true, true);
		JetRptPagePanel page = (JetRptPagePanel) manager.doCreatingAction(one(makePage));
		PagePanelAction addPage = new PagePanelAction();
		addPage.prepareToAdd(report, page);
		manager.doAction(one(addPage));
		BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
		JetRptSectionObject banded = new JetRptSectionObject();
		JetRptSectionHeader header = new JetRptSectionHeader();
		// The banded object goes into the page's header panel, and the section header goes inside
		// the banded object.
		logic.add((JetRptPageHeaderPanel) page.getChildren().get(0), banded, -1);
		logic.add(banded, header, -1);
		// The banded object is 100 high and its header is 20 high.
		banded.height.setUnitValue(100);
		header.height.setUnitValue(20);

		Vector<Object> panels = new Vector<>();
		panels.add(header);
		// The builder returns a whole Action for the listed panels, which the manager does as one
		// step.
		manager.doAction(new RemoveHeadersOrFootersActionBuilder(report, panels).build());
		assertEquals(List.of(), banded.getChildren());
		// 100 - 20 = 80, so the banded object loses exactly the removed header's height.
		assertEquals(80, banded.height.getUnit());
		manager.undoAction();
		assertEquals(List.of(header), banded.getChildren());
		// Undo puts the header back and gives the banded object its height of 100 again.
		assertEquals(100, banded.height.getUnit());
	}
}
