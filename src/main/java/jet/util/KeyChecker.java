/*
 * Checks a license password against a user ID and keeps the decoded license flags and extra bytes
 * in static fields. The password comes either from a key/value file parsed by read or directly
 * from the caller. check(String, String) turns a 48-character hex password into 24 bytes, or else
 * uses the raw bytes. The private check decodes those bytes, verifies a checksum or a fallback
 * activation form, and compares the first 8 bytes with the masked user ID. isRegisterRequired and
 * getClusteringServers only read what the last check stored, so a check must run before them.
 */
package jet.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Checks the license key.
 */
public class KeyChecker {
	
	/**
	 * Reads the table with read and checks its "uid" and "password" entries; userID is stored
	 * before the empty-password test, and any exception is printed and yields false.
	 */
	public static boolean check(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			Hashtable rpin = read(fis);
			String uid = (String)rpin.get("uid"); 
			String password = (String)rpin.get("password");
			userID = uid;
			if (password == null || password.trim().length() == 0)
				return false;
			return check(uid, password);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	} //end check
	
	static long licenseFlags;
	static byte[] licenseData;
	public static String userID, password;
	
	/**
	 * Any password that is not 48 characters is used as its raw bytes, which the private check
	 * then accepts only if there are 24 or 47 of them.
	 */
	public static boolean check(String userID, String password) {
		byte[] rpdata = hexToBytes(password);
		if (rpdata == null)
			rpdata = password.getBytes();
		KeyChecker.userID = userID;
		return check(userID, rpdata);
	} //end check
	
	private static int seed = 0xF3A729BC;
	
	private static boolean check(String userID, byte[] rpdata) {
		if (rpdata == null || (rpdata.length != 24 && rpdata.length != 47))
			return false;
		// The user ID is cut or space-padded to 8 bytes; for example, "abc" becomes 'a', 'b', 'c'
		// followed by five 0x20 bytes.
		byte[] uid = new byte[8]; 
		for (int i = 0; i < uid.length; ++i)
			uid[i] = 0x20;
		byte[] uid2 = userID.getBytes();
		System.arraycopy(uid2, 0, uid, 0, uid2.length > uid.length ? uid.length : uid2.length);
		if (rpdata.length == 24) { //old password
			// Each of the 17 rounds rotates the whole 24-byte array right by 3 bits, carrying byte
			// 23's low bits into byte 0, and then unscrambles it.
			for (int i = 0; i < 17; ++i) {
				byte b = rpdata[23];
				for (int j = 23; j > 0; --j) {
					rpdata[j] = (byte)((rpdata[j] & 0xFF) >> 3);
					rpdata[j] |= (rpdata[j - 1] & 0xFF) << 5;
				} //end for
				rpdata[0] = (byte)((rpdata[0] & 0xFF) >> 3);
				rpdata[0] |= (b & 0xFF) << 5;
				rpdata = unscramble(rpdata);
			} //end for
		} else if (rpdata.length >= 47) {
			rpdata = BaseX.decode(rpdata);			
			if (rpdata == null)
				return false;
		}
		// Each uid byte is XORed with the key's current low byte, and the key shifts right by 8
		// bits per byte.
		int key = seed;
		for (int i = 0; i < uid.length; ++i) {
			byte b = (byte)((byte)key & 0xFF); 
			key >>= 8;
			uid[i] ^= b;
		} //end for
		// Bytes 8 to 15 form licenseFlags big-endian, check sums its seven upper bytes, and bytes
		// 16 to 23 form code.
		int keyPos = 8;
		licenseFlags = 0;
		for (int i = 8; i < 16; ++i) {
			licenseFlags <<= 8;
			licenseFlags |= rpdata[keyPos++] & 0xFF;
		} //end for
		
		long check = 0;
		for (int i = 1; i < 8; ++i)
			check += (licenseFlags >> (i  * 8)) & 0xFF;
		long code = 0;
		for (int i = 16; i < 24; ++i)
			code = (code << 8 | (rpdata[keyPos++] & 0xFF));
		
		long computedCode = 0;
		licenseData = new byte[5];
		// Only decoded data of 29 or more bytes carries five extra bytes: the first is the
		// expected checksum, and the other four are chain-XOR decoded and added into check;
		// otherwise the expected checksum is licenseFlags' low byte.
		if (rpdata.length >= 29) {
			licenseData[0] = rpdata[keyPos++];
			computedCode |= licenseData[0] & 0xFF;
			licenseData[1] = rpdata[keyPos++];
			licenseData[2] = rpdata[keyPos++];
			licenseData[3] = rpdata[keyPos++];
			licenseData[4] = rpdata[keyPos++];
			licenseData[4] ^= licenseData[3];
			licenseData[3] ^= licenseData[2];
			licenseData[2] ^= licenseData[1];
			licenseData[1] ^= computedCode;
			check = check + licenseData[1] + licenseData[2] + licenseData[3] + licenseData[4];
		} else
			computedCode = licenseFlags & 0xFF;
		
		// On a checksum or top-nibble mismatch, the key is accepted only in activation form, whose
		// expected checksum is check + 2 mod 256; check + 1 is rejected outright.
		if ((check & 0xFF) != computedCode || (licenseFlags >> 60) != 1) {
			//if wrong value, see whether it is the product activating.
			long actCode = (check + 1) & 0xFF;
			if (actCode == computedCode)
				return false;
			actCode = (actCode + 1) & 0xFF;
			if (actCode != computedCode)
				return false;
			
			//the activation check begins
			long activationCode = (code & 0xFF) + 1;
			//mask it to 8 bits
			activationCode &= 0x00FF;
			// The activation byte is repeated across all 8 bytes of flag and XORed into
			// licenseFlags, whose top nibble must then be 3 or 4.
			long flag = activationCode;
			for (int i = 0; i < 7; ++i)
				flag = (flag << 8) | activationCode;
			licenseFlags ^= flag;
			if ((licenseFlags >> 60) != 3 && (licenseFlags >> 60) != 4)
				return false;
			//highest 8 bits are a checking value
			long check2 = (code ^ flag) >> 8;
			check2 = check2 << 8 | ((activationCode - 1) & 0xFF);
			long check3 = 0;
			for (int i = 1; i < 7; ++i)
				check3 += (check2 >> (i * 8)) & 0xFF;
			// check2's top byte must equal the low 8 bits of one plus the sum of its bytes 1 to 6.
			if ((check2 >>> 56) != (check3 + 1 & 0xFF))
				return false;
			long day = (check2 << 8) >> 8;
			byte a = (byte)(activationCode);
			
			if (((day << 8) >>> 56) == (~(day & 0xFF) & 0xFF)) {
				day = day & 0xFFFFFFFFFFFFl;
				if (day < 911112652470l || day > 2541304720216l) {
					return false;
				}
			}
			// XORing the first 8 bytes with the activation byte lets the user-ID comparison below
			// work the same way as for a regular key.
			for (int i = 0; i < 8; ++i) {
				rpdata[i] ^= a;
			}
		} //end if
		
		for (int i = 0; i < 8; ++i) {
			if (i >= uid.length) {
				if (rpdata[i] != 0x20)
					return false;
			}
			else if (rpdata[i] != uid[i]) 
				return false;
		}
		return true;
	} //end check
	
	/**
	 * Uses two characters per byte, high nibble first, with digits or uppercase A to F; i advances
	 * twice per pass, so ret[i >> 1] maps i = 1 to 0 and i = 3 to 1, and "3F" becomes 0x3F.
	 */
	private static byte[] hexToBytes(String pass) {
		byte[] data = pass.getBytes();
		if (data.length != 48)
			return null;
		byte[] ret = new byte[data.length / 2];
		int len = data.length;
		for (int i = 0; i < len; ++i) {
			byte b = data[i++];
			b = (byte)((b > '9' ? b - 'A' + 10 : b - '0') << 4);
			b |= data[i] > '9' ? data[i] - 'A' + 10 : data[i] - '0';
			ret[i >> 1] = b;
		} //end for
		return ret;
	} //end hexToBytes
	
	// unscrambling key
	private static byte[] mask = {0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * XORs with the mask read backwards, rotates each 3-byte group right by 5 bits within 24 bits,
	 * swaps byte pairs picked by the mask's nibbles, then XORs with the mask forwards.
	 */
	private static byte[] unscramble(byte[] data) {
	
		for (int i = 0; i < 24; ++i) {
			data[i] ^= mask[7 - (i % 8)];
		}
		for (int i = 0, j = 0; i < 8; ++i) {
			long num = 0;
			int k = j;
			for (int m = 0; m < 3; ++m)
				num = (num | (data[j++] & 0xFF)) << 8;
			num = num >> 8;
			num = ((num & 0x1F) << 19) | (num >> 5);
			j = k;
			for (int n = 2; n >= 0; --n)
				data[j++] = (byte)(num >> (n * 8));
		} //end for
		for (int i = 7; i >= 0; --i) {
			int j = ((mask[i] & 0xFF) >> 4) * i % 24;
			int k = ((mask[i] & 0xFF) & 0x0F) * i % 24;
			byte b = data[j];
			data[j] = data[k];
			data[k] = b;
		} //end for
		for (int i = 0; i < 24; ++i) {
			data[i] = (byte)((data[i] & 0xFF) ^ (mask[i % 8] & 0xFF));
		} //end for
		return data;
	} //end unscramble

	static
	private String bytesToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0, len = data.length; i < len; ) {
			byte b = data[i++];
			byte high = (byte)((b & 0xFF) >> 4);
			buf.append((char)(high > 9 ? high - 10 + 'A' : high + '0'));
			byte low = (byte)(b & 0x0F);
			buf.append((char)(low > 9 ? low - 10 + 'A' : low + '0'));			
		} //end for
		return buf.toString();
	} //end bytesToHex
	
	private static final int MAGIC = 0xAC0FACC0;
	
	/**
	 * The layout is a magic int, a version int that must be 1, an entry count, and then a
	 * length-prefixed key and value per entry, each byte XORed with MAGIC's low byte; a wrong
	 * magic or version returns null.
	 */
	public static Hashtable read(InputStream is) throws IOException {
		DataInputStream dataIn = new DataInputStream(is);
		int magic = dataIn.readInt();
		if (magic != MAGIC)
			return null;
		int version = dataIn.readInt();
		if (version != 1)
			return null;
		int size = dataIn.readInt();
		Hashtable rp = new Hashtable();
		for (int i = 0; i < size; ++i) {
			byte[][] keyValue = new byte[2][];
			for (int j = 0; j < 2; ++j) {
				int len = dataIn.readInt();
				byte[] buf = new byte[len];
				dataIn.read(buf);
				for (int m = 0; m < buf.length; ++m)
					buf[m] ^= MAGIC;
				keyValue[j] = buf;
			} //end for
			rp.put(new String(keyValue[0]), new String(keyValue[1]));
		} //end for
		dataIn.close();
		return rp;
	} //end read

	/**
	 * Bit 0x10 of the flags left by the last check decides the result; flags of zero give false.
	 */
	public static boolean isRegisterRequired() {
		if (licenseFlags != 0) {
			return (((licenseFlags & 0x10) != 0));
		} else {
			return false;
		}
	} //end isRegisterRequired
	
	/**
	 * Reads licenseData filled by the last check; 1 in byte 3 means 255 servers, any other value
	 * means 0.
	 */
	public static int getClusteringServers() {
		if ((licenseData[3] & 0xFF) == 1) {
			return 255;
		}
		return 0;
	}
	
	/**
	 * With two arguments it checks uid and password directly; with one it treats the argument as a
	 * directory and appends rpRW.FILE_PATH.
	 */
	public static void main(String args[]) {
		try {
			boolean result;
			if (args.length == 2) //password
				result = check(args[0], args[1]);
			else if (args.length == 1) {
				String path = args[0].endsWith(File.separator) ? args[0] : args[0] + File.separator;				
				result = check(path + rpRW.FILE_PATH);
			}
			else {
				System.out.println("Usage: jet.util.KeyChecker uid password\r\n   or: jet.util.KeyChecker %JReport Home%");
				return;
			}
			if (result) {
				System.out.println("OK");
				System.out.println("clustering server = " + KeyChecker.getClusteringServers());
			}
			else
				System.out.println("Invalid password");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
