/*
 * Checks that PDFParameter keeps its export, encryption and signature settings across Java
 * serialization, the transient passwords included. roundTrip writes one object to memory and reads
 * a new one; the first test also searches the raw bytes for the user password. The other tests
 * cover a digital ID stream that delivers its bytes in parts, and passwords that are absent,
 * empty, of lengths 1 to 5, or long.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.SequenceInputStream;

import org.junit.jupiter.api.Test;

/** PDF export settings travel serialized (scheduled tasks, remote calls); the passwords are transient and written in their own encoded form. */
class PDFParameterTest {

	static PDFParameter roundTrip(PDFParameter p) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(p);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (PDFParameter) in.readObject();
		}
	}

	@Test
	void settingsAndPasswordsSurviveSerialization() throws Exception {
		PDFParameter p = new PDFParameter();
		p.setToc(true);
		p.setExportPageRange(new int[][] { { 1, 3 }, { 7, 9 } });
		// The user password ends in a non-ASCII character, and the two permission flags are OR-ed
		// together; getPermissions must return the same combined bits.
		p.setEncryption(PDFParameter.STRENGTH40BITS, "user\u00e9", "ow", PDFParameter.AllowCopy | PDFParameter.AllowLowResPrint);
		// The digital ID is given as a byte array here and read back below as a stream.
		p.setDigitalSignature(PDFParameter.VERISIGN_SIGNED, new byte[] { 5, 6, 7 }, "x");
		p.setSigningReason("approved");

		byte[] raw;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(p);
		}
		raw = bytes.toByteArray();
		// the passwords are not written as plain text
		assertFalse(new String(raw, "ISO-8859-1").contains("user"));

		PDFParameter q;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(raw))) {
			q = (PDFParameter) in.readObject();
		}
		assertTrue(q.hasToc());
		// Only the second range is checked, so the ranges must come back in the order given.
		assertArrayEquals(new int[] { 7, 9 }, q.getExportPageRange()[1]);
		assertTrue(q.hasEncryption());
		assertFalse(q.isStrength128Bits());
		assertEquals("user\u00e9", q.getUserPassword());
		assertEquals("ow", q.getOwnerPassword());
		assertEquals(PDFParameter.AllowCopy | PDFParameter.AllowLowResPrint, q.getPermissions());
		assertTrue(q.hasSignature());
		assertEquals(PDFParameter.VERISIGN_SIGNED, q.getSignatureMethod());
		assertArrayEquals(new byte[] { 5, 6, 7 }, q.getDigitalIDFileStream().readAllBytes());
		assertEquals("x", q.getDigitalIDFilePassword());
		assertEquals("approved", q.getSigningReason());
	}

	/** A digital ID stream that gives its bytes in two parts (available() and one read see only the first) is taken whole. */
	@Test
	void aDigitalIDStreamIsReadToItsEnd() throws Exception {
		PDFParameter p = new PDFParameter();
		// SequenceInputStream answers available() and a single read from its first part only, so a
		// reader stopping there would keep just 1, 2.
		p.setDigitalSignature(PDFParameter.SELF_SIGNED,
				new SequenceInputStream(new ByteArrayInputStream(new byte[] { 1, 2 }), new ByteArrayInputStream(new byte[] { 3, 4 })), "pw");
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, p.getDigitalIDFileStream().readAllBytes());
	}

	@Test
	void absentEmptyAndLongPasswordsReadBackAsWritten() throws Exception {
		PDFParameter q = roundTrip(new PDFParameter());
		assertFalse(q.hasEncryption());
		assertNull(q.getUserPassword());
		assertNull(q.getDigitalIDFilePassword());

		PDFParameter p = new PDFParameter();
		// An empty user password and a null owner password must stay told apart after the round
		// trip.
		p.setEncryption(PDFParameter.STRENGTH128BITS, "", null, PDFParameter.AllowAll);
		q = roundTrip(p);
		assertEquals("", q.getUserPassword());
		assertNull(q.getOwnerPassword());

		// lengths 1, 2, 4 and 5 fill the three parts unevenly
		for (String pw : new String[] { "a", "ab", "abcd", "abcde" }) {
			// The same p is reused, so its encryption stays on while only the password changes;
			// the long-password check below shows that setPassword sets the user password too.
			p.setPassword(pw);
			assertEquals(pw, roundTrip(p).getOwnerPassword());
		}

		// a long password crosses the stream's 1024-byte data blocks
		String longPw = "p".repeat(500);
		p.setPassword(longPw);
		// A short digital ID password is added beside the two long ones and must still read back
		// as k.
		p.setDigitalSignature(PDFParameter.SELF_SIGNED, new byte[1], "k");
		q = roundTrip(p);
		assertEquals(longPw, q.getUserPassword());
		assertEquals(longPw, q.getOwnerPassword());
		assertEquals("k", q.getDigitalIDFilePassword());
	}
}
