/*
 * Stand-in for java.security.acl.LastOwnerException, which JDK 17 no longer holds; patched into java.base.
 */
package java.security.acl;

public class LastOwnerException extends Exception {
    private static final long serialVersionUID = 1L;

    public LastOwnerException() {
    }
}
