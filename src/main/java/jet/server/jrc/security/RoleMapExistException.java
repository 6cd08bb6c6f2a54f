/*
 * Exception type extending JSException that carries either a numeric message key with parameters
 * and a cause, or a plain message; each constructor passes its arguments straight to the
 * superclass.
 */
package jet.server.jrc.security;

import jet.JSException;

public class RoleMapExistException extends JSException {
	
	private static final long serialVersionUID = -4857903109050539335L;

	public RoleMapExistException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public RoleMapExistException(int msg) {
		super(msg);
	}

	public RoleMapExistException(int msg, Throwable thr) {
		super(msg, thr);
	}

	public RoleMapExistException(String msg) {
		super(msg);
	}

}
