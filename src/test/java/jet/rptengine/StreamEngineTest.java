/*
 * Builds a default universe and a blank report set in a temporary folder, saves the set and runs
 * it in single-thread mode through the engine bean. It then refreshes the finished view's stream
 * engine and checks that the communicator still reports success with one page. The global home and
 * temporary paths are captured when the test instance is created. After each test they are
 * restored, the reporthome property is cleared and BehindLicence.reset is called.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.bean.JREngine;
import jet.jetc.ReportLoader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

/** The stream engine lays a report out again on refresh. */
class StreamEngineTest {

	@TempDir
	File dir;

	/** The report home's paths before the test, which the run sets to its own. */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	@Test
	void refreshAfterAFinishedRunLaysTheReportOutAgain() throws Exception {
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		set.setUniverse(cat);
		String cls = new File(dir, "r.cls").getPath();
		// beforeSave runs on the set before ReportLoader writes it to r.cls, the file the engine
		// is then given as its report name.
		set.beforeSave();
		ReportLoader.save(set, "r", cls);
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(cls);
		engine.setSingleThread(true);
		// The engine is handed the in-memory universe and set, the same objects whose current
		// report is read back after the run.
		engine.setUnvAndRptSet(cat, set);
		engine.runReport(true);
		JetRptReport rpt = set.getCurReport();
		// The view engine is found by the current report's instance name and its current view
		// name.
		JReportEngine view = engine.getRptSetEngine().getReportViewEngine(rpt.getInstName(), rpt.getCurViewName());
		JCommunicator comm = (JCommunicator) view.getCommunicator();
		assertTrue(comm.isSuccess());

		// The refresh runs on a view whose run has already succeeded. Afterwards it must still
		// succeed and hold exactly one page.
		view.streamEngine.refresh();

		assertTrue(comm.isSuccess());
		assertEquals(1, comm.getPageNum());
		engine.exit();
	}
}
