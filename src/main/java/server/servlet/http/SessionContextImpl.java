package server.servlet.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * A SessionContext represents a grouping of sessions on the server. The <code>SessionContextImpl</code> here organizes all of the
 * HttpSession objects that belong to a given application context, or web application, in a web application server.
 */
public class SessionContextImpl implements HttpSessionContext {

	/**
	 * Incremented by generateSessionIdCount; the value does not appear in generated ids.
	 */
	private int mSessionIdCounter;

	private InetAddress mLocalHost;

	/**
	 * Fourteen bytes; generateSessionId uses only its length, so ids carry 14 random bytes.
	 */
	private byte[] mSessionIdTemplate;

	/**
	 * Thirty-two symbols, one for each 5-bit value 0..31.
	 */
	private static final char[] sBitChars = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
			'Z', '0', '1', '2', '3', '4', '5' };

	/**
	 * Indexed by how many bits the symbol still needs from the next byte.
	 */
	private static final int[] sSecondByteMasks = { 0x00, 0x01, 0x03, 0x07, 0x0F };

	private static final SecureRandom sRandom = new SecureRandom();

	private Hashtable sessions;

	public SessionContextImpl() {

		sessions = new Hashtable();

		this.initializeSessionIdTemplate();

	}

	/**
	 * Returns the session with the ID given
	 * 
	 * @param Id
	 *            the session ID
	 * @return return session
	 */
	public HttpSession getSession(String Id) {
		return (HttpSession) sessions.get(Id);
	}

	/**
	 * Returns an enumeration of the session ids in this context.
	 * 
	 * @return an enumeration of the session ids in this context
	 */
	public Enumeration getIds() {
		return sessions.keys();
	}

	/**
	 * set session
	 * 
	 * @param impl
	 *            the session
	 * @return the session ID
	 */
	public synchronized String setSession(HttpSessionImpl impl) {
		// The id is generated and stored under one lock, so concurrent callers never share an id.
		String id = generateSessionId();
		sessions.put(id, impl);
		return id;
	}

	/**
	 * remove session
	 * 
	 * @param id
	 *            the session ID
	 */
	public void removeSession(String id) {

		if (getSession(id) != null) {
			sessions.remove(id);
		}
	}

	/**
	 * The address is cached after the first successful lookup, and the loopback literal is the
	 * fallback. The result is null if both lookups fail.
	 */
	public InetAddress getLocalHost() {
		if (mLocalHost == null) {
			synchronized (this) {
				try {
					mLocalHost = InetAddress.getLocalHost();
				}
				catch (UnknownHostException ex) {
					try {
						mLocalHost = InetAddress.getByName("127.0.0.1");
					}
					catch (UnknownHostException ee) {
					}
				}
			}
		}
		return mLocalHost;
	}

	protected void initializeSessionIdTemplate() {
		int i, j, off;

		mSessionIdTemplate = new byte[14];
		// The millisecond digits are right-aligned into the 14 bytes. Extra leading digits are
		// dropped, and short values leave leading zero bytes.
		byte abtime[] = String.valueOf(System.currentTimeMillis()).getBytes();

		for (i = abtime.length - 1, j = mSessionIdTemplate.length - 1; i >= 0 && j >= 0; i--, j--) {
			mSessionIdTemplate[j] = abtime[i];
		}

		off = 8;
		// Only the first four address bytes are read, even for a longer address.
		byte address[] = getLocalHost().getAddress();

		mSessionIdTemplate[2] = address[0];
		mSessionIdTemplate[4] = address[1];
		mSessionIdTemplate[7] = address[2];
		mSessionIdTemplate[12] = address[3];

		System.arraycopy(address, 0, mSessionIdTemplate, off, 4);
	}

	synchronized int generateSessionIdCount() {
		return mSessionIdCounter++;
	}

	String generateSessionId() {
		byte buf[] = new byte[mSessionIdTemplate.length];
		sRandom.nextBytes(buf);

		generateSessionIdCount();
		long curr = System.currentTimeMillis();

		String s = String.valueOf(curr);
		// The id is 23 base-32 characters followed by the last four millisecond digits, e.g.
		// 1234567890123 gives "0123", so 27 characters in all.
		return convertSessionIdBytesToSessionId(buf) + (s.length() > 4 ? s.substring(s.length() - 4) : s);
	}

	// encodes the bytes as a base-32 string, five bits per character
	String convertSessionIdBytesToSessionId(byte buf[]) {

		int bitLen = buf.length * 8;
		// 14 bytes are 112 bits, and 112/5 is 22 remainder 2, so 23 characters; the last one is
		// padded with zero bits.
		int outLen = bitLen / 5;
		if (bitLen % 5 != 0)
			outLen++;
		char ret[] = new char[outLen];
		int srcIndex = 0;
		int bitPos = 0;
		int outIndex = 0;
		while (srcIndex < buf.length) {
			int symbol = 0;
			// With bitPos up to 3, all five bits lie within the current byte.
			if (bitPos <= 3) {
				symbol = buf[srcIndex] >> 3 - bitPos & 31;
			} else {
				// Otherwise the symbol takes the low 8-bitPos bits here and the rest from the next
				// byte. For example, bitPos 6 gives 2 bits here and 3 from the next byte, using
				// mask 0x07.
				symbol = buf[srcIndex] << 5 - (8 - bitPos);
				if (srcIndex + 1 < buf.length) {
					int extra = buf[srcIndex + 1] >> 8 - (5 - (8 - bitPos));
					extra &= sSecondByteMasks[5 - (8 - bitPos)];
					symbol |= extra;
				}
				// Bytes are signed, so sign-extended high bits are cut back to 0..31.
				symbol &= 31;
			}
			ret[outIndex++] = sBitChars[symbol];
			bitPos += 5;
			if (bitPos >= 8) {
				srcIndex++;
				bitPos -= 8;
			}
		}
		return new String(ret);
	}

}
