/*
 * Offers one static method, randomUUID, which throws UnsupportedOperationException when called.
 */
package com.mirevo.common;

public class UUID {

	public static Object randomUUID() {
		throw new UnsupportedOperationException("not written yet");
	}
}
