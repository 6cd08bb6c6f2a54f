package com.mirevo.web.util;

/**
 * A growing array of chars that can be read as a CharSequence.
 */
public final class CharArray implements CharSequence {
	private char[] buf;
	private int len;

	public CharArray() {
		buf = new char[256];
	}

	/**
	 * Appends count chars of the array from the offset.
	 */
	public void put(char[] c, int offset, int count) {
		if (len + count > buf.length) {
			char[] nb = new char[Math.max(buf.length * 2, len + count)];
			System.arraycopy(buf, 0, nb, 0, len);
			buf = nb;
		}
		System.arraycopy(c, offset, buf, len, count);
		len += count;
	}

	public int length() {
		return len;
	}

	public char charAt(int index) {
		if (index < 0 || index >= len) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		return buf[index];
	}

	public CharSequence subSequence(int start, int end) {
		return new String(buf, start, end - start);
	}

	public String toString() {
		return new String(buf, 0, len);
	}
}
