package com.mirevo.api.datatypes;

/** A date value: milliseconds since 1970-01-01 00:00:00 GMT of the day's start. */
public interface Date {

	long getTime();
}
