/*
 * Callbacks that a ValidationService can make to a handler added with addValidateEventHandler, for
 * the start and end of a validation, each new context or validator, and each error or exception,
 * with the details in ValidationEventArgs.
 */
package com.mirevo.validation;

/**
 * Is told of the steps of a validation.
 */
public interface ValidateEventHandlable {
	public void onBeginValidate(ValidationService service, ValidationEventArgs args);

	public void onEndValidate(ValidationService service, ValidationEventArgs args);

	public void onNextValidationContext(ValidationService service, ValidationEventArgs args);

	public void onNextValidator(ValidationService service, ValidationEventArgs args);

	public void onValidationError(ValidationService service, ValidationEventArgs args);

	public void onValidationException(ValidationService service, ValidationEventArgs args);
}
