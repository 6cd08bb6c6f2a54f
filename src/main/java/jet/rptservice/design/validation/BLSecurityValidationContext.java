package jet.rptservice.design.validation;

import java.security.acl.Permission;
import jet.rptservice.security.AccessController;

public class BLSecurityValidationContext {

	public BLSecurityValidationContext(AccessController arg0, String[] arg1, Permission arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
