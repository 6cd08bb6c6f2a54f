package com.mirevo.api.datatypes;

import jet.dataengine.api.DSException;

/** Binary large value; positions start at 1. */
public interface Blob {

	long length() throws DSException;

	byte[] getBytes(long pos, int length) throws DSException;
}
