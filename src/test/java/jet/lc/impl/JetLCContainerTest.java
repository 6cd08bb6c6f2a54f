/*
 * Moves parts of a library component between two JetLCContent containers and checks that a part
 * has one parent at a time and that removing a non-child changes nothing. It then lets afterInit
 * find the print page and data source among the remaining children. The second test copies a
 * component with deepDupWithName and checks that the copy is renamed, keeps its values, is linked
 * to its own parts and does not change when the original does.
 */
package jet.lc.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import jet.lc.logic.LCLogicFactory;

/** The parts of a library component: a part sits in one container, and a copy is a tree of its own. */
class JetLCContainerTest {

	@Test
	void partMovesToItsNewContainerAndTheRootFindsItsParts() {
		JetLCContent a = new JetLCContent();
		JetLCContent b = new JetLCContent();
		JetLCBody body = new JetLCBody();
		JetLCDataSource ds = new JetLCDataSource();
		JetLCPrintPage page = new JetLCPrintPage();
		a.add(body);
		a.add(ds);
		// Adding with index 0 puts the page ahead of the parts added before it.
		a.add(page, 0);
		assertEquals(Arrays.asList(page, body, ds), a.getChildren());
		assertSame(a, body.getParent());

		// Adding body to b takes it out of a.
		b.add(body);
		assertEquals(Arrays.asList(page, ds), a.getChildren());
		assertEquals(Arrays.asList(body), b.getChildren());
		assertSame(b, body.getParent());

		// Removing what is not a child changes nothing.
		a.remove(body);
		assertSame(b, body.getParent());
		b.remove(body);
		assertNull(body.getParent());
		assertEquals(0, b.getChildren().size());

		// afterInit looks up the parts among the children: body was removed, so getBody gives
		// null, and the data source type reads Integer.MIN_VALUE.
		a.afterInit();
		assertSame(page, a.getPrintPageSetting());
		assertSame(ds, a.getDataSource());
		assertNull(a.getBody());
		assertEquals(Integer.MIN_VALUE, ds.getDataResourceType());
	}

	@Test
	void namedCopyIsAnIndependentTree() {
		JetLCObject lc = (JetLCObject) LCLogicFactory.getLCObjectLogic().createEmptyLCObject("Orders");
		lc.getContent().setWidthInUnit(5000);
		JetLCObject copy = lc.deepDupWithName();
		assertNotSame(lc, copy);
		// deepDupWithName names the copy LCObject1 and its body LCBody1, while deepDup leaves the
		// name null, as checked at the end.
		assertEquals("LCObject1", copy.getInstNameDirectly());
		assertEquals("Orders", copy.getTitle());
		assertEquals(5000, copy.getContent().getWidthInUnit());
		assertNotSame(lc.getContent(), copy.getContent());
		assertSame(copy.getChildren().get(0), copy.getContent());
		assertSame(copy.getContent(), copy.getContent().getBody().getParent());
		assertEquals("LCBody1", copy.getContent().getBody().getInstNameDirectly());

		// Changing the copy leaves the original's title and width as they were.
		copy.setTitle("Copy");
		copy.getContent().setWidthInUnit(7000);
		assertEquals("Orders", lc.getTitle());
		assertEquals(5000, lc.getContent().getWidthInUnit());
		assertNull(lc.deepDup().getInstNameDirectly());
	}
}
