package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.universe.JetUUniverse;

/** A report set runs through JREngine into an engine per view, joined to the set's engine by its centers. */
class JREngineRunTest {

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
	void aSavedReportSetRunsInAnEnginePerView() throws Exception {
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		set.setUniverse(cat);
		String cls = new File(dir, "r.cls").getPath();
		set.beforeSave();
		ReportLoader.save(set, "r", cls);

		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(cls);
		engine.setSingleThread(true);
		engine.setUnvAndRptSet(cat, set);
		engine.runReport(true);

		JRptSetEngine setEngine = engine.getRptSetEngine();
		JetRptReport rpt = set.getCurReport();
		assertEquals(rpt.getInstName(), setEngine.getReportNames()[0]);
		JReportEngine view = setEngine.getReportViewEngine(rpt.getInstName(), rpt.getCurViewName());
		assertSame(setEngine, view.getRptSetEngine());
		assertEquals(rpt.getCurViewName(), view.getReportViewCenter().getViewName());
		assertNotNull(engine.getCommunicator());
		engine.exit();
		assertEquals(0, setEngine.getReportNames().length);
	}

	@Test
	void aReportFileThatDoesNotExistGivesItsReadFailure() {
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setUniverse(JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1"));
		engine.setReportName(new File(dir, "none.cls").getPath());
		engine.runReport(true);
		assertInstanceOf(ReadFailureException.class, engine.getThreadError());
	}
}
