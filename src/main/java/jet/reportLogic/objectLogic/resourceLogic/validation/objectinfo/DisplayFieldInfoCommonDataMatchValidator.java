package jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;
import com.mirevo.validation.Validator;

/**
 * Checks that the resources the object shows are among those of the new data set. It gives an error when the object does not match.
 */
public class DisplayFieldInfoCommonDataMatchValidator extends Validator {

	protected ValidationError check(ValidationContext context) {
		throw new UnsupportedOperationException("not written yet");
	}
}
