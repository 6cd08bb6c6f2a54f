/*
 * Runs one validation pass over the stored contexts and validators and reports each step to the
 * registered handlers. One ValidationEventArgs object is shared by every event of a pass and
 * changed in place, so a handler that keeps it sees later values.
 */
package com.mirevo.validation.impl;

import java.util.List;
import java.util.Vector;

import com.mirevo.validation.ValidateEventHandlable;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;
import com.mirevo.validation.ValidationEventArgs;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.ValidationService;
import com.mirevo.validation.Validator;

/**
 * Checks every context with every validator, in order, telling the handlers of each step. An
 * error that its validator does not let pass ends the validation with its ValidationException.
 */
public class BasicValidationService implements ValidationService {
	private List contexts;
	private List validators;
	private Vector handlers = new Vector();

	public BasicValidationService(ValidationContext context, Validator validator) {
		this(one(context), one(validator));
	}

	public BasicValidationService(ValidationContext context, List validators) {
		this(one(context), validators);
	}

	public BasicValidationService(List contexts, Validator validator) {
		this(contexts, one(validator));
	}

	public BasicValidationService(List contexts, List validators) {
		// A null list becomes empty, so with no contexts validate fires only the begin and end
		// events.
		this.contexts = contexts == null ? new Vector() : contexts;
		this.validators = validators == null ? new Vector() : validators;
	}

	/**
	 * A null argument still gives a one-element list.
	 */
	private static List one(Object o) {
		Vector v = new Vector();
		v.addElement(o);
		return v;
	}

	public void addValidateEventHandler(ValidateEventHandlable handler) {
		// Null is ignored; a handler added twice is stored twice and gets each event twice.
		if (handler != null)
			handlers.addElement(handler);
	}

	public void validate() throws ValidationException {
		ValidationEventArgs args = new ValidationEventArgs();
		for (int h = 0; h < handlers.size(); h++)
			((ValidateEventHandlable) handlers.elementAt(h)).onBeginValidate(this, args);
		for (int c = 0; c < contexts.size(); c++) {
			args.context = (ValidationContext) contexts.get(c);
			for (int h = 0; h < handlers.size(); h++)
				((ValidateEventHandlable) handlers.elementAt(h)).onNextValidationContext(this, args);
			for (int v = 0; v < validators.size(); v++) {
				Validator validator = (Validator) validators.get(v);
				args.validator = validator;
				// Cleared per validator so onNextValidator handlers never see the previous
				// validator's error or exception.
				args.error = null;
				args.exception = null;
				for (int h = 0; h < handlers.size(); h++)
					((ValidateEventHandlable) handlers.elementAt(h)).onNextValidator(this, args);
				ValidationError error = validator.validate(args.context);
				if (error == null)
					continue;
				args.error = error;
				for (int h = 0; h < handlers.size(); h++)
					((ValidateEventHandlable) handlers.elementAt(h)).onValidationError(this, args);
				try {
					// When handle returns normally the error is let pass and the next validator
					// runs.
					validator.handle(error);
				} catch (ValidationException e) {
					args.exception = e;
					for (int h = 0; h < handlers.size(); h++)
						((ValidateEventHandlable) handlers.elementAt(h)).onValidationException(this, args);
					// Rethrown after the handlers are told, so onEndValidate is not raised for a
					// failed pass.
					throw e;
				}
			}
		}
		// When the loops ran, args here still holds the last context and validator of the pass.
		for (int h = 0; h < handlers.size(); h++)
			((ValidateEventHandlable) handlers.elementAt(h)).onEndValidate(this, args);
	}
}
