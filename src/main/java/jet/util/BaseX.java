package jet.util;

/**
 * The text form of the newer licence keys: base 32, five bits a character, the alphabet
 * A-Z then 2-7 (either letter case), most significant bits first. Bits left over after the last
 * whole byte are dropped.
 */
public class BaseX {
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

	/** The bytes that the characters data stand for, or null when one is not of the alphabet. */
	public static byte[] decode(byte[] data) {
		if (data == null)
			return null;
		byte[] out = new byte[data.length * 5 / 8];
		int buffer = 0, bits = 0, pos = 0;
		for (int i = 0; i < data.length; i++) {
			int v = ALPHABET.indexOf(Character.toUpperCase((char) (data[i] & 0xFF)));
			if (v < 0)
				return null;
			buffer = (buffer << 5) | v;
			bits += 5;
			if (bits >= 8) {
				bits -= 8;
				if (pos < out.length)
					out[pos++] = (byte) (buffer >> bits);
				buffer &= (1 << bits) - 1;
			}
		}
		return out;
	}
}
