/*
 * Creates sessions in a SessionContextImpl, checks the ids and the lookup, then the values and
 * binding events, and what invalidate does. Each new HttpSessionImpl writes its id into the cookie
 * it is given and registers with the context, which is how lookup by id works.
 */
package server.servlet.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.junit.jupiter.api.Test;

/** Sessions get an unguessable id in their cookie, hold values, and end when invalidated. */
class HttpSessionTest {

	@Test
	void aSessionIsFoundByItsCookieAndEndsWhenInvalidated() {
		SessionContextImpl context = new SessionContextImpl();
		Cookie cookie = new Cookie("JSESSIONID", "");
		HttpSessionImpl s = new HttpSessionImpl(context, cookie);
		String id = s.getId();
		// The session puts its id into the cookie that was passed in.
		assertEquals(id, cookie.getValue());
		// The id format comes from the regex: 23 characters from A–Z and 0–5, followed by 4
		// digits.
		assertTrue(id.matches("[A-Z0-5]{23}[0-9]{4}"), id);
		assertSame(s, context.getSession(id));
		assertNotEquals(id, new HttpSessionImpl(context, new Cookie("JSESSIONID", "")).getId());
		assertEquals(2, Collections.list(context.getIds()).size());

		List<String> events = new ArrayList<>();
		HttpSessionBindingListener user = new HttpSessionBindingListener() {
			public void valueBound(HttpSessionBindingEvent e) {
				events.add("bound " + e.getName());
			}

			public void valueUnbound(HttpSessionBindingEvent e) {
				events.add("unbound " + e.getName());
			}
		};
		s.putValue("user", user);
		// Replacing a listener value notifies that listener of the unbinding. Plain strings
		// produce no events.
		s.putValue("user", "someone else");
		s.setAttribute("report", "r1.cls");
		assertEquals(List.of("bound user", "unbound user"), events);
		assertEquals("someone else", s.getValue("user"));
		assertEquals("r1.cls", s.getAttribute("report"));
		// Two names remain: user and report.
		assertEquals(2, s.getValueNames().length);
		// a null value removes the attribute
		s.setAttribute("report", null);
		assertNull(s.getAttribute("report"));

		s.invalidate();
		// Invalidating removes the session from the context. Later reads, or a second invalidate,
		// throw IllegalStateException.
		assertNull(context.getSession(id));
		assertThrows(IllegalStateException.class, () -> s.getValue("user"));
		assertThrows(IllegalStateException.class, s::invalidate);
	}
}
