package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The list of page files an export writes while a viewer reads them: readers wait for pages that are not there yet. */
class FilenamesTest {

	@Test
	void readerWaitsForThePageUntilItIsWrittenOrTheExportEnds() throws Exception {
		Filenames names = new Filenames();
		names.add("p0.html");
		CompletableFuture<String> second = CompletableFuture.supplyAsync(() -> names.getFilename(1));
		Thread.sleep(50);
		assertTrue(!second.isDone());
		names.add("p1.html");
		assertEquals("p1.html", second.get(2, TimeUnit.SECONDS));

		// a page being refreshed is held back until refresh() ends it; listeners hear of it
		List<Integer> heard = new ArrayList<>();
		names.addListener(new ExportRefreshListener() {
			public void exportRefreshed(int curPage) { heard.add(curPage); }
			public void exportFault(Throwable t) { }
		});
		names.update(0);
		CompletableFuture<String> first = CompletableFuture.supplyAsync(() -> names.getFilename(0));
		Thread.sleep(50);
		assertTrue(!first.isDone());
		names.refresh();
		assertEquals("p0.html", first.get(2, TimeUnit.SECONDS));
		assertEquals(List.of(0), heard);

		// a page that never comes: the reader is released by the end of the export with an error
		CompletableFuture<String> missing = CompletableFuture.supplyAsync(() -> names.getFilename(5));
		Thread.sleep(50);
		List<Integer> stops = new ArrayList<>();
		names.addStopListener(stops::add);
		names.stop();
		Exception e = assertThrows(Exception.class, () -> missing.get(2, TimeUnit.SECONDS));
		assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
		assertEquals(List.of(Filenames.STOP), stops);
		assertTrue(names.isFinished());
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> names.getFilename(2));
	}

	@Test
	void lastPageSetAfterTheExportEndsReleasesItsReader() throws Exception {
		Filenames names = new Filenames();
		names.add("p0.html");
		names.add("p1.html");
		names.finish(Filenames.GOON);
		CompletableFuture<String> last = CompletableFuture.supplyAsync(names::getLastPage);
		Thread.sleep(50);
		assertTrue(!last.isDone());
		names.setLastPage(1);
		assertEquals("p1.html", last.get(2, TimeUnit.SECONDS));
	}

	@Test
	void insertRemoveAndLookup() {
		Filenames names = new Filenames();
		for (int i = 0; i < 6; i++)
			names.add("f" + i);
		names.insert("head", 0);
		names.add("f2");
		assertEquals(8, names.size());
		assertEquals("head", names.getFilename(0));
		assertEquals("f5", names.getFilename(6));
		// the last of two equal names is found
		assertEquals(7, names.indexOf("f2"));
		names.remove("f2");
		names.remove(0);
		assertEquals(6, names.size());
		assertEquals("f0", names.getFilename(0));
		assertEquals("f5", names.getFilename(5));
		assertEquals(2, names.indexOf("f2"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> names.remove("none"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> names.insert("x", 8));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> names.getFilename(-1));

		// a finished, empty export gives no first page rather than an error
		Filenames empty = new Filenames();
		empty.exit();
		assertNull(empty.getFilename(0));
	}
}
