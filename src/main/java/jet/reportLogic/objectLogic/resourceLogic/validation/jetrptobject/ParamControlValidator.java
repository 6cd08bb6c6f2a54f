package jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;
import com.mirevo.validation.Validator;

/**
 * Checks the parameter controls against the parameters of the new data set. It gives an error when the object does not match.
 */
public class ParamControlValidator extends Validator {

	protected ValidationError check(ValidationContext context) {
		throw new UnsupportedOperationException("not written yet");
	}
}
