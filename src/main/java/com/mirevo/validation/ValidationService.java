package com.mirevo.validation;

/**
 * Runs validators over contexts.
 */
public interface ValidationService {
	/** Checks each context with each validator; throws at the first error that fails. */
	public void validate() throws ValidationException;

	public void addValidateEventHandler(ValidateEventHandlable handler);
}
