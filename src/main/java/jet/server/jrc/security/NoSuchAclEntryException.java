/*
 * Exception for a missing ACL entry, carrying either a numeric message key with optional
 * parameters and cause, or a plain text message, each passed straight to JSException.
 */
package jet.server.jrc.security;

import jet.JSException;

public class NoSuchAclEntryException extends JSException {

    private static final long serialVersionUID = -4857903109050539334L;

    public NoSuchAclEntryException(int msgKey, Object[] params, Throwable cause) {
        super(msgKey, params, cause);
    }    

    public NoSuchAclEntryException(int msg) {
        super(msg);
    }

    public NoSuchAclEntryException(int msg, Throwable cause) {
        super(msg, cause);
    }

    public NoSuchAclEntryException(String msg) {
        super(msg);
    }    
}
