package com.mirevo.api.datatypes;

/** A date and time value, in milliseconds, with its nanoseconds. */
public interface Timestamp {

	long getTime();

	int getNanos();
}
