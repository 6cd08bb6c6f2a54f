/*
 * Checks that CommEnumeration walks a tree of Communicators, the main report and its linked
 * reports. The tests read the pages it fetches: each communicator's pages come in order, one
 * child's whole subtree before the next child. A communicator with no pages adds nothing.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;

/** An export walks the pages of the main report and of its linked reports, each page once, in tree order. */
class TreeIteraterTest {

	/**
	 * A dynamic proxy stands in for Communicator; it reports a page count, returns linked
	 * communicators, and records "name + page number" for each getPage() call.
	 */
	private static Communicator comm(String name, int pages, List<String> read, Communicator... linked) {
		return (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
				new Class[] { Communicator.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getPageNum":
						return pages;
					case "getLinkedComm":
						int i = (Integer) a[0];
						// Linked reports are numbered from 1, and null past the end marks the end
						// of the list.
						return i <= linked.length ? linked[i - 1] : null;
					case "getPage":
						read.add(name + a[0]);
						return null;
					// hashCode and equals work by identity, so any hash-based bookkeeping treats
					// each proxy as a distinct object.
					case "hashCode":
						return System.identityHashCode(p);
					case "equals":
						return p == a[0];
					default:
						return null;
					}
				});
	}

	@Test
	void exportEnumerationGivesEachCommunicatorsPagesOnce() {
		List<String> read = new ArrayList<>();
		Communicator grandChild = comm("grand", 1, read);
		Communicator child = comm("child", 2, read, grandChild);
		Communicator other = comm("other", 1, read);
		Communicator main = comm("main", 2, read, child, other);

		CommEnumeration e = new CommEnumeration(main);
		while (e.hasMoreElements())
			e.nextElement();

		// main's pages come first, then child and its grandchild, and only then other.
		assertEquals(List.of("main1", "main2", "child1", "child2", "grand1", "other1"), read);
	}

	@Test
	void aLinkedReportWithoutPagesIsSkipped() {
		List<String> read = new ArrayList<>();
		// empty reports zero pages, so none of its pages are read.
		Communicator main = comm("main", 1, read, comm("other", 1, read), comm("empty", 0, read));

		CommEnumeration e = new CommEnumeration(main);
		while (e.hasMoreElements())
			e.nextElement();

		assertEquals(List.of("main1", "other1"), read);
	}
}
