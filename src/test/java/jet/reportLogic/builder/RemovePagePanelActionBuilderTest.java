/*
 * Adds two pages to a blank report and puts a page start, a page breaker and a page end into the
 * first page's header. The start and end both point at the second page. The test then runs
 * RemovePagePanelActionBuilder's Action for the second page directly. It expects the header to be
 * empty afterwards, so the breaker between start and end is removed too, not only the two objects
 * that refer to the page.
 */
package jet.reportLogic.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.controls.JetContainable;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PagePanelAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

/** Removing a page panel removes the page start to page end ranges that refer to it. */
class RemovePagePanelActionBuilderTest {

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	/**
	 * Runs PagePanelAction without a manager, and each call appends one page to the report.
	 */
	private static JetRptPagePanel addPage(JetRptReport report) {
		PagePanelAction create = new PagePanelAction();
		create.prepareToCreate(true, true);
		create.create();
		JetRptPagePanel page = (JetRptPagePanel) create.getCreation();
		PagePanelAction add = new PagePanelAction();
		add.prepareToAdd(report, page);
		Action a = new Action();
		a.addAtomicAction(add);
		a.doAction();
		return page;
	}

	@Test
	void theRangeOfAPageStartGoesWithItsPage() {
		BehindLicence.pass();
		JetRptReport report = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		JetRptPagePanel first = addPage(report);
		JetRptPagePanel second = addPage(report);
		JetContainable header = (JetContainable) first.getChildren().get(0);
		JetRptPageStart start = new JetRptPageStart();
		JetRptPageEnd end = new JetRptPageEnd();
		start.pageReference.setObject(second);
		end.pageReference.setObject(second);
		// Start, breaker and end are added in this order, so the breaker lies inside the range.
		header.add(start);
		header.add(new JetRptPageBreaker());
		header.add(end);

		new RemovePagePanelActionBuilder(report, second).build().doAction();
		// All three objects are gone from the header.
		assertEquals(0, header.getChildren().size());
	}
}
