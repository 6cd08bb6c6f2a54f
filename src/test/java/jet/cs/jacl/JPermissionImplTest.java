/*
 * Joins JPermissionImpl objects of record-level type through union and intersect, using a test
 * policy, Rows, whose rows form a sorted set. Union and intersect change the receiving
 * permission's policy in place and leave the argument's policy unchanged. They throw
 * JPermissionLinkException when the privilege or the type differs. Equality looks at privilege,
 * type and, for this type, the policy.
 */
package jet.cs.jacl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** Record level permissions are joined by union and intersection of their policies. */
class JPermissionImplTest {

	/** A policy given as the set of rows it lets through. */
	private static final class Rows implements JPolicy {
		/**
		 * A sorted set, so equality ignores the order in which rows were given.
		 */
		final TreeSet<String> rows = new TreeSet<>();

		Rows(String... r) {
			rows.addAll(Set.of(r));
		}

		/**
		 * The copy has its own set, so union and intersect below never change either operand.
		 */
		public Object clone() {
			return new Rows(rows.toArray(new String[0]));
		}

		/**
		 * Left empty; these tests need no per-individual behaviour.
		 */
		public void setIndividual(boolean individual) {
		}

		public JPolicy union(JPolicy another) {
			Rows r = (Rows) clone();
			r.rows.addAll(((Rows) another).rows);
			return r;
		}

		public JPolicy intersect(JPolicy another) {
			Rows r = (Rows) clone();
			r.rows.retainAll(((Rows) another).rows);
			return r;
		}

		public boolean equals(Object o) {
			return o instanceof Rows && rows.equals(((Rows) o).rows);
		}

		public int hashCode() {
			return rows.hashCode();
		}
	}

	private static JPermissionImpl rls(JPrivilege p, String... rows) {
		return new JPermissionImpl(p, JPermissionImpl.RLS_TYPE, new Rows(rows));
	}

	@Test
	void unionAndIntersectJoinThePolicies() throws Exception {
		JPermissionImpl a = rls(JPrivilege.READ, "east", "west");
		JPermissionImpl b = rls(JPrivilege.READ, "west", "north");
		// union returns the receiver itself, now holding the union, while b keeps its rows.
		assertSame(a, a.union(b));
		assertEquals(new Rows("east", "west", "north"), a.getPolicy());
		assertEquals(new Rows("west", "north"), b.getPolicy());

		JPermissionImpl c = rls(JPrivilege.READ, "east", "west");
		c.intersect(b);
		assertEquals(new Rows("west"), c.getPolicy());
		// Permissions with the same privilege, type and rows are equal.
		assertEquals(rls(JPrivilege.READ, "west"), c);
		assertNotEquals(rls(JPrivilege.READ, "east"), c);
	}

	@Test
	void onlyPermissionsOfOneTypeAndNameJoin() throws Exception {
		JPermissionImpl read = rls(JPrivilege.READ, "east");
		// Different privileges cannot be joined.
		JPermissionLinkException e = assertThrows(JPermissionLinkException.class,
				() -> read.union(rls(JPrivilege.WRITE, "east")));
		assertThrows(JPermissionLinkException.class,
				() -> read.intersect(new JPermissionImpl(JPrivilege.READ, JPermissionImpl.CLS_TYPE, new Rows("east"))));
		// The failed joins leave the policy as it was.
		assertEquals(new Rows("east"), read.getPolicy());
		// typeEquals is false against the constant READ, whose type differs from RLS_TYPE.
		assertFalse(read.typeEquals(JPermissionImpl.READ));

		// the shared constants carry no policy and join without change
		assertSame(JPermissionImpl.READ, JPermissionImpl.READ.union(new JPermissionImpl(JPrivilege.READ, JPermissionImpl.BASIC_NULL_TYPE, null)));
		// With BASIC_NULL_TYPE the policy takes no part in equality, so the rows on the other side
		// do not matter.
		assertTrue(JPermissionImpl.WRITE.equals(new JPermissionImpl(JPrivilege.WRITE, JPermissionImpl.BASIC_NULL_TYPE, new Rows("x"))));
		assertFalse(JPermissionImpl.WRITE.equals(JPermissionImpl.READ));
		// BASIC_TYPE and RLS_TYPE differ, so these two are not equal.
		assertFalse(new JPermissionImpl(JPrivilege.READ, JPermissionImpl.BASIC_TYPE, null).equals(read));
	}
}
