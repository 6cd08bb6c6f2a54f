package jet.export.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.Enumeration;

/**
 * Checks the digital ID (a PKCS#12 file) used to sign PDF output.
 */
public class SignatureTools {

	/** The digital ID file opens with the password and holds a key. */
	public static final int STATUS_OK = 100;

	/** The password does not open the digital ID file. */
	public static final int STATUS_PASSWORD_INCORRECT = 101;

	/** The digital ID file can not be read or holds no key. */
	public static final int STATUS_FILE_ERROR = 102;

	/**
	 * Checks a digital ID file and its password.
	 * @return 100 when it opens and holds a private key, 101 when the password is wrong,
	 *         102 when the file is not a readable digital ID
	 */
	public static int checkDigitalIDFileAndPassword(InputStream digitalID, String password) {
		if (digitalID == null) {
			return STATUS_FILE_ERROR;
		}
		char[] pwd = password == null ? new char[0] : password.toCharArray();
		KeyStore ks;
		try {
			ks = KeyStore.getInstance("PKCS12");
			ks.load(digitalID, pwd);
		} catch (IOException e) {
			if (e.getCause() instanceof UnrecoverableKeyException) {
				return STATUS_PASSWORD_INCORRECT;
			}
			return STATUS_FILE_ERROR;
		} catch (Exception e) {
			return STATUS_FILE_ERROR;
		}
		try {
			for (Enumeration aliases = ks.aliases(); aliases.hasMoreElements();) {
				String alias = (String) aliases.nextElement();
				if (ks.isKeyEntry(alias)) {
					ks.getKey(alias, pwd);
					return STATUS_OK;
				}
			}
		} catch (UnrecoverableKeyException e) {
			return STATUS_PASSWORD_INCORRECT;
		} catch (Exception e) {
			return STATUS_FILE_ERROR;
		}
		return STATUS_FILE_ERROR;
	}
}
