package jet.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jet.controls.JetObject;

/** A report object sits in one container; the container is told of each child added or removed. */
class JetRptContainerTest {

	/** A container that notes what it is told. */
	static class Noting extends JetRptContainer {
		final List<String> told = new ArrayList<String>();

		public void broadcast(JetObject obj, int op) {
			told.add(op + " " + obj.getInstNameDirectly());
		}
	}

	private static JetRptObject obj(String name) {
		JetRptObject o = new JetRptObject();
		o.setInstNameDirectly(name);
		return o;
	}

	@Test
	void childMovesBetweenContainersInOrder() {
		Noting a = new Noting();
		Noting b = new Noting();
		JetRptObject x = obj("x"), y = obj("y"), z = obj("z");
		a.add(x);
		a.add(y, 0);
		a.add(z, 99);
		assertEquals(Arrays.asList(y, x, z), a.getChildren());
		assertSame(a, x.getParent());

		b.add(x);
		assertEquals(Arrays.asList(y, z), a.getChildren());
		assertEquals(Arrays.asList(x), b.getChildren());
		assertSame(b, x.getParent());
		String added = a.told.get(0).split(" ")[0];
		String removed = a.told.get(3).split(" ")[0];
		assertEquals(Arrays.asList(added + " x", added + " y", added + " z", removed + " x"), a.told);
		assertNotEquals(added, removed);
		assertEquals(Arrays.asList(added + " x"), b.told);

		// Moving within the container puts the child at the new place.
		a.add(z, 0);
		assertEquals(Arrays.asList(z, y), a.getChildren());

		a.remove(x);
		assertSame(b, x.getParent());
		b.remove(x);
		assertNull(x.getParent());
		assertEquals(0, b.getChildren().size());
	}

	@Test
	void fullReportNameSplitsIntoItsParts() {
		String full = JetRptField.assembleRptName("sales.cls", "Report1", "View2");
		assertEquals(Arrays.asList("sales.cls", "Report1", "View2"), Arrays.asList(JetRptField.parseRptName(full)));
		assertEquals(Arrays.asList("sales.cls", "Report1", null), Arrays.asList(JetRptField.parseRptName(JetRptField.assembleRptName("sales.cls", "Report1", null))));
		assertEquals(Arrays.asList("sales.cls", null, "View2"), Arrays.asList(JetRptField.parseRptName(JetRptField.assembleRptName("sales.cls", null, "View2"))));
		assertEquals(Arrays.asList("sales.cls", null, null), Arrays.asList(JetRptField.parseRptName("sales.cls")));
		assertEquals(Arrays.asList(null, null, null), Arrays.asList(JetRptField.parseRptName(null)));
		// A sub report naming nothing has an empty name (and is skipped as a sub report).
		assertEquals("", JetRptField.assembleRptName(null, null, null));
	}
}
