package com.mirevo.web.util;

import java.io.Serializable;

/**
 * Bytes kept in a BinaryDataMap under their own ID.
 */
public final class BinaryData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ID id;
	private final byte[] data;

	BinaryData(ID id, byte[] data) {
		this.id = id;
		this.data = data;
	}

	public ID getID() {
		return id;
	}

	public byte[] getData() {
		return data;
	}
}
