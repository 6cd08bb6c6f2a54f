package com.mirevo.validation;

/**
 * What a Validator found wrong in a context.
 */
public class ValidationError {
	private ValidationContext context;
	private String errorMessage;

	public ValidationError() {
	}

	public ValidationError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/** The context the error was found in. */
	public ValidationContext getContext() {
		return context;
	}

	public void setContext(ValidationContext context) {
		this.context = context;
	}

	public String getErrorMessgage() {
		return errorMessage;
	}
}
