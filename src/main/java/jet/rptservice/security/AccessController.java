package jet.rptservice.security;

import java.security.acl.Permission;

public class AccessController {

	public boolean hasPermission(String arg0, Permission arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
