/*
 * Loads a JRMail from saved settings, edits two of its fields and converts it back with
 * toProperties.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Hashtable;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** A mail of a schedule, read from its saved settings, changed and saved again. */
class JRMailTest {

	@Test
	void aSettingChangedAfterLoadingIsSavedAndOtherSettingsPassThrough() {
		Hashtable saved = new Hashtable();
		saved.put("jrs.mailto", "a@example.com");
		saved.put("jrs.toc_pdf", "true");
		saved.put("jrs.other_setting", "kept");
		JRMail mail = new JRMail(saved);

		// Turning the table of contents flag off drops the jrs.toc_pdf key from the output rather
		// than writing false.
		mail.isToc = false;
		mail.to = "b@example.com";
		Properties out = mail.toProperties(null);

		assertNull(out.get("jrs.toc_pdf"));
		assertEquals("b@example.com", out.get("jrs.mailto"));
		// Settings that JRMail does not model are carried over unchanged.
		assertEquals("kept", out.get("jrs.other_setting"));
	}
}
