/*
 * Static helper whose createRowID takes two ints and is typed to return an IRowID.
 */
package com.mirevo.dataservice.relational;

public class BaseRowID {

	public static IRowID createRowID(int i, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}
}
