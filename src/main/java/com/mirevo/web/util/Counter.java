package com.mirevo.web.util;

import java.io.Serializable;

/**
 * A count that goes up by one with each addRef.
 */
public final class Counter implements Serializable {
	private static final long serialVersionUID = 1L;

	private int count;

	public Counter() {
	}

	public Counter(int start) {
		this.count = start;
	}

	/**
	 * Adds one and gives the new count.
	 */
	public synchronized Integer addRef() {
		return Integer.valueOf(++count);
	}
}
