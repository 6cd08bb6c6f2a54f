/*
 * Tuples share only close, which may fail with DSException.
 */
package com.mirevo.dataservice.relational;

import jet.dataengine.api.DSException;

public interface ITuple {

	void close() throws DSException;
}
