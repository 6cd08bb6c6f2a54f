package jet.server.cluster.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jet.server.jrc.JRMember;

/**
 * A cluster view orders its members by how long they are known, so the coordinator stays put
 * while it lives; a member that comes back with another signature counts as a new node.
 */
class JRViewTest {

	/** A member: same server name means the same node; signature changes when it restarts. */
	static final class M extends JRMember {
		final String name;
		final int id;
		final String sig;

		M(String name, int id, String sig) {
			super(id, sig, name, null, null, false);
			this.name = name;
			this.id = id;
			this.sig = sig;
		}

		@Override
		public int getID() {
			return id;
		}

		@Override
		public Object getSignature() {
			return sig;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof M && ((M) o).name.equals(name);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}
	}

	private final M a = new M("a", 1, "a1");
	private final M b = new M("b", 2, "b1");
	private final M c = new M("c", 3, "c1");

	@Test
	void coordinatorIsTheLongestKnownMemberAndARestartMovesToTheEnd() {
		JRView v1 = new JRView(a, "1", List.of(b, a), false);
		assertEquals(List.of(b, a), v1.getMembers());
		assertSame(b, v1.getCoordinator());
		assertFalse(v1.isLocalCoordinator());
		// every member keeps shared memory by default, so the local one is its own node
		assertEquals(List.of(2, 1), v1.getShareMemoryIds());
		assertSame(a, v1.getDefaultShareMemoryNode());

		// history order wins over the order given
		JRView v2 = new JRView(v1, a, "2", List.of(a, c, b), false);
		assertEquals(List.of(b, a, c), v2.getMembers());
		assertSame(b, v2.getCoordinator());
		assertEquals(3, v2.size());

		// b restarted: same node, new signature -> goes to the end, a coordinates
		M b2 = new M("b", 2, "b2");
		JRView v3 = new JRView(v2, a, "3", List.of(b2, a, c), false);
		assertEquals(List.of(a, c, b2), v3.getMembers());
		assertSame(a, v3.getCoordinator());
		assertTrue(v3.isLocalCoordinator());
		assertSame(b2, v3.getMemberById(2));
	}

	@Test
	void viewsAreEqualByMemberIdsAndSignaturesAndMinusGivesTheIdsGone() {
		JRView v1 = new JRView(a, "1", List.of(a, b), false);
		JRView same = new JRView(b, "other", List.of(b, a), false);
		assertEquals(v1, same);
		assertNotEquals(v1, new JRView(a, "1", List.of(a, b), true));
		assertNotEquals(v1, new JRView(a, "1", List.of(a, new M("b", 2, "b2")), false));
		assertNotEquals(v1, new JRView(a, "1", List.of(a, c), false));

		JRView v2 = new JRView(v1, a, "2", List.of(a, c), false);
		assertEquals(Set.of(2), JRView.minus(v1, v2));
		assertEquals(Set.of(3), JRView.minus(v2, v1));
		assertEquals(Set.of(1, 3), JRView.minus(v2, null));
		assertTrue(JRView.minus(null, v2).isEmpty());
	}
}
