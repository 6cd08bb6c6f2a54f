package com.mirevo.api.datatypes;

public interface Blob {

	byte[] getBytes(long l, int i);

	Object getBytes(int i, int i1);

	Object length();
}
