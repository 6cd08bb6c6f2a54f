package com.mirevo.validation;

/**
 * A validation failed: a validator found an error it does not let pass.
 */
public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ValidationException() {
		super();
	}

	public ValidationException(String message) {
		super(message);
	}
}
