package com.mirevo.dataservice.expression.executor.conditiontools;

public class CancelActionException extends Exception {

	public CancelActionException(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
