/*
 * Builds library components through LCLogicFactory's logic and checks their part tree and instance
 * names, which objects may go straight into a body, and the resource lists that
 * getInternalResource returns for a saved file or a component in memory. The lists are indexed by
 * the LCObjectLogic.LCRES_ constants, and a kind with nothing found is null. Files are written
 * under a temporary folder that JUnit makes for each test.
 */
package jet.lc.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.ReportEnv;
import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.lc.impl.JetLCAidObjects;
import jet.lc.impl.JetLCBody;
import jet.lc.impl.JetLCContent;
import jet.lc.impl.JetLCObject;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptSubReport;
import jet.report.SubReportLinks;
import jet.report.JetRptFilterControl;
import jet.report.JetRptPicture;
import jet.report.JetRptTextField;
import jet.report.gmap.JetRptGMap;
import jet.report.navigation.JetRptNavigation;
import jet.report.navigation.JetRptNavigationItem;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;

/** A new library component: its parts, their names, and the resources it lists for deployment. */
class LCObjectLogicTest {

	@TempDir
	File dir;

	@Test
	void emptyComponentHasContentAndAidObjectsNamedFromTheirPrefixes() {
		JetLCObject lc = (JetLCObject) LCLogicFactory.getLCObjectLogic().createEmptyLCObject("Orders");
		assertEquals("Orders", lc.getTitle());
		assertEquals(2, lc.getChildren().size());
		assertEquals(JetLCContent.class, lc.getChildren().get(0).getClass());
		assertEquals(JetLCAidObjects.class, lc.getChildren().get(1).getClass());
		assertSame(lc.getChildren().get(0), lc.getContent());
		assertSame(lc.getChildren().get(1), lc.getAidObjects());
		// An empty component has no configuration part, and its content has no print page setting;
		// the blank component in LCReportSetSaveTest yields both.
		assertNull(lc.getConfigration());
		assertNotNull(lc.getContent().getBody());
		assertNotNull(lc.getContent().getDataSource());
		assertNull(lc.getContent().getPrintPageSetting());

		// Each part's name is its prefix plus a running count, so the first part of each kind ends
		// in 1.
		assertEquals("LCObject1", lc.getInstName());
		assertEquals("LCContent1", lc.getContent().getInstName());
		assertEquals("LCBody1", lc.getContent().getBody().getInstName());
		// Names resolve both ways: the naming table and nameToObject map a name back to the very
		// same part.
		assertSame(lc.getContent().getDataSource(), lc.getNamingTable().get("LCDataSource1"));
		assertSame(lc.getContent().getBody(), lc.nameToObject("LCBody1"));

		// A part added later is named on from the count of its prefix.
		JetLCBody second = new JetLCBody();
		lc.getContent().add(second);
		// createNamingSystem is called after the add. The new body gets the next count of its
		// prefix, which is LCBody2 because LCBody1 exists, and the existing name stays as it was.
		lc.createNamingSystem();
		assertEquals("LCBody2", second.getInstName());
		assertEquals("LCBody1", lc.getContent().getBody().getInstName());
	}

	@Test
	void savedEmptyComponentNeedsNoResources() throws Exception {
		LCObject lc = LCLogicFactory.getLCObjectLogic().createEmptyLCObject("Orders");
		File f = new File(dir, "orders.cls");
		ReportLoader.save((JetObject) lc, "orders", f.getPath());
		// Reads the resources back from the saved file rather than from the object in memory.
		List<List<String>> res = LCLogicFactory.getLCObjectLogic().getInternalResource(f);
		// nine kinds of resource, each empty
		assertEquals(Arrays.asList(null, null, null, null, null, null, null, null, null), res);
		// A file that does not exist is reported as a ReadFailureException.
		assertThrows(ReadFailureException.class, () -> LCLogicFactory.getLCObjectLogic().getInternalResource(new File(dir, "none.cls")));
	}

	@Test
	void onlyWholeDataComponentsAndControlsGoStraightIntoTheBody() {
		LCObjectLogic logic = LCLogicFactory.getLCObjectLogic();
		assertTrue(logic.isCanInsertToLCBodyDirectly(new JetRptNewTable()));
		assertTrue(logic.isCanInsertToLCBodyDirectly(new JetRptCTCrossTab()));
		assertTrue(logic.isCanInsertToLCBodyDirectly(new JetRptGMap()));
		assertTrue(logic.isCanInsertToLCBodyDirectly(new JetRptNavigation()));
		assertTrue(logic.isCanInsertToLCBodyDirectly(new JetRptFilterControl()));
		// parts of a data component, and simple objects, go only inside one
		assertFalse(logic.isCanInsertToLCBodyDirectly(new JetRptParagraph()));
		assertFalse(logic.isCanInsertToLCBodyDirectly(new JetRptTableCell()));
		assertFalse(logic.isCanInsertToLCBodyDirectly(new JetRptNavigationItem()));
		assertFalse(logic.isCanInsertToLCBodyDirectly(new JetRptTextField()));
		assertFalse(logic.isCanInsertToLCBodyDirectly(new JetRptPicture()));
	}

	@Test
	void componentListsTheFilesItNeedsBesideIt() throws Exception {
		LCObject lc = LCLogicFactory.getLCObjectLogic().createEmptyLCObject("Orders");
		JetLCBody body = (JetLCBody) lc.getContent().getBody();
		JetRptSubReport sub = new JetRptSubReport();
		sub.report.set("sub.cls");
		body.add(sub);
		JetRptTextField field = new JetRptTextField();
		SubReportLinks to = new SubReportLinks();
		// The link target is a report file name and a report name joined by a bar; only the file
		// part, orders.cls, is expected as a linked report.
		to.rptName = "orders.cls|Detail";
		new JetLink(field, "Link").set(JetLink.getString(0, to));
		body.add(field);
		JetRptNewTable table = new JetRptNewTable();
		// plain.css exists nowhere on disk. The expected style entry is still its path under the
		// given styles folder, which is never created.
		table.styleList.setObject(new Vector<String>(Arrays.asList("plain.css")));
		table.styleFile.set("*.css");
		body.add(table);

		File lcFile = new File(dir, "orders.lc");
		File nls = new File(dir, "LCNLS");
		nls.mkdir();
		// Two translation files sit in LCNLS; only the one whose name begins with the component
		// file's base name, orders, is expected in the list.
		new File(nls, "orders_de.properties").createNewFile();
		new File(nls, "other_de.properties").createNewFile();
		File styles = new File(dir, "styles");
		List<List<String>> res = LCLogicFactory.getLCObjectLogic().getInternalResource(lc, lcFile, new File(dir, "fonts"), styles, new File(dir, "gis"));

		assertEquals(Arrays.asList("sub.cls"), res.get(LCObjectLogic.LCRES_SUBREPORT));
		assertEquals(Arrays.asList("orders.cls"), res.get(LCObjectLogic.LCRES_LINKREPORT));
		// NLS entries are relative to the component's folder: LCNLS, then the separator, then the
		// file name.
		assertEquals(Arrays.asList("LCNLS" + File.separator + "orders_de.properties"), res.get(LCObjectLogic.LCRES_NLS));
		// a style missing beside the component is taken from the style folder
		assertEquals(Arrays.asList(new File(styles, "plain.css").getAbsolutePath()), res.get(LCObjectLogic.LCRES_STYLE));
		// Kinds with no match, here detail reports and fonts, come back as null rather than as an
		// empty list.
		assertNull(res.get(LCObjectLogic.LCRES_DETAILREPORT));
		assertNull(res.get(LCObjectLogic.LCRES_FONT));
	}

	@Test
	void componentWithoutCustomFoldersTakesItsStylesFromTheServersStyleFolder() {
		LCObject lc = LCLogicFactory.getLCObjectLogic().createEmptyLCObject("Orders");
		JetRptNewTable table = new JetRptNewTable();
		table.styleList.setObject(new Vector<String>(Arrays.asList("plain.css")));
		((JetLCBody) lc.getContent().getBody()).add(table);
		// The two-argument overload passes no font, style or map folder, so the style resolves
		// against ReportEnv.stylePath.
		List<List<String>> res = LCLogicFactory.getLCObjectLogic().getInternalResource(lc, new File(dir, "orders.lc"));
		assertEquals(Arrays.asList(new File(ReportEnv.stylePath, "plain.css").getAbsolutePath()), res.get(LCObjectLogic.LCRES_STYLE));
	}
}
