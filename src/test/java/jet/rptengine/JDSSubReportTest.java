package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.exception.UserException;
import jet.report.JetRptDataContainer;

/** A sub report's parts on earlier pages are found back from the current page. */
class JDSSubReportTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = JDSSubReport.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	@Test
	void thePreviousPartIsTakenFromThePageBeforeTheCurrentOne() throws Exception {
		int[] asked = { -1 };
		JReportEngine engine = new JReportEngine();
		engine.communicator = new JCommunicator() {
			@Override
			public DSPage getCurPage() {
				return new DSPage(null, 5);
			}

			@Override
			public synchronized DSPage getPage(int idx) {
				asked[0] = idx;
				return new DSPage(null, idx);
			}
		};
		JDSSubReport sub = new JDSSubReport();
		DSSubReport cur = new DSSubReport();
		cur.setPageNumber(5);
		set(sub, "engine", engine);
		set(sub, "startPage", 3);
		set(sub, "curDSSubReport", cur);
		set(sub, "curDataTemplate", new JetRptDataContainer());

		// the sub report started on page 3 and is now on page 5: one part back is on page 4,
		// which holds no part of it here
		assertThrows(UserException.class, () -> sub.getPreviousPart(1));
		assertEquals(4, asked[0]);
	}
}
