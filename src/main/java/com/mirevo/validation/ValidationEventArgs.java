package com.mirevo.validation;

/**
 * What an event of a validation is about: the context and validator at hand, the error found and
 * the exception thrown.
 */
public class ValidationEventArgs {
	public ValidationContext context;
	public Validator validator;
	public ValidationError error;
	public ValidationException exception;
}
