/*
 * Looks up, by property name and owner type, the action level and the operation code that a
 * property change maps to. It also checks how ActionType converts between type values, levels and
 * names.
 */
package jet.reportLogic.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A property change in a report calls for an action of some level: restyle, relayout, ... refetch the data. */
class ActionTypeForObjectPropertyTest {

	@Test
	void eachPropertyHasItsActionLevelAndOperation() {
		ActionTypeForObjectProperty a = new ActionTypeForObjectProperty();
		// The owner type may be null, and the cast picks the String overload.
		assertEquals(1, a.getPropertyActionType("Background", (String) null));
		assertEquals(3, a.getPropertyActionType("Width", "TableCell"));
		assertEquals(3, a.getPropertyActionType("Name", "TableComp"));
		assertEquals(31, a.getPropertyActionType("RecordsPerPage", (String) null));
		assertEquals(31, a.getPropertyActionType("WebValue", "TableCell"));
		// An unknown property falls back to 31, the same value that RecordsPerPage gives.
		assertEquals(31, a.getPropertyActionType("NoSuchProperty", (String) null));

		assertEquals(110, a.getPropertyActionOp("inline", "TableGroupHeader"));
		assertEquals(3, a.getPropertyActionType("inline", "TableGroupHeader"));
		// The same property gives 108 for a TableCell owner and 11 for a CTAggField owner; 11 is
		// also the fallback for an unknown property.
		assertEquals(108, a.getPropertyActionOp("HorizontalAlignment", "TableCell"));
		assertEquals(11, a.getPropertyActionOp("HorizontalAlignment", "CTAggField"));
		assertEquals(11, a.getPropertyActionOp("NoSuchProperty", "TableCell"));
	}

	@Test
	void levelsAndNamesOfTheActionTypes() {
		ActionType t = new ActionType();
		assertEquals(3, t.getActionLevel(15));
		// getActionLevel returns -1 for a value that has no level, such as 5.
		assertEquals(-1, t.getActionLevel(5));
		assertEquals(63, t.getActionType(5));
		assertEquals(31, t.getActionType(6));
		assertEquals("gotoaction", t.getActionTypeName(7));
		assertEquals(7, ActionType.getActionType("gotoaction"));
		assertEquals(63, ActionType.getActionType("datasetaction"));
		// An unknown name maps to 31, equal to the property-level fallback above.
		assertEquals(31, ActionType.getActionType("nosuch"));
		assertEquals("dataset_raw_data", t.getDataSetActionName(3));
	}
}
