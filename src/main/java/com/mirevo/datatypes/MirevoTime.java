package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Time;

/** A time value of the data engine: a java.sql.Time that is a mirevo Time. */
public class MirevoTime extends java.sql.Time implements Time {

	private static final long serialVersionUID = 1L;

	public MirevoTime(long time) {
		super(time);
	}
}
