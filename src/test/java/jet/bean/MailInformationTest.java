/*
 * Checks that a MailInformation keeps each setting across Java serialization and that its format
 * slots ignore out-of-range input. The first test fills one mail task, passes it through
 * roundTrip, searches the raw stream for the account name, the comments and the PDF password, then
 * compares every getter; a second round trip without an account shows that none comes back. The
 * second test works on one object in memory: Excel precision, an unknown format number, a negative
 * index and the HTML parameter slots.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/** A mail task's addresses, texts and account travel serialized in an encoded form beside its export settings. */
class MailInformationTest {

	/**
	 * Writes o and reads a new object from the same bytes; raw is a one-slot out-array that
	 * receives the written stream so the caller can inspect it, and each call overwrites raw[0].
	 */
	static Object roundTrip(Object o, byte[][] raw) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		raw[0] = bytes.toByteArray();
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(raw[0]))) {
			return in.readObject();
		}
	}

	@Test
	void mailTaskSurvivesSerialization() throws Exception {
		MailInformation m = new MailInformation("a@x.org", "b@x.org", null, "", "Monthly \u00fcbersicht", "see attached");
		// The third entry, not the From address given to the constructor, is what getMailFrom
		// reports after the round trip.
		m.setAuthencatorMessage("smtpuser", null, "sender@x.org");
		m.setPDFParameters("out.pdf", new PDFParameter());
		m.setPdfPassword("secret");
		m.setPrecise(MailInformation.PDFFILE, MailInformation.PRECISION_HIGH);

		byte[][] raw = new byte[1][];
		MailInformation r = (MailInformation) roundTrip(m, raw);
		// ISO-8859-1 maps each byte to one char, so any ASCII run of the searched words in the
		// stream shows up to contains.
		String text = new String(raw[0], "ISO-8859-1");
		assertFalse(text.contains("smtpuser") || text.contains("see attached") || text.contains("secret"));

		assertEquals("sender@x.org", r.getMailFrom());
		assertEquals("b@x.org", r.getMailTo());
		// Null and empty copy addresses must come back as given: null as null, empty as empty.
		assertNull(r.getCarbonCopy());
		assertEquals("", r.getBlindCarbonCopy());
		assertEquals("Monthly \u00fcbersicht", r.getSubject());
		assertEquals("see attached", r.getComments());
		assertTrue(r.isAuthencator());
		assertArrayEquals(new String[] { "smtpuser", null, "sender@x.org" }, r.getMailAuthencatorMessage());
		assertTrue(r.getMailFormat(MailInformation.PDFFILE));
		assertEquals("out.pdf", r.getFileName(MailInformation.PDFFILE));
		assertEquals("secret", r.getPDFParameters().getUserPassword());
		assertEquals(MailInformation.PRECISION_HIGH, r.getPrecise(MailInformation.PDFFILE));

		// no account: none comes back
		MailInformation plain = (MailInformation) roundTrip(new MailInformation("f", "t", "c", "b", "s", "c2"), raw);
		assertNull(plain.getMailAuthencatorMessage());
		assertEquals("c2", plain.getComments());
	}

	@Test
	void formatSlotsAndParameterLookup() {
		MailInformation m = new MailInformation();
		// Excel is always sent at the default precision; out-of-range formats are ignored
		m.setPrecise(MailInformation.XLSFILE, MailInformation.PRECISION_HIGH);
		assertEquals(MailInformation.PRECISION_ANY, m.getPrecise(MailInformation.XLSFILE));
		m.setMailFormat(99, true);
		assertFalse(m.getMailFormat(99));
		assertNull(m.getFileName(-1));

		// an HTML format without its own parameters falls back to the general one
		HtmlParameter own = new HtmlParameter();
		m.setHtmlParameter(MailInformation.HTMLFILE, "r.html", own);
		assertSame(own, m.getHtmlParameter(MailInformation.HTMLFILE));
		assertTrue(m.getMailFormat(MailInformation.HTMLFILE));
		assertEquals("r.html", m.getFileName(MailInformation.HTMLFILE));
		// HTMLMAIL has no parameters of its own and no general one was set here, so the lookup
		// yields null.
		assertNull(m.getHtmlParameter(MailInformation.HTMLMAIL));
	}
}
