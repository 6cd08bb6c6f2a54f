/*
 * Adapts a java.sql.Array to the data engine's Array: every method calls the JDBC method of the
 * same name with the same arguments and rethrows any SQLException as a DSException of code 0 built
 * around it, so callers handle only DSException.
 */
package com.mirevo.datatypes;

import java.sql.SQLException;
import java.util.Map;

import com.mirevo.api.datatypes.Array;

import jet.dataengine.api.DSException;

/** An Array read through a JDBC Array. */
public class MirevoArray implements Array {

	private final java.sql.Array array;

	public MirevoArray(java.sql.Array array) {
		this.array = array;
	}

	public String getBaseTypeName() throws DSException {
		try {
			return array.getBaseTypeName();
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}

	public int getBaseType() throws DSException {
		try {
			return array.getBaseType();
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}

	public Object getArray() throws DSException {
		try {
			return array.getArray();
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}

	public Object getArray(Map map) throws DSException {
		try {
			return array.getArray(map);
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}

	/**
	 * As in JDBC, index is 1-based and count is the number of elements: index 2 with count 3 gives
	 * elements 2, 3 and 4.
	 */
	public Object getArray(long index, int count) throws DSException {
		try {
			return array.getArray(index, count);
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}

	public Object getArray(long index, int count, Map map) throws DSException {
		try {
			return array.getArray(index, count, map);
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}
}
