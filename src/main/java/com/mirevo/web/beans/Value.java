package com.mirevo.web.beans;

/**
 * Real values and the display values that go with them.
 */
public interface Value {

	public Object[] getRealValue();

	public void setRealValue(Object[] realValue);

	public String[] getDispValue();

	public void setDispValue(String[] dispValue);
}
