package com.mirevo.validation;

/**
 * Checks a context: check gives the error found (or null), and handleValidationError decides
 * whether that error fails the validation (by throwing ValidationException).
 */
public abstract class Validator {
	/** The name of the validator: its class name. */
	public String getName() {
		return getClass().getName();
	}

	/** The error found in context, or null. */
	protected abstract ValidationError check(ValidationContext context);

	/** Throws when error fails the validation; every error does here. */
	protected void handleValidationError(ValidationError error) throws ValidationException {
		throw new ValidationException(error.getErrorMessgage());
	}

	/** Checks context; returns the error found, its context set, or null. */
	public ValidationError validate(ValidationContext context) {
		ValidationError error = check(context);
		if (error != null)
			error.setContext(context);
		return error;
	}

	/** Lets error pass or throws; see handleValidationError. */
	public void handle(ValidationError error) throws ValidationException {
		handleValidationError(error);
	}
}
