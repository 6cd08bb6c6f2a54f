package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A temporary result stays owned while its viewers hold it, until released or timed out. */
class JRTempResultOwnerManagerTest {

	@Test
	void ownersAreCountedAndReleased() {
		JRTempResultOwnerManager m = new JRTempResultOwnerManager();
		m.registerOwner("alice", "tmp1.rst");
		m.registerOwner("alice", "tmp1.rst");
		assertTrue(m.isOwner("alice", "tmp1.rst"));
		assertFalse(m.isOwner("bob", "tmp1.rst"));
		m.removeOwner("alice", "tmp1.rst");
		assertTrue(m.isOwner("alice", "tmp1.rst"));
		m.removeOwner("alice", "tmp1.rst");
		assertFalse(m.isOwner("alice", "tmp1.rst"));

		m.registerOwner("carol", "tmp2.rst");
		m.setTimeout(-1);
		m.removeOwnersIfTimeout();
		assertFalse(m.isOwner("carol", "tmp2.rst"));
	}
}
