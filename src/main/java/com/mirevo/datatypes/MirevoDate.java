package com.mirevo.datatypes;

import com.mirevo.api.datatypes.Date;

/** A date value of the data engine: a java.sql.Date that is a mirevo Date. */
public class MirevoDate extends java.sql.Date implements Date {

	private static final long serialVersionUID = 1L;

	public MirevoDate(long time) {
		super(time);
	}
}
