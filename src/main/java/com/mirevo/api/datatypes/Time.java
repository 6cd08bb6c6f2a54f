package com.mirevo.api.datatypes;

/** A time of day value, in milliseconds as java.util.Date counts them. */
public interface Time {

	long getTime();
}
