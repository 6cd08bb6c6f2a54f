/*
 * Checks that ownership of a temporary result is counted per owner and file: each registration
 * must be matched by one removal. removeOwnersIfTimeout drops every owner whose registration is
 * older than the timeout. A negative timeout expires all owners at once, while 60000 keeps a fresh
 * one.
 */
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
		// Registered twice, so two removals are needed before alice stops owning it.
		m.registerOwner("alice", "tmp1.rst");
		assertTrue(m.isOwner("alice", "tmp1.rst"));
		assertFalse(m.isOwner("bob", "tmp1.rst"));
		m.removeOwner("alice", "tmp1.rst");
		assertTrue(m.isOwner("alice", "tmp1.rst"));
		m.removeOwner("alice", "tmp1.rst");
		assertFalse(m.isOwner("alice", "tmp1.rst"));

		m.registerOwner("carol", "tmp2.rst");
		// With -1, even a registration made just now counts as timed out, so the sweep needs no
		// waiting.
		m.setTimeout(-1);
		m.removeOwnersIfTimeout();
		assertFalse(m.isOwner("carol", "tmp2.rst"));
	}

	@Test
	void keepsAFreshResultUntilItsTimeout() {
		JRTempResultOwnerManager m = new JRTempResultOwnerManager();
		m.registerOwner("carol", "tmp2.rst");
		m.setTimeout(60000);
		m.removeOwnersIfTimeout();
		assertTrue(m.isOwner("carol", "tmp2.rst"));
	}

	@Test
	void releasesAllTimedOutResultsInOneSweep() {
		// Two owners of two files, both swept in a single call.
		JRTempResultOwnerManager m = new JRTempResultOwnerManager();
		m.registerOwner("dave", "t1.rst");
		m.registerOwner("erin", "t2.rst");
		m.setTimeout(-1);
		m.removeOwnersIfTimeout();
		assertFalse(m.isOwner("dave", "t1.rst"));
		assertFalse(m.isOwner("erin", "t2.rst"));
	}
}
