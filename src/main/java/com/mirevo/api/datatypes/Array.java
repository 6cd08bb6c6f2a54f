package com.mirevo.api.datatypes;

public interface Array {

	Array getArray();

	int getBaseType();
}
