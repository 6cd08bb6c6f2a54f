/*
 * Builds a small tree of DataConatinerStructureNode objects and walks it with PreOrderIterator,
 * from the root and from inner nodes, then compares the walk of a clone of the root. The walk
 * helper collects names until hasNext is false and then checks that one more next throws
 * NoSuchElementException, so every walk also checks the end of iteration.
 */
package jet.rptservice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

import jet.rptservice.pub.DataConatinerStructureNode;

/** The data containers of a report are visited parent first, and only under the node asked for. */
class PreOrderIteratorTest {

	private static DataConatinerStructureNode child(DataConatinerStructureNode parent, String name) {
		DataConatinerStructureNode n = new DataConatinerStructureNode(name, parent);
		parent.addChildren(n);
		return n;
	}

	private static List<String> walk(ITreeNode from) {
		List<String> names = new ArrayList<>();
		PreOrderIterator it = new PreOrderIterator(from);
		while (it.hasNext())
			names.add(((DataConatinerStructureNode) it.next()).getDataContainerInstName());
		assertThrows(NoSuchElementException.class, it::next);
		return names;
	}

	@Test
	void visitsParentsBeforeChildrenWithinTheSubtree() {
		DataConatinerStructureNode report = new DataConatinerStructureNode("report", null);
		DataConatinerStructureNode table = child(report, "table");
		child(table, "crosstab");
		DataConatinerStructureNode chart = child(table, "chart");
		child(chart, "sub");
		child(report, "banded");

		// Children come in the order they were added, and each subtree is finished before the next
		// sibling: crosstab, then chart with its sub, come before banded.
		assertEquals(List.of("report", "table", "crosstab", "chart", "sub", "banded"), walk(report));
		assertEquals(List.of("table", "crosstab", "chart", "sub"), walk(table));
		assertEquals(List.of("chart", "sub"), walk(chart));

		DataConatinerStructureNode copy = report.cloneIt();
		assertNotSame(report.getChildAt(0), copy.getChildAt(0));
		assertEquals(walk(report), walk(copy));
		// Cloning table, which has a parent, gives null, whereas cloning the parentless root gave
		// a copy.
		assertNull(table.cloneIt());
	}
}
