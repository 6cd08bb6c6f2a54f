package com.mirevo.api.datatypes;

import jet.dataengine.api.DSException;

/** Character large value; positions start at 1. */
public interface Clob {

	long length() throws DSException;

	String getSubString(long pos, int length) throws DSException;
}
