/*
 * Checks the parent-child bookkeeping of a ReportViewCenter's data containers. Containers are
 * added under a named parent, with null for the root, and are read back in pre-order, as
 * descendants or as direct children, and are removed together with their subtree. The second test
 * clones the root node and looks up a deep container by name in the copy. Each test builds its own
 * center, so no state is shared between them.
 */
package jet.rptservice.engine.infocenter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The data containers of a view form a tree: named parents first, a removed container leaves with its children. */
class ReportViewCenterTreeTest {

	@Test
	void containersFormATreeUnderTheirParents() {
		// Only the view name is given; the tree operations below run with the other three
		// arguments null.
		ReportViewCenter center = new ReportViewCenter("v", null, null, null);
		center.addDataContainerNode(null, "body");
		center.addDataContainerNode("body", "banded");
		center.addDataContainerNode("banded", "sub");
		center.addDataContainerNode("body", "table");

		assertArrayEquals(new String[] { "body", "banded", "sub", "table" }, center.getAllDataContainerNames());
		// Descendants come depth first, so banded's child sub comes before body's second child
		// table, while the children list leaves sub out.
		assertArrayEquals(new String[] { "banded", "sub", "table" }, center.getDescendant("body"));
		assertArrayEquals(new String[] { "banded", "table" }, center.getChildrenDataContainerNames("body"));

		// Removing banded also removes its child sub but keeps its sibling table.
		center.removeDataContainer("banded");
		assertFalse(center.containDataContainer("sub"));
		assertTrue(center.containDataContainer("table"));
		assertArrayEquals(new String[] { "body", "table" }, center.getAllDataContainerNames());
	}

	@Test
	void aCopyOfTheTreeFindsItsContainersOfEveryLevel() {
		ReportViewCenter center = new ReportViewCenter("v", null, null, null);
		center.addDataContainerNode(null, "body");
		center.addDataContainerNode("body", "banded");
		center.addDataContainerNode("banded", "sub");

		DataContainerNode copy = center.getRootDataContainer().cloneIt();
		assertEquals("sub", copy.getNode("sub").getContainerName());
	}
}
