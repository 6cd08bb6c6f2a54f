package jet.cs.jacl;

import java.security.Principal;
import java.security.acl.Acl;

/**
 * The access control list of a resource.
 */
public interface JAcl extends Acl {
	/** The entry of principal, the positive one when positive (else the negative one); null when none. */
	public JAclEntry getJAclEntry(Principal principal, boolean positive);

	/** Removes the entry of principal (the positive one when positive, else the negative one); true when there was one. */
	public boolean removeJAclEntry(Principal principal, boolean positive);

	/**
	 * Removes the entries, positive and negative, of the principal named name of kind
	 * principalType (1 user, 2 role, 3 group); true when there was one.
	 */
	public boolean removeJAclEntry(String name, int principalType);

	/** The permission of type named name that principal has, its policies joined; null when none. */
	public JPermission getPolicyPermission(Principal principal, String name, int type) throws JPermissionLinkException, JPolicyLinkException;
}
