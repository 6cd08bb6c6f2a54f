package jet.reportset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.jetc.LoaderNoCache;
import jet.jetc.ReportLoader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.BehindLicence;

/** A blank report set, made as the designer makes it, is saved and read back with its one report and its view. */
class BlankReportSetTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@TempDir
	File dir;

	@Test
	void blankReportSetSavesAndLoadsBack() throws Exception {
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		String[] names = set.getAllReportsName();
		assertEquals(1, names.length);
		assertSame(set.getReport(names[0]), set.getCurReport());

		File f = new File(dir, "blank.cls");
		set.beforeSave();
		ReportLoader.save(set, "blank", f.getPath());
		JetRptReportSet back = (JetRptReportSet) new LoaderNoCache(f.getPath()).load();
		assertNotSame(set, back);
		assertEquals(1, back.getAllReportsName().length);
		JetRptReport rpt = back.getReport(back.getAllReportsName()[0]);
		assertNotNull(rpt.getRptBody());
		assertEquals(1, rpt.getAllViewName().length);
		// the saved names are the ones the set's current report and view point at
		assertSame(rpt, back.getCurReport());
		assertEquals(rpt.getAllViewName()[0], rpt.getCurViewName());
	}
}
