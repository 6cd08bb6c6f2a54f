/*
 * Adapts a java.sql.Clob to the data engine's Clob, forwarding each call and rethrowing any
 * SQLException as a DSException of code 0.
 */
package com.mirevo.datatypes;

import java.sql.SQLException;

import com.mirevo.api.datatypes.Clob;

import jet.dataengine.api.DSException;

/** A Clob read through a JDBC Clob. */
public class MirevoClob implements Clob {

	private final java.sql.Clob clob;

	public MirevoClob(java.sql.Clob clob) {
		this.clob = clob;
	}

	public long length() throws DSException {
		try {
			return clob.length();
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}

	/**
	 * Positions are 1-based as in JDBC, and length counts characters.
	 */
	public String getSubString(long pos, int length) throws DSException {
		try {
			return clob.getSubString(pos, length);
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}
}
