/*
 * Saves library components made by LCLogicFactory to files with ReportLoader.save and loads them
 * with ReportLoader or LoaderNoCache. The tests check that text with special characters, numbers,
 * margins, references inside the tree and an added link property come back, and that the tree
 * keeps its shape. The last test saves twice to one file, so a load must read the current
 * contents. In the same test, a missing file or no path fails with ReadFailureException, and a
 * null save path fails with WriteFailureException.
 */
package jet.jetc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.controls.JetObject;
import jet.lc.LCObject;
import jet.lc.impl.JetLCBody;
import jet.lc.impl.JetLCObject;
import jet.lc.logic.LCLogicFactory;
import jet.report.JetLink;
import jet.report.JetRptTextField;
import jet.report.SubReportLinks;

/** A library component saved to its file loads back as the same tree, ready to use. */
class ReportLoaderTest {

	/**
	 * JUnit gives each test a fresh temporary directory.
	 */
	@TempDir
	File dir;

	/**
	 * An empty component that already has its content, body and data source.
	 */
	private static LCObject component(String title) {
		return LCLogicFactory.getLCObjectLogic().createEmptyLCObject(title);
	}

	@Test
	void savedComponentLoadsBackAsTheSameTree() throws Exception {
		LCObject lc = component("Sales by region");
		// Spaces, '%', '~' and a newline test how text values are written; an author of just '~'
		// must still come back as that text.
		lc.setDescription("a b%c~\nd");
		lc.setAuthor("~");
		lc.setRefreshInterval(42);
		lc.getContent().setMarginsInUnit(new int[] { 10, 20, 30, 40 });
		File f = new File(dir, "sales.cls");
		ReportLoader.save((JetObject) lc, "sales", f.getPath());

		JetLCObject back = (JetLCObject) new ReportLoader(f.getPath(), true).load();
		assertNotSame(lc, back);
		assertEquals("Sales by region", back.getTitle());
		assertEquals("a b%c~\nd", back.getDescription());
		assertEquals("~", back.getAuthor());
		// The e-mail is never set and comes back null.
		assertNull(back.getAuthorEMail());
		assertEquals(42, back.getRefreshInterval());
		// eleClass is never set by the test and comes back as title-bar.
		assertEquals("title-bar", back.getEleClass());
		// afterInit ran on the loaded tree: the root found its parts.
		assertEquals(4, back.getContent().getMarginsInUnit().length);
		assertEquals(30, back.getContent().getMarginsInUnit()[2]);
		assertSame(back.getChildren().get(0), back.getContent());
		assertSame(back.getContent().getChildren().get(0), back.getContent().getBody());
		// The loaded tree has the same classes and instance names in the same order as the one
		// saved.
		assertEquals(shape((JetObject) lc), shape(back));
	}

	@Test
	void referenceToAnObjectOfTheTreePointsToItsCopy() throws Exception {
		LCObject lc = component("T");
		JetLCBody body = (JetLCBody) lc.getContent().getBody();
		// The body's dataSet property points at the data source of the same tree; after loading,
		// it must point at the loaded data source, not at the original.
		body.nameToProperty("dataSet").setObject(lc.getContent().getDataSource());
		File f = new File(dir, "ref.cls");
		ReportLoader.save((JetObject) lc, "ref", f.getPath());

		JetLCObject back = (JetLCObject) new LoaderNoCache(f.getPath()).load();
		assertSame(back.getContent().getDataSource(), back.getContent().getBody().nameToProperty("dataSet").getObject());

		// An object outside the tree is not saved with it.
		body.nameToProperty("dataSet").setObject(new JetLCBody());
		ReportLoader.save((JetObject) lc, "ref", f.getPath());
		back = (JetLCObject) new LoaderNoCache(f.getPath()).load();
		// The reference to the object outside the tree comes back null.
		assertNull(back.getContent().getBody().nameToProperty("dataSet").getObject());
	}

	@Test
	void propertyAddedToAnObjectIsMadeAgainFromItsClass() throws Exception {
		LCObject lc = component("T");
		JetRptTextField field = new JetRptTextField();
		SubReportLinks to = new SubReportLinks();
		to.rptName = "orders.cls|Detail";
		// The Link property is added to this field here; after loading, getLinkProperty finds it
		// with its report name and linkReport true.
		new JetLink(field, "Link").set(JetLink.getString(0, to));
		((JetLCBody) lc.getContent().getBody()).add(field);
		File f = new File(dir, "link.cls");
		ReportLoader.save((JetObject) lc, "link", f.getPath());

		JetLCObject back = (JetLCObject) new LoaderNoCache(f.getPath()).load();
		JetRptTextField fieldBack = (JetRptTextField) back.getContent().getBody().getChildren().get(0);
		assertEquals("orders.cls|Detail", fieldBack.getLinkProperty().getReportName());
		assertTrue(fieldBack.getLinkProperty().linkReport());
	}

	@Test
	void loadSeesTheFileAsItIsNow() throws Exception {
		File f = new File(dir, "a.cls");
		ReportLoader.save((JetObject) component("first"), "a", f.getPath());
		assertEquals("first", ((LCObject) new ReportLoader(f.getPath()).load()).getTitle());
		ReportLoader.save((JetObject) component("second, a longer title"), "a", f.getPath());
		// After the second save, the new, longer title is read, here through the constructor that
		// takes the directory and the file name separately.
		assertEquals("second, a longer title", ((LCObject) new ReportLoader(dir.getPath(), "a.cls").load()).getTitle());
		// With the file deleted, both loaders fail, and so does a loader made with no path.
		assertTrue(f.delete());
		assertThrows(ReadFailureException.class, () -> new ReportLoader(f.getPath()).load());
		assertThrows(ReadFailureException.class, () -> new LoaderNoCache(f.getPath()).load());
		assertThrows(ReadFailureException.class, () -> new ReportLoader().load());
		assertThrows(WriteFailureException.class, () -> ReportLoader.save((JetObject) component("x"), "x", (String) null));
	}

	/** Class and instance name of each object of the tree, depth first. */
	private static Vector<String> shape(JetObject o) {
		Vector<String> ret = new Vector<String>();
		ret.add(o.getClass().getName() + " " + o.getInstNameDirectly());
		for (Object k : o.getChildren())
			ret.addAll(shape((JetObject) k));
		return ret;
	}
}
