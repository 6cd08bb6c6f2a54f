package com.mirevo.dataservice.relational.localrelation.extend;

import jet.connect.DbValue;

/** Gives the values of the columns that an extendable relation adds after its input's columns. */
public abstract class ExtendedDataProvider {

	/** The value of the added column of the given 0-based index. */
	public abstract DbValue getValue(int index);
}
