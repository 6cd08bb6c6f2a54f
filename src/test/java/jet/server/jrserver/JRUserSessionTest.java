/*
 * Checks a user session's IDs, stored values, expiry listeners and idle timeout. invalidate tells
 * each distinct listener, newest first; one that throws does not stop the rest. After that,
 * refreshLastAccessTime throws InvalidUserSessionException. isTimeOut compares idle time with the
 * max inactive interval, which refreshLastAccessTime restarts.
 */
package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jet.server.api.ExpiryListener;
import jet.server.api.InvalidUserSessionException;

import org.junit.jupiter.api.Test;

/** A user's server session holds values, tells its listeners when it ends, and times out when idle. */
class JRUserSessionTest {

	@Test
	void aSessionEndsByTellingItsListeners() throws Exception {
		JRUserSession s = new JRUserSession("defaultRealm", "ann", false);
		// IDs are all digits, with a length that is a multiple of three, and two sessions get
		// different IDs.
		assertTrue(s.getID().matches("\\d+") && s.getID().length() % 3 == 0);
		assertNotEquals(s.getID(), new JRUserSession("defaultRealm", "ann", false).getID());
		s.putValue("jrs.lang", "en");
		assertEquals("en", s.getValue("jrs.lang"));
		s.removeValue("jrs.lang");
		assertNull(s.getValue("jrs.lang"));

		List<String> told = new ArrayList<>();
		ExpiryListener a = us -> told.add("a:" + ((JRUserSession) us).getUserID());
		ExpiryListener b = us -> told.add("b");
		ExpiryListener c = us -> {
			throw new IllegalStateException("listener fails");
		};
		s.addExpiryListener(a);
		s.addExpiryListener(c);
		s.addExpiryListener(b);
		// Adding a again leaves three listeners, so duplicates are kept once.
		s.addExpiryListener(a);
		assertEquals(3, s.getExpiryListenerCount());
		s.refreshLastAccessTime();
		s.invalidate();
		assertFalse(s.isValid());
		// The listeners were added a, c, b and are told b, then c (which throws), then a, so the
		// order is reverse and the failure is skipped.
		assertEquals(List.of("b", "a:ann"), told);
		assertThrows(InvalidUserSessionException.class, s::refreshLastAccessTime);
	}

	@Test
	void anIdleSessionTimesOut() throws Exception {
		JRUserSession s = new JRUserSession("defaultRealm", "ann", false);
		// A new session starts with the TIMEOUT constant as its interval.
		assertEquals(JRUserSession.TIMEOUT, s.getMaxInactiveInterval());
		assertFalse(s.isTimeOut());
		// An interval of 1 is exceeded by the 5 ms sleep that follows.
		s.setMaxInactiveInterval(1);
		Thread.sleep(5);
		assertTrue(s.isTimeOut());
		// Refreshing the access time together with a long interval makes the session fresh again.
		s.refreshLastAccessTime();
		s.setMaxInactiveInterval(60000);
		assertFalse(s.isTimeOut());
	}

	@Test
	void aListenerAddedAgainIsToldOfTheEnd() {
		JRUserSession s = new JRUserSession("defaultRealm", "ann", false);
		List<String> told = new ArrayList<>();
		ExpiryListener a = us -> told.add("a");
		ExpiryListener b = us -> told.add("b");
		ExpiryListener c = us -> told.add("c");
		ExpiryListener d = us -> told.add("d");
		s.addExpiryListener(a);
		s.addExpiryListener(b);
		s.addExpiryListener(c);
		s.addExpiryListener(d);
		// Removing d and adding it again makes it the newest, so it is told first: d, c, b, a.
		s.removeExpiryListener(d);
		s.addExpiryListener(d);
		assertEquals(4, s.getExpiryListenerCount());
		s.invalidate();
		assertEquals(List.of("d", "c", "b", "a"), told);
	}
}
