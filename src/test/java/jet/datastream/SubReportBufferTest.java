/*
 * Runs SubReportBuffer against a DSDataStreamable whose template and communicator are fixed,
 * caching built subreport instances and reading them back by page number. One test points
 * ReportEnv's temporary path at a JUnit temp directory and caches more pages than the first
 * constructor argument, then expects a temp file and every page's fields back in order. The other
 * test has no temp file and asks for a page that another thread has not yet cached, so getPage
 * must wait until that page arrives.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.ReportEnv;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.JFieldValueNLSManager;

/** Subreport instances beyond the cache go to a temp file and come back, window by window, in their order. */
class SubReportBufferTest {

	/** The engine side a subreport is read with: its template, and a communicator with no subreport streams of its own. */
	private static final class Stream implements DSDataStreamable {
		final DSTemplate tmpl = DSTemplate.makeTemplate(33, false);
		/**
		 * getSubIdx answers -1, and every other method answers false, 0 or null by return type,
		 * since a null for a primitive return would fail when unboxed.
		 */
		final Communicator comm = (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
				new Class[] { Communicator.class }, (p, m, a) -> {
					if (m.getName().equals("getSubIdx"))
						return -1;
					return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
				});

		public JRecord getRecord(int subIndex) { return null; }
		public JRecord getCalculateRecord(int subIndex) { return null; }
		public JRecord getSynRecord(int subIndex) { return null; }
		public JRecord getSynRecord2(int subIndex) { return null; }
		public DSTemplatible getTemplate(short tpIndex) { return tmpl; }
		public JFieldValueNLSManager getNlsManager() { return null; }
		public Communicator getCommunicator() { return comm; }
		public ReportHeaderInfo getHeaderInfo() { return null; }
		public int getSubIndex() { return 0; }
	}

	private static DSSubReport sub(Stream ds, int page) {
		DSSubReport s = new DSSubReport();
		s.setTemplate(ds.tmpl);
		s.setTemplateIndex((short) 0);
		s.setPageNumber(page);
		// Each page carries fields derived from its number, so page 3 begins at record 30, and a
		// page returned for the wrong number is caught.
		s.setBegRecord(page * 10);
		// Only even pages get header values, so both a filled map and a null map must survive the
		// temp file.
		if (page % 2 == 0) {
			Hashtable<String, jet.connect.DbValue> h = new Hashtable<>();
			jet.connect.DbValue v = jet.connect.DbValue.makeDbValue(java.sql.Types.VARCHAR);
			v.setValue("page " + page);
			h.put("PageHeader", v);
			s.pageHLevelValues = h;
		}
		return s;
	}

	@Test
	void pagesSpilledToTheTempFileAreReadBackInOrder(@TempDir Path dir) throws Exception {
		// The temporary path is a static, so it is saved here and restored in finally for the
		// other tests.
		String tmp = ReportEnv.temporaryPath;
		ReportEnv.temporaryPath = dir.toString() + java.io.File.separator;
		try {
			Stream ds = new Stream();
			SubReportBuffer b = new SubReportBuffer(2, ds, true);
			for (int p = 1; p <= 5; p++)
				b.cachePage(sub(ds, p));
			b.finish();
			assertTrue(b.hasTemp());
			assertEquals(5, b.size());
			for (int p = 1; p <= 5; p++) {
				DSSubReport s = b.getPage(p);
				assertEquals(p, s.getPageNum(), "page " + p);
				assertEquals(p * 10, s.getBegRecord());
				assertEquals(p % 2 == 0 ? "page " + p : null,
						s.pageHLevelValues == null ? null : s.pageHLevelValues.get("PageHeader").toString());
			}
			b.clearMem();
		} finally {
			ReportEnv.temporaryPath = tmp;
		}
	}

	@Test
	void withoutATempFileAPageNotYetCachedIsWaitedFor() throws Exception {
		Stream ds = new Stream();
		SubReportBuffer b = new SubReportBuffer(2, ds, false);
		b.cachePage(sub(ds, 1));
		// The producer sleeps 200 ms so that getPage(2) is already waiting when page 2 and finish
		// arrive.
		Thread producer = new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			b.cachePage(sub(ds, 2));
			b.finish();
		});
		producer.start();
		assertEquals(2, b.getPage(2).getPageNum());
		producer.join();
	}
}
