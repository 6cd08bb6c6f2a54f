/*
 * Checks the naming rules of business view nodes. DetailInfo names must be legal identifiers, and
 * under one Dimension both names and display names are unique ignoring case. Adding and removing a
 * detail sets and clears its parent. Hierarchy keeps its dimensions in the order given, top to
 * bottom, and can step up or down one level, copy itself, and compare to another hierarchy.
 */
package jet.universe.businesslogic.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;

/** The nodes of a business view: names, details under a dimension, levels of a hierarchy. */
class BusinessViewNodesTest {

	/**
	 * The name is set before the detail has a parent, so only the name rules apply here;
	 * duplicates are caught when it is added.
	 */
	private static DetailInfo detail(String name, String display) throws Exception {
		DetailInfo d = new DetailInfo();
		d.setName(name);
		d.setDisplayName(display);
		return d;
	}

	@Test
	void namesFollowTheRulesAndAreUniqueUnderADimension() throws Exception {
		// A space and a leading digit are both illegal, while a leading underscore (below) is
		// accepted.
		assertThrows(BLIlegalNameException.class, () -> new DetailInfo().setName("a b"));
		assertThrows(BLIlegalNameException.class, () -> new DetailInfo().setName("9a"));
		assertThrows(BLIlegalNameException.class, () -> new DetailInfo().setName(null));

		Dimension region = new Dimension();
		region.setName("Region");
		DetailInfo city = detail("_city1", "City");
		assertSame(city, region.addInfo(city));
		assertSame(region, city.getBLParent());
		// "_CITY1" clashes with "_city1" because the name check ignores case.
		assertThrows(BLDupleNameException.class, () -> region.addInfo(detail("_CITY1", "Town")));
		// The name "town" is free, but the display name "CITY" clashes with "City", so display
		// names are checked too.
		assertThrows(BLDupleNameException.class, () -> region.addInfo(detail("town", "CITY")));
		// Accepted because "City1" clashes with no display name, even though it matches the name
		// "_city1" apart from case.
		region.addInfo(detail("town", "City1"));
		// Renaming an existing child is checked against its siblings as well.
		assertThrows(BLDupleNameException.class, () -> city.setName("Town"));
		assertThrows(BLDupleNameException.class, () -> city.setDisplayName("city1"));

		// "City" and "City1" are taken, so the first free number, 2, is appended.
		assertEquals("City2", region.getRecommendedDisplayName("City"));
		// A dot is not allowed in the name, so it becomes an underscore.
		assertEquals("a_b", region.getRecommendedDisplayName("a.b"));
		assertSame(city, region.getInfoByName("_CITY1"));
		assertSame(city, region.removeInfoByName("_city1"));
		// Removing the detail clears its parent, and one child, town, remains.
		assertNull(city.getBLParent());
		assertEquals(1, region.getBLChildren().length);
	}

	@Test
	void hierarchyLevelsGoUpAndDown() throws Exception {
		Hierarchy time = new Hierarchy();
		time.setName("Time");
		time.setDimensions(new String[] { "Year", "Quarter", "Month" });
		// Levels follow the array order: Year → Quarter → Month, with null past either end.
		assertEquals("Quarter", time.getDownLevelDimQualifyName("Year"));
		assertNull(time.getDownLevelDimQualifyName("Month"));
		assertEquals("Quarter", time.getUpLevelDimQualifyName("Month"));
		assertNull(time.getUpLevelDimQualifyName("Year"));
		// An unknown level gives null as well.
		assertNull(time.getUpLevelDimQualifyName("Day"));
		assertTrue(time.containsDimension("Month"));

		// The copy has its own array, so setDimensions() on it below leaves the original
		// unchanged.
		Hierarchy copy = (Hierarchy) time.copy();
		assertArrayEquals(new String[] { "Year", "Quarter", "Month" }, copy.getDimensionQualifyNames());
		copy.setDimensions(new String[] { "month", "YEAR", "quarter" });
		// isSimilar() ignores both order and case of the dimension names.
		assertTrue(time.isSimilar(copy));
		copy.removeDimension("quarter");
		assertFalse(time.isSimilar(copy));
		assertFalse(time.containsDimension("Day"));
	}
}
