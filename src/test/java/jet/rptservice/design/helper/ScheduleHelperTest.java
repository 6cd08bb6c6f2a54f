package jet.rptservice.design.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;
import jet.universe.JetUUniverse;

/** The helper stops and runs again the views of a report set after an action. */
class ScheduleHelperTest {

	@TempDir
	File dir;

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void onlyTheViewWhoseDataTheActionMakesInvalidIsStopped() throws Exception {
		ReportSetLogic logic = ObjectLogicFactory.getReportSetLogic();
		JetRptReportSet rptSet = logic.createBlankReportSet();
		logic.addReport(rptSet, logic.createReport());
		String[] rptNames = rptSet.getAllReportsName();
		assertEquals(2, rptNames.length);
		// both reports of the set are still running
		JRptSetEngine setEngine = new JRptSetEngine("set", rptSet,
				JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1"), null, null, null) {
			@Override
			public boolean isRunning() {
				return true;
			}
		};
		String[] viewNames = new String[rptNames.length];
		for (int i = 0; i < rptNames.length; i++) {
			viewNames[i] = rptSet.getReport(rptNames[i]).getCurViewName();
			setEngine.prepareReportEngines(rptNames[i], viewNames[i]);
		}

		new ScheduleHelper(setEngine).stopInvalidReports(rptNames[0], viewNames[0]);
		assertTrue(setEngine.getReportViewEngine(rptNames[0], viewNames[0]).isStopping());
		assertFalse(setEngine.getReportViewEngine(rptNames[1], viewNames[1]).isStopping());
	}
}
