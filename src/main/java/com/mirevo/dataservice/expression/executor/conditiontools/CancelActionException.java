package com.mirevo.dataservice.expression.executor.conditiontools;

import jet.dataengine.api.DSException;

/** Thrown where a cancel event stops an engine's work; callers catch it before DSException. */
public class CancelActionException extends DSException {

	public CancelActionException(String s) {
		super(s);
	}
}
