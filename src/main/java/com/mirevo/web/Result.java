package com.mirevo.web;

import java.io.Serializable;

/**
 * The outcome of a call: an error code (0 is OK), the exception behind an error, and an object.
 */
public interface Result extends Serializable {

	public int getErrorCode();

	public WRException getException();

	public ResultObject getResultObject();

	public void setResultObject(ResultObject obj);

	public boolean isOK();
}
