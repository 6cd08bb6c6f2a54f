/*
 * Checks four library component parts for consistent property bookkeeping: every property name has
 * an index, no index is used twice, and each name a property group lists is a property of the
 * part. A second test fixes a component's group order and the names in its General group.
 */
package jet.lc.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import jet.controls.JetObject;

/** Every property of a component part has its own index, the inspector groups only properties it has, in their order. */
class JetLCPropertyIndexTest {

	private static void eachPropertyHasItsOwnIndex(JetObject o) {
		o.setEditable();
		HashMap<String, Integer> idx = o.getIndecialMap();
		// Walks every property key, so a property that has no index entry fails here with its own
		// name in the message.
		for (Enumeration e = o.getProperties().keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			assertNotNull(idx.get(name), o.getClass().getSimpleName() + " has no index for " + name);
		}
		for (Object g : o.getPropGrpsDesc())
			for (String name : o.getPropGrpsDesc().get(g))
				assertNotNull(o.nameToProperty(name), o.getClass().getSimpleName() + " groups " + name + " that it lacks");
		// Distinct indices: if two names shared index 3, the set of values would be one smaller
		// than the map and the sizes would differ.
		assertEquals(idx.size(), new HashSet<Integer>(idx.values()).size(), o.getClass().getSimpleName() + " gives an index twice");
	}

	@Test
	void propertiesHaveDistinctIndices() {
		eachPropertyHasItsOwnIndex(new JetLCObject());
		eachPropertyHasItsOwnIndex(new JetLCContent());
		eachPropertyHasItsOwnIndex(new JetLCBody());
		eachPropertyHasItsOwnIndex(new JetLCConfiguration());
	}

	@Test
	void componentGroupsComeGeneralFirst() {
		JetLCObject lc = new JetLCObject();
		assertEquals(Arrays.asList("General", "Refresh", "CSS"), lc.getPropGrpsDesc());
		assertEquals(Arrays.asList("Author", "AuthorEMail", "Title", "Description"), lc.getPropGrpsDesc().get("General"));
	}
}
