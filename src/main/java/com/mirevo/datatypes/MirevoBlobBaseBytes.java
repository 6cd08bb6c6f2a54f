/*
 * An in-memory Blob over a byte array, as Relation4ResultSetPool.putValue builds for BLOB columns;
 * a null array reads as empty, and the array given is kept, not copied.
 */
package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Blob;

import jet.dataengine.api.DSException;

/** A Blob held in a byte array. */
public class MirevoBlobBaseBytes implements Blob {

	private final byte[] bytes;

	public MirevoBlobBaseBytes(byte[] bytes) {
		this.bytes = bytes == null ? new byte[0] : bytes;
	}

	public long length() {
		return bytes.length;
	}

	public byte[] getBytes(long pos, int length) throws DSException {
		// With 10 bytes, pos 8 and length 3 end at byte 10 and pass; pos 9 and length 3 would end
		// at 11 and throw.
		if (pos < 1 || length < 0 || pos - 1 + length > bytes.length) {
			throw new DSException(0, new Object[] { "Blob range " + pos + "+" + length + " outside 1.." + bytes.length });
		}
		byte[] ret = new byte[length];
		System.arraycopy(bytes, (int) (pos - 1), ret, 0, length);
		return ret;
	}
}
