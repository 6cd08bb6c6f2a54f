package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Timestamp;

/** A timestamp value of the data engine: a java.sql.Timestamp that is a mirevo Timestamp. */
public class MirevoTimeStamp extends java.sql.Timestamp implements Timestamp {

	private static final long serialVersionUID = 1L;

	public MirevoTimeStamp(long time) {
		super(time);
	}
}
