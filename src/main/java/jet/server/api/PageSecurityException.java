/*
 * Exception type for page security failures. Every constructor forwards its message id,
 * parameters, cause or plain text unchanged to JSException. This class itself adds nothing but the
 * distinct type.
 */
package jet.server.api;

import jet.JSException;

public class PageSecurityException extends JSException {
    /**
     * use serialVersionUID for interoperability
     */
    private static final long serialVersionUID = -4857903109050539302L;

    public PageSecurityException(int msgid, Object[] params, Throwable t) {
        super(msgid, params, t);
    }

    public PageSecurityException(int msgid, Throwable t) {
        super(msgid, t);
    }

    public PageSecurityException(int msgid) {
        super(msgid);
    }

    public PageSecurityException(Throwable t) {
        super(t);
    }

    public PageSecurityException(String msg) {
        super(msg);
    }
}
