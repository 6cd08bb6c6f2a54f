/*
 * JSException signalling that an ACL entry already exists. Each constructor passes its message key
 * or text, parameters and cause straight to JSException.
 */
package jet.server.jrc.security;

import jet.JSException;

public class AclEntryExistsException extends JSException
{
	private static final long serialVersionUID = -4857903109050539332L;

	public AclEntryExistsException(int msgKey, Object[] params, Throwable cause)
	{
		super(msgKey, params, cause);
	}

	public AclEntryExistsException(int msg)
	{
		super(msg);
	}

	public AclEntryExistsException(int msg, Throwable cause)
	{
		super(msg, cause);
	}

	public AclEntryExistsException(String msg)
	{
		super(msg);
	}
}
