package com.mirevo.web.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Binary values kept by ID, so that a JSON result can name them and the client fetch them later.
 */
public final class BinaryDataMap implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Map<ID, BinaryData> map = new LinkedHashMap<ID, BinaryData>();

	/**
	 * Keeps the bytes under a new unique ID; each call makes a new entry.
	 */
	public synchronized BinaryData createBinaryData(byte[] data) {
		BinaryData bd = new BinaryData(Tools.getUniqueID(), data);
		map.put(bd.getID(), bd);
		return bd;
	}

	/**
	 * Forgets every binary value.
	 */
	public synchronized void destroy() {
		map.clear();
	}
}
