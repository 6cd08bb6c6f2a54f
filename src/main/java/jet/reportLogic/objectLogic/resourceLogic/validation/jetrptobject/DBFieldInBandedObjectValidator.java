package jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;
import com.mirevo.validation.Validator;

/**
 * Checks the fields in a banded object against the new data set. It gives an error when the object does not match.
 */
public class DBFieldInBandedObjectValidator extends Validator {

	protected ValidationError check(ValidationContext context) {
		throw new UnsupportedOperationException("not written yet");
	}
}
