package jet.cs.jacl;

import java.security.acl.Permission;

/**
 * A permission on a resource: a privilege (its name), of a type (basic, or record or column
 * level security with a policy), which can be combined with another of the same type and name.
 */
public interface JPermission extends Permission {
	public int getType();

	public String getName();

	/** A copy of the policy, or null. */
	public JPolicy getPolicy();

	public void setPolicy(JPolicy policy);

	public JPermission union(JPermission another) throws JPolicyLinkException, JPermissionLinkException;

	public JPermission intersect(JPermission another) throws JPolicyLinkException, JPermissionLinkException;

	public boolean calculate(Object obj);

	/** Whether another is a permission of the same type and name. */
	public boolean typeEquals(Object another);
}
