/*
 * Checks DSObjectRecycler in two parts. First, setRecycleStatus marks a detail panel as recyclable
 * or not from its flags and its children. Second, dumpDSPage collects a page's sections into a
 * cache, and recycleSection hands them back per panel. The helpers build a panel with caching on
 * and a set height, and a section bound to a panel with its own height.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jet.datastream.DSPage;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptSubReport;

/** Detail sections of a finished page are kept for reuse when nothing in their panel changes per record. */
class DSObjectRecyclerTest {

	private static JetRptDetailPanel panel(int height) {
		JetRptDetailPanel p = new JetRptDetailPanel();
		p.setObjectType(519);
		// Caching is on in every panel built here, and the last status case turns it off to show
		// that this alone blocks recycling.
		p.bNCache = true;
		p.iNHeight = height;
		return p;
	}

	private static JDSSection section(JetRptDetailPanel p, int height) {
		JDSSection s = new JDSSection();
		s.setTemplate(p);
		s.setHeight(height);
		return s;
	}

	@Test
	void aPanelIsRecyclableUnlessSomethingInItChangesPerRecord() {
		JetRptDetailPanel p = panel(300);
		p.add(new JetRptField());
		// The status is computed on each call, so it is called again after every change to the
		// panel.
		DSObjectRecycler.setRecycleStatus(p);
		assertTrue(p.canBeRecycled());

		JetRptDBField wrap = new JetRptDBField();
		wrap.bNWordWrap = true;
		p.add(wrap);
		DSObjectRecycler.setRecycleStatus(p);
		// Adding a word-wrapped data field makes the panel no longer recyclable.
		assertFalse(p.canBeRecycled());

		JetRptDetailPanel sub = panel(300);
		sub.add(new JetRptSubReport());
		DSObjectRecycler.setRecycleStatus(sub);
		assertFalse(sub.canBeRecycled());

		JetRptDetailPanel moving = panel(300);
		JetRptField f = new JetRptField();
		f.bFX = true;
		moving.add(f);
		DSObjectRecycler.setRecycleStatus(moving);
		// A plain field with bFX set also blocks recycling.
		assertFalse(moving.canBeRecycled());

		JetRptDetailPanel noCache = panel(300);
		noCache.bNCache = false;
		DSObjectRecycler.setRecycleStatus(noCache);
		assertFalse(noCache.canBeRecycled());
	}

	@Test
	void sectionsOfTheirOwnHeightAreReusedOldestFirst() {
		JetRptDetailPanel p = panel(300);
		JetRptDetailPanel other = panel(300);
		JDSSection a = section(p, 300);
		JDSSection grown = section(p, 450);
		JDSSection b = section(p, 300);
		DSPage page = new DSPage(null, 1);
		page.add(a);
		page.add(grown);
		page.add(b);

		DSObjectRecycler r = new DSObjectRecycler();
		r.dumpDSPage(page);
		// Dumping a page detaches its sections from it.
		assertNull(a.getParent());
		// A panel with no cached sections gets some other section, not one from p's cache.
		assertNotSame(a, r.recycleSection(other));
		assertSame(a, r.recycleSection(p));
		assertSame(b, r.recycleSection(p));
		JDSSection fresh = r.recycleSection(p);
		// The 450-high section did not match its panel's height of 300 and was not cached, so once
		// a and b are used a new section without a template comes back.
		assertNotSame(grown, fresh);
		assertNull(fresh.getTemplate());
	}

	@Test
	void aFullCacheDropsFurtherSections() {
		JetRptDetailPanel p = panel(300);
		DSPage page = new DSPage(null, 1);
		JDSSection[] s = new JDSSection[101];
		for (int i = 0; i < s.length; i++)
			page.add(s[i] = section(p, 300));
		DSObjectRecycler r = new DSObjectRecycler();
		r.dumpDSPage(page);
		for (int i = 0; i < 100; i++)
			assertSame(s[i], r.recycleSection(p));
		// Of the 101 sections dumped, only the first 100 are kept; they come back in order, and
		// the 101st request gets a new section.
		assertNotSame(s[100], r.recycleSection(p));
	}
}
