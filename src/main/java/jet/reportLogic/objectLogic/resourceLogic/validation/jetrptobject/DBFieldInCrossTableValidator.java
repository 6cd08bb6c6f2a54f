package jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;
import com.mirevo.validation.Validator;

/**
 * Checks the fields in a table against the new data set. It gives an error when the object does not match.
 */
public class DBFieldInCrossTableValidator extends Validator {

	protected ValidationError check(ValidationContext context) {
		throw new UnsupportedOperationException("not written yet");
	}
}
