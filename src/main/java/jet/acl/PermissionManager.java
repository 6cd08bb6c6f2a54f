package jet.acl;

import java.security.acl.NotOwnerException;
import java.util.Vector;

import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.cs.jacl.SecurityData;
import jet.server.api.SecurityContext;
import jet.universe.JetUDatabase;
import jet.universe.exception.SecurityEntryException;

/**
 * Works out what record and column level security leaves a user of a data set: the record
 * policy that applies, and the columns denied.
 */
public class PermissionManager {
	/** For the record level security security of database udb and the user userName. */
	public PermissionManager(JetUDatabase udb, String userName, String security, SecurityData secData)
			throws JPermissionLinkException, JPolicyLinkException, NotOwnerException, SecurityEntryException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** For the record level security security of database udb and the user of context. */
	public PermissionManager(JetUDatabase udb, String security, SecurityContext context)
			throws JPermissionLinkException, JPolicyLinkException, NotOwnerException, SecurityEntryException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** For the column level security of acl and the user userName. */
	public PermissionManager(JetAcl acl, String userName, SecurityData secData) throws ACLException, JPermissionLinkException,
			JPolicyLinkException, NotOwnerException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** For the column level security of acl and the user of context. */
	public PermissionManager(JetAcl acl, SecurityContext context) throws ACLException, JPermissionLinkException,
			JPolicyLinkException, NotOwnerException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValidRLS() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The record policy of the user, or null. */
	public JetPolicy getRLSPolicy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDenyAllColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAllowAllColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The columns of columns the user may not see. */
	public Vector getDeniedColumns(Vector columns) {
		throw new UnsupportedOperationException("not written yet");
	}
}
