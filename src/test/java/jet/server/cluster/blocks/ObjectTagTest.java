/*
 * Checks ObjectTag ordering and copying: tags compare by creation time, and assignFrom copies the
 * other's tag and markers but keeps its own key.
 */
package jet.server.cluster.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A tag tells which copy of a shared object is newer, and a copy takes over all but its key. */
class ObjectTagTest {

	@Test
	void laterMarkIsNewerAndAssignKeepsTheKey() throws InterruptedException {
		ObjectTag<String> older = new ObjectTag<>("k1");
		assertTrue(older.isReady());
		long t = older.getTag();
		// Waits for the clock to tick, so the second tag cannot share the first's millisecond.
		while (System.currentTimeMillis() == t) {
			Thread.sleep(1);
		}
		ObjectTag<String> newer = new ObjectTag<>("k2");
		newer.markTag(7);
		newer.markState(ObjectState.UNAVAILABLE);
		newer.markDeleted(true);
		newer.setFromMember(3);

		assertTrue(older.compareTo(newer) < 0);
		assertTrue(newer.compareTo(older) > 0);

		older.assignFrom(newer);
		assertEquals(0, older.compareTo(newer));
		assertEquals("k1", older.getKey());
		assertEquals(7, older.getLastModifier());
		assertEquals(newer.getState(), older.getState());
		assertTrue(older.isDeleted());
		// The source's member number 3 is not copied; the copy reads -1.
		assertEquals(-1, older.getFromMember());
	}
}
