/*
 * Checks two things in the report set logic. First, createReport gives a report whose single view
 * is also its current view, with its Type property at 0. Second, addReport accepts an ordinary
 * report but throws for one flagged as a portlet.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.BehindLicence;

/** A new report has a body and one view, which is its current view. */
class NewReportTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void newReportHasItsViewCurrent() {
		JetRptReport report = ObjectLogicFactory.getReportSetLogic().createReport();
		assertNotNull(report.getRptBody());
		assertEquals(1, report.getAllViewName().length);
		assertNotNull(report.getCurViewName());
		// The current view name must equal the only entry of the view-name array.
		assertEquals(report.getAllViewName()[0], report.getCurViewName());
		// The Type property is looked up by name and read as a JetNumber, and a new report is
		// expected to hold 0.
		assertEquals(0, ((jet.controls.JetNumber) report.nameToProperty("Type")).get());
	}

	@Test
	void aPortletReportStandsAloneInItsSet() {
		ReportSetLogic logic = ObjectLogicFactory.getReportSetLogic();
		JetRptReportSet set = logic.createBlankReportSet();
		logic.addReport(set, logic.createReport());
		// The blank set already holds one report, so one add makes two names.
		assertEquals(2, set.getAllReportsName().length);

		JetRptReport portlet = logic.createReport();
		portlet.portletReport.set(true);
		// The portlet flag is set before the add, and the add is then expected to throw
		// UnsupportedOperationException.
		assertThrows(UnsupportedOperationException.class, () -> logic.addReport(set, portlet));
	}
}
