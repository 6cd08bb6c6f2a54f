/*
 * Checks the text helpers of the viewer: the escape and decode of text sent by the browser, the
 * quoting of text for HTML, script and JSON, the trimming and joining of paths, the copy of a
 * folder tree, and the ${...} variables of page titles.
 */
package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Texts the DHTML viewer puts into its pages and reads back from the browser's requests. */
class DHTMLUtilTextTest {

	@Test
	void escapedTextFromTheBrowserIsDecoded() {
		String s = "Sales 2024/Q1: ü & 中文_x";
		String e = DHTMLUtil.escape(s);
		// Characters below 256 become %xx in lower case (ü as %fc), others %uxxxx (中 as %u4e2d);
		// the underscore stays as it is.
		assertEquals("Sales%202024%2fQ1%3a%20%fc%20%26%20%u4e2d%u6587_x", e);
		assertEquals(s, DHTMLUtil.unescape(e));
		assertEquals("a\tb", DHTMLUtil.unescape(DHTMLUtil.escape("a\tb")));
		// what the browser sends in upper case decodes as well
		assertEquals("a/b\u00E9", DHTMLUtil.decode("a%2Fb%u00E9"));
		// a percent sign too near the end stays as it is
		assertEquals("50%", DHTMLUtil.decode("50%"));
		// A percent sign followed by too few hex digits is copied as it stands, not read past the
		// end.
		assertEquals("a%2", DHTMLUtil.decode("a%2"));
		assertEquals("b%u", DHTMLUtil.decode("b%u"));
	}

	@Test
	void textIsQuotedForHtmlAndScript() {
		assertEquals("&lt;b&gt;Tom&nbsp;&amp;&nbsp;&quot;Jerry&quot;&apos;s&lt;/b&gt;",
				DHTMLUtil.toHtmlString("<b>Tom & \"Jerry\"'s</b>"));
		// With true, the apostrophe is left as it is rather than written as &apos;.
		assertEquals("it's", DHTMLUtil.toHtmlString("it's", true));
		// The &apos; entity is first turned back into a quote, then escaped with a backslash like
		// the others.
		assertEquals("it\\'s \\\"x\\\" \\'", DHTMLUtil.toScriptString("it's \"x\" &apos;"));
		assertEquals("[\"a\",\"it\\'s\"]", DHTMLUtil.toJSON(new String[] { "a", "it's" }));

		Hashtable inner = new Hashtable();
		inner.put("on", Boolean.TRUE);
		Hashtable ht = new Hashtable();
		ht.put("n", Integer.valueOf(3));
		ht.put("opt", inner);
		String json = DHTMLUtil.toJSON(ht);
		// Hashtable order is not fixed, so only the length and the two parts are compared, not the
		// whole string.
		assertEquals(json.length(), "{n:3,opt:{on:true}}".length());
		assertEquals(true, json.contains("n:3") && json.contains("opt:{on:true}"));

		// Null entries are dropped; in the next line a row whose first value is empty is dropped
		// as well.
		assertEquals("[\"a\",\"b\"]", DHTMLUtil.convertArrayToJSArray(new String[] { "a", null, "b" }));
		assertEquals("[[\"k\",\"v\"]]", DHTMLUtil.convertArrayToJSArray(new String[][] { { "", "x" }, { "k", "v" } }));
		assertEquals("[[1,2],[]]", DHTMLUtil.toString(new int[][] { { 1, 2 }, {} }));
	}

	@Test
	void pathsAreCutAndJoined() {
		assertEquals("r.cls", DHTMLUtil.removePathInfo("/SampleReports/r.cls"));
		assertEquals("/a/b/", DHTMLUtil.getWebPath("a/b"));
		assertEquals("/jinfonet", DHTMLUtil.getWebContextPath("/jinfonet/dhtml"));
	}

	@Test
	void folderIsCopiedWithItsSubfolders(@TempDir Path dir) throws Exception {
		Path from = Files.createDirectories(dir.resolve("from/sub/inner"));
		Files.writeString(dir.resolve("from/top.txt"), "top");
		Files.writeString(dir.resolve("from/sub/a.txt"), "a");
		Files.writeString(from.resolve("b.txt"), "b");
		Files.writeString(dir.resolve("from/skip.txt"), "skip");
		Path to = Files.createDirectories(dir.resolve("to"));

		// The last argument names a file that is not copied.
		DHTMLUtil.copyFolder(dir.resolve("from").toString(), to.toString(), "skip.txt");
		assertEquals("top", Files.readString(to.resolve("top.txt")));
		assertEquals("a", Files.readString(to.resolve("sub/a.txt")));
		assertEquals("b", Files.readString(to.resolve("sub/inner/b.txt")));
		assertFalse(Files.exists(to.resolve("skip.txt")));
	}

	@Test
	void aDollarSignOfAPageTitleIsKept() {
		// only ${name} is a variable; a lone $ stays in the title
		assertEquals("Costs in $ - Sales", TitleHelper.titleParser("Costs in $ - ${jrd.page}", "Sales"));
		// The variable at the start is replaced and the lone $ after it is kept.
		assertEquals("Total $", TitleHelper.titleParser("${jrd.page}$", "Total "));
	}
}
