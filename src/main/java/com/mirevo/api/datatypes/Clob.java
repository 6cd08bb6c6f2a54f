package com.mirevo.api.datatypes;

public interface Clob {

	String getSubString(long l, int i);

	String getSubString(int i, int i1);

	Object length();
}
