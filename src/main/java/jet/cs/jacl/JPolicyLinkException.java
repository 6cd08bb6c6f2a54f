/*
 * Signals that two policies could not be combined; JPermissionImpl.union and intersect declare it.
 */
package jet.cs.jacl;

import jet.JCException;

/**
 * Exception describing errors when linking policies.
 */

public class JPolicyLinkException extends JCException {

    /**
     * Like the other constructors, this passes its arguments unchanged to the matching JCException
     * constructor.
     */
    public JPolicyLinkException(int key, Object[] msgParams, Throwable cause) {
        super(key, msgParams, cause);
    }

    public JPolicyLinkException(int key, Throwable cause) {
        super(key, cause);
    }

    public JPolicyLinkException(int key) {
        super(key);
    }

    public JPolicyLinkException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public JPolicyLinkException(String msg) {
        super(msg);
    }
}
