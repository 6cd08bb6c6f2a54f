package com.mirevo.api.datatypes;

import java.util.Map;

import jet.dataengine.api.DSException;

/** An array value, as java.sql.Array gives it; positions start at 1. */
public interface Array {

	String getBaseTypeName() throws DSException;

	/** The java.sql.Types code of the elements. */
	int getBaseType() throws DSException;

	Object getArray() throws DSException;

	Object getArray(Map map) throws DSException;

	Object getArray(long index, int count) throws DSException;

	Object getArray(long index, int count, Map map) throws DSException;
}
