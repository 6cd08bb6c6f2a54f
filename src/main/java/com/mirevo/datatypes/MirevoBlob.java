/*
 * Adapts a java.sql.Blob to the data engine's Blob, forwarding each call and rethrowing any
 * SQLException as a DSException of code 0.
 */
package com.mirevo.datatypes;

import java.sql.SQLException;

import com.mirevo.api.datatypes.Blob;

import jet.dataengine.api.DSException;

/** A Blob read through a JDBC Blob. */
public class MirevoBlob implements Blob {

	private final java.sql.Blob blob;

	public MirevoBlob(java.sql.Blob blob) {
		this.blob = blob;
	}

	public long length() throws DSException {
		try {
			return blob.length();
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}

	/**
	 * Positions are 1-based as in JDBC: pos 1 with length 4 reads the first four bytes.
	 */
	public byte[] getBytes(long pos, int length) throws DSException {
		try {
			return blob.getBytes(pos, length);
		} catch (SQLException e) {
			throw new DSException(0, e);
		}
	}
}
