/*
 * Creates a blank component, converts it with convertToJetRptReportSet, saves it through
 * ReportLoader and loads the file back. It then checks that the reloaded report set keeps the
 * component's parts under their names.
 */
package jet.lc.logic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.controls.JetObject;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.report.lc.JetRptTitleBar;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/** A new library component is made, converted to a report set, saved and opened again. */
class LCReportSetSaveTest {

	@BeforeEach
	void pass() {
		// pass runs before each test and reset after it, so the setting does not outlast the test.
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@TempDir
	File dir;

	@Test
	void blankComponentIsSavedAsAReportSetAndReopened() throws Exception {
		LCObjectLogic logic = LCLogicFactory.getLCObjectLogic();
		LCObject lc = logic.createBlankLCObject("Orders");
		File f = new File(dir, "orders.cls");
		// The converted report set is what gets saved, not the component itself.
		ReportLoader.save(logic.convertToJetRptReportSet(lc), "orders", f.getPath());

		JetRptReportSet again = (JetRptReportSet) new ReportLoader(f.getPath()).load();
		// The reloaded set holds exactly one report, named Report.
		assertArrayEquals(new String[] { "Report" }, again.getAllReportsName());
		JetRptReport report = again.getReport("Report");
		// the component's parts stand in the report under their own names
		assertEquals("Orders", ((JetRptTitleBar) report.getChildren().get(0)).getTitleText());
		assertEquals("LCBody1", report.getRptBody().getInstName());
		List<String> names = new ArrayList<String>();
		for (Object o : report.getChildren())
			names.add(((JetObject) o).getInstName());
		// subList ends one past LCConfiguration1 because its upper bound is exclusive. The check
		// needs these three children to stand together in this order, whatever comes before or
		// after them.
		assertEquals(List.of("LCPrintPage1", "JetRptModeContainer1", "LCConfiguration1"), names.subList(names.indexOf("LCPrintPage1"), names.indexOf("LCConfiguration1") + 1));
		// The component's data source becomes the set's data sets object under its own name.
		assertEquals("LCDataSource1", again.getDataSets().getInstName());
		// the print page setting brackets the body
		assertEquals(2, report.getRptBody().getChildren().size());
		assertEquals(JetRptPageStart.class, report.getRptBody().getChildren().get(0).getClass());
		assertEquals(JetRptPageEnd.class, report.getRptBody().getChildren().get(1).getClass());
	}
}
