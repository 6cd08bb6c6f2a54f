/*
 * Signals that two permissions could not be combined: JPermissionImpl.union and intersect throw it
 * with a numeric key and the permission's name when type or name differ.
 */
package jet.cs.jacl;

import jet.JCException;

/**
 * Exception describing errors when linking <code>JPermission</code> objects.
 *
 * @see jet.cs.jacl.JPermissionImpl
 */
public class JPermissionLinkException extends JCException {

    /**
     * Passes key, message parameters and cause unchanged to the matching JCException constructor.
     */
    public JPermissionLinkException(int key, Object[] msgParams, Throwable cause) {
        super(key, msgParams, cause);
    }

    public JPermissionLinkException(int key, Throwable cause) {
        super(key, cause);
    }

    public JPermissionLinkException(int key) {
        super(key);
    }

    public JPermissionLinkException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public JPermissionLinkException(String msg) {
        super(msg);
    }
}
