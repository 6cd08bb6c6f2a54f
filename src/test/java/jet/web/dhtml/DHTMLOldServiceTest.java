package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Behind the licence check, the viewer preferences the old service API sets for all sessions. */
class DHTMLOldServiceTest {

	@BeforeEach
	void pass() {
		jet.BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		jet.BehindLicence.reset();
	}

	@Test
	void theTocTreeIsSetApartFromTheUserBar() {
		DHTMLOldService service = new DHTMLOldService();
		service.setUserbarEnabled(true);
		service.setTocEnabled(false);
		assertFalse(service.isTocEnabled());
		// the user bar stays on (was: turned off with the TOC tree)
		assertTrue(service.isUserbarEnabled());
	}
}
