/*
 * Tests a filter container that keeps mapping names only for filter kinds that have been created,
 * merges the names of every kind into one list with no repeats, refuses kind numbers out of range,
 * and empties a kind when it is created again. A clone taken before that reset keeps its own
 * names.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** A data container's filters of each kind, and the group/meta names they refer to. */
class RptFilterInfoContainerTest {

	@Test
	void mappingNamesOfAllKindsAreGatheredInTypeOrderWithoutRepeats() {
		RptFilterInfoContainer c = new RptFilterInfoContainer();
		c.createFilterInfo(RptFilterInfoContainer.TYPE_REPORT_FILTER);
		c.createFilterInfo(RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL);
		c.createFilterInfo(RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK);
		c.setMappingNames(RptFilterInfoContainer.TYPE_REPORT_FILTER, new String[] {"Region", "Year"});
		c.setMappingNames(RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL, new String[] {"Year", "City"});
		// a kind never created keeps nothing
		c.setMappingNames(RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER, new String[] {"Lost"});

		// The drill kind's Year and City come before the report filter's Region, and Year, which
		// was set for both kinds, appears once.
		assertEquals(Arrays.asList("Year", "City", "Region"), c.getAllMappingNames());
		assertNull(c.getMappingNames(RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER));
		// A container with no kind created returns null here, not an empty list.
		assertNull(new RptFilterInfoContainer().getAllMappingNames());
	}

	@Test
	void outOfRangeKindsAreRefusedAndRecreatingAKindClearsIt() {
		RptFilterInfoContainer c = new RptFilterInfoContainer();
		// Neither KINDS nor -1 is an accepted kind, so no entry is added to htFilters.
		c.createFilterInfo(RptFilterInfoContainer.KINDS);
		c.createFilterInfo(-1);
		assertEquals(0, c.htFilters.size());

		c.createFilterInfo(0);
		Hashtable branches = new Hashtable();
		c.setBranchToFilter(0, branches);
		c.setMappingNames(0, new String[] {"A"});
		// The copy is taken before kind 0 is created again, so it must still hold "A" after the
		// original loses its names.
		RptFilterInfoContainer copy = c.cloneIt();
		// Creating kind 0 a second time replaces its entry, which drops both the branch table and
		// the mapping names.
		c.createFilterInfo(0);
		assertNull(c.getBranchToFilter(0));
		assertNull(c.getMappingNames(0));
		assertArrayEquals(new String[] {"A"}, copy.getMappingNames(0));
	}
}
