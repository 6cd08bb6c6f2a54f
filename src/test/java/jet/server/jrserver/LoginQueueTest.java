package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The server shows a user the time of the login before this one, and saves the latest. */
class LoginQueueTest {

	@Test
	void keepsThePreviousAndTheLatestLogin() {
		LoginQueue q = new LoginQueue();
		assertTrue(q.empty());
		assertEquals(0, q.getCurItem());
		q.addItem(1000);
		assertEquals(1000, q.getLastItem());
		assertEquals(1000, q.getCurItem());
		assertFalse(q.full());
		q.addItem(2000);
		assertEquals(1000, q.getLastItem());
		assertEquals(2000, q.getCurItem());
		q.addItem(3000);
		q.addItem(4000);
		assertTrue(q.full());
		assertEquals(3000, q.getLastItem());
		assertEquals(4000, q.getCurItem());
	}
}
