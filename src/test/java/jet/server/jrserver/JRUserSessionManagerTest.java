package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;

import jet.server.api.Authenticator;

import org.junit.jupiter.api.Test;

/** The number of users who may log in comes from the licence: without one, no session manager. */
class JRUserSessionManagerTest {

	@Test
	void refusesWithoutALicence() {
		Authenticator everyone = (Authenticator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Authenticator.class }, (p, m, a) -> m.getReturnType() == boolean.class ? true : null);
		assertThrows(IllegalStateException.class, () -> new JRUserSessionManager(everyone));
	}
}
