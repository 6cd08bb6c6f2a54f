/*
 * Exception type for an invalid user session. Each of its five constructors only forwards a
 * message id, format parameters, cause or text to JSException. Any message lookup or cause
 * handling therefore happens in JSException, not here.
 */
package jet.server.api;

import jet.JSException;

public class InvalidUserSessionException extends JSException {
    /**
     * use serialVersionUID for interoperability
     */
    private static final long serialVersionUID = -4857903109050539301L;

    public InvalidUserSessionException(int msgid, Object[] params, Throwable t) {
        super(msgid, params, t);
    }

    public InvalidUserSessionException(int msgid, Throwable t) {
        super(msgid, t);
    }

    public InvalidUserSessionException(int msgid) {
        super(msgid);
    }

    public InvalidUserSessionException(Throwable t) {
        super(t);
    }

    public InvalidUserSessionException(String msg) {
        super(msg);
    }
}
