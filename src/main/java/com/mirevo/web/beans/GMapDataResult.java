package com.mirevo.web.beans;

/**
 * The data of a map component, as a DataResult.
 */
public class GMapDataResult extends DataResult {
	private static final long serialVersionUID = 1L;

	public String getObjectClass() {
		return getClass().getName();
	}
}
