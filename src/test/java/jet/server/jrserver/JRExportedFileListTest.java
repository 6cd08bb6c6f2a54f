/*
 * Checks that an exported file list, built from an Object array whose slots are each a path, a
 * vector of paths or null, becomes a query string. Each filled slot appears under a jrs key, with
 * bare file names. List entries are escaped and each is followed by '&'. Null and empty slots give
 * no key.
 */
package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;

import org.junit.jupiter.api.Test;

/** The files of an export go back to the client as a query of file names, lists joined by '&'. */
class JRExportedFileListTest {

	@Test
	void fileNamesTravelInTheQueryWithoutTheirFolders() {
		// The second name holds a space and a '&', which must survive escaping and come back
		// through CSUtil.convertEscapes.
		Vector<String> html = new Vector<>(List.of("/tmp/out/page1.html", "/tmp/out/page 2&more.html"));
		JRExportedFileList l = new JRExportedFileList(new Object[] { "/tmp/out/sales.rst", html, new Vector<>(), null,
				"/tmp/out/sales.xls", null, null, new Vector<>(List.of("/tmp/out/data.xml")) });
		String q = l.toHttpQueryString();

		Properties p = CSUtil.parseQuery(q);
		assertEquals("sales.rst", p.getProperty("jrs.rst"));
		assertEquals("sales.xls", p.getProperty("jrs.excel"));
		assertNull(p.getProperty("jrs.pdf"));
		assertNull(p.getProperty("jrs.text"));
		// Even a single-entry list ends in '&', because every entry is followed by the separator.
		assertEquals("data.xml&", p.getProperty("jrs.xml"));
		String[] pages = p.getProperty("jrs.html").split("&");
		assertEquals(2, pages.length);
		assertEquals("page1.html", CSUtil.convertEscapes(pages[0]));
		assertEquals("page 2&more.html", CSUtil.convertEscapes(pages[1]));
		// The HTML list read back keeps the full paths as given.
		assertEquals(html, l.getHTMLFilenameList());
	}
}
