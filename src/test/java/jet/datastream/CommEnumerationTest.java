/*
 * Builds communicators as dynamic proxies that answer only page count, page ACL and linked
 * reports. It runs a CommEnumeration over a main report with one linked report until it is
 * exhausted, then checks the per-reader page lists in its page-security map, where the linked
 * report's pages are numbered after the main report's.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import jet.security.PageACL;

/** The page security of a report with linked reports, counted over all their pages. */
class CommEnumerationTest {

	private static Communicator comm(int pages, PageACL acl, Communicator... linked) {
		return (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
				new Class[] { Communicator.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getPageNum":
						return pages;
					case "getPageACL":
						return acl;
					case "getLinkedComm":
						int i = (Integer) a[0];
						// Linked reports are indexed from 1, and any index past the last answers
						// null.
						return i <= linked.length ? linked[i - 1] : null;
					// Without these two cases the default null would fail to unbox to the
					// primitive return type, so the proxy could not be hashed or compared.
					case "hashCode":
						return System.identityHashCode(p);
					case "equals":
						return p == a[0];
					default:
						return null;
					}
				});
	}

	private static PageACL acl(String name, int[] pages, int[] publicPages) {
		PageACL acl = new PageACL();
		acl.put(name, pages);
		acl.put(PageACL.ANONYMOUS, publicPages);
		return acl;
	}

	@Test
	void aReaderNamedOnlyInALaterReportAlsoGetsThePublicPagesBeforeIt() {
		// main: page 1 public, page 2 for a; linked: page 1 public, page 2 for b
		Communicator linked = comm(2, acl("b", new int[] { 1, 2 }, new int[] { 1 }));
		Communicator main = comm(2, acl("a", new int[] { 1, 2 }, new int[] { 1 }), linked);

		CommEnumeration e = new CommEnumeration(main, true);
		while (e.hasMoreElements())
			e.nextElement();

		// The linked pages follow main's two, so its pages 1 and 2 become 3 and 4: a gets main's 1
		// and 2 plus linked public page 3, and b gets main's public page 1 plus 3 and 4.
		assertArrayEquals(new int[] { 1, 2, 3 }, (int[]) e.getPLSMapTab().get("a"));
		assertArrayEquals(new int[] { 1, 3, 4 }, (int[]) e.getPLSMapTab().get("b"));
		assertArrayEquals(new int[] { 1, 3 }, (int[]) e.getPLSMapTab().get(PageACL.ANONYMOUS));
	}
}
