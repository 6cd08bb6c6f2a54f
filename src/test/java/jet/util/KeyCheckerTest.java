/*
 * Checks that KeyChecker refuses a licence that is not valid. licenceFile() writes the layout that
 * read() parses: a fixed leading int, a version, a pair count, then each string as a length and
 * its XOR-masked bytes. The tests read such a file back, then check that a wrong password, a
 * missing file, a wrong version and malformed keys are all refused.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence check refuses without a valid key. */
class KeyCheckerTest {

	/** A licence file in the form KeyChecker.read takes: magic, version, then XORed pairs. */
	private static byte[] licenceFile(int version, String... pairs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// read() checks this leading int before anything else.
		out.writeInt(0xAC0FACC0);
		out.writeInt(version);
		// Strings are given as key, value, key, value…, so the count is half their number.
		out.writeInt(pairs.length / 2);
		for (String s : pairs) {
			byte[] b = s.getBytes();
			for (int i = 0; i < b.length; i++)
				b[i] ^= 0xC0;
			out.writeInt(b.length);
			out.write(b);
		}
		return bytes.toByteArray();
	}

	@Test
	void readsTheLicenceFileAndRefusesAWrongPassword(@TempDir Path home) throws IOException {
		// read() undoes the mask and returns the pairs as a table, here uid → someone.
		Hashtable read = KeyChecker.read(new ByteArrayInputStream(
				licenceFile(1, "uid", "someone", "password", "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF")));
		assertEquals("someone", read.get("uid"));

		File licence = home.resolve("license.dat").toFile();
		try (FileOutputStream out = new FileOutputStream(licence)) {
			out.write(licenceFile(1, "uid", "someone", "password", "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF"));
		}
		// The file parses, but the password does not match, so check() is false.
		assertFalse(KeyChecker.check(licence.getPath()));
		assertFalse(KeyChecker.check("someone", "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567ABCDEFGHIJKLMNO"));
		// A key of the wrong length is refused without throwing.
		assertFalse(KeyChecker.check("someone", "too short"));
	}

	@Test
	void refusesAMissingOrForeignLicenceFile(@TempDir Path home) throws IOException {
		// A path to a file that does not exist gives false, not an exception.
		assertFalse(KeyChecker.check(home.resolve("bin/license.dat").toString()));
		// Version 2 makes read() return null.
		assertNull(KeyChecker.read(new ByteArrayInputStream(licenceFile(2, "uid", "someone"))));
	}
}
