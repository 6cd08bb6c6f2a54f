/*
 * Gives a stream of input data together with an int code telling its kind.
 */
package com.mirevo.api.crd;

import java.io.InputStream;

public interface DataResult {
	static final int PARAMETER = 0;
	static final int QUERYSDR = 1;

	InputStream getStream();

	/** PARAMETER or QUERYSDR. */
	int getType();
}
