package jet.rptservice.design.validation;

import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;
import com.mirevo.validation.Validator;

/**
 * Checks an action on a report against its RSD binding (RSDValidationContext) and its business
 * logic security (BLSecurityValidationContext); any other context passes.
 */
public class ActionValidator extends Validator {

	protected ValidationError check(ValidationContext context) {
		if (context instanceof RSDValidationContext) {
			return checkRSD((RSDValidationContext) context);
		}
		if (context instanceof BLSecurityValidationContext) {
			return checkBLSecurity((BLSecurityValidationContext) context);
		}
		return null;
	}

	/**
	 * Each mapping name must stand (ignoring case) in row 0 of the bind info. Records kept without
	 * bind info (their columns as saved) bind no names to check: the engine checks the column.
	 */
	private ValidationError checkRSD(RSDValidationContext context) {
		String[] names = context.getMappingNames();
		String[][] bindInfo = context.getBindInfo();
		if (names == null || bindInfo == null) {
			return null;
		}
		String[] bound = (bindInfo == null || bindInfo.length == 0) ? null : bindInfo[0];
		for (int i = 0; i < names.length; i++) {
			boolean found = false;
			for (int j = 0; bound != null && j < bound.length && !found; j++) {
				found = names[i] != null && names[i].equalsIgnoreCase(bound[j]);
			}
			if (!found) {
				return new ValidationError("mapping name " + names[i] + " is not bound in data set "
						+ context.getDataSetName());
			}
		}
		return null;
	}

	/** The permission must be granted on each business logic name. */
	private ValidationError checkBLSecurity(BLSecurityValidationContext context) {
		String[] names = context.getBlNames();
		if (names == null) {
			return null;
		}
		for (int i = 0; i < names.length; i++) {
			try {
				if (!context.getAccessController().hasPermission(names[i], context.getPermission())) {
					return new ValidationError("no permission " + context.getPermission() + " on " + names[i]);
				}
			} catch (InvalidResource e) {
				return new ValidationError("invalid resource " + names[i] + ": " + e.getMessage());
			}
		}
		return null;
	}

}
