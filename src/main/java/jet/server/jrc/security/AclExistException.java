/*
 * JSException for an ACL that already exists, which AclManager.setPermissions catches from addAcl.
 * Its constructors forward the message key or text, parameters and cause unchanged.
 */
package jet.server.jrc.security;

import jet.JSException;

public class AclExistException extends JSException
{
	private static final long serialVersionUID = -4857903109050539333L;
	
	public AclExistException(int msgKey, Object[] params, Throwable cause)
	{
		super(msgKey, params, cause);
	}

	public AclExistException(int msg)
	{
		super(msg);
	}

	public AclExistException(int msg, Throwable cause)
	{
		super(msg, cause);
	}

	public AclExistException(String msg)
	{
		super(msg);
	}
}
