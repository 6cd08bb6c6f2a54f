/*
 * Stand-in for java.security.acl.NotOwnerException, which JDK 17 no longer holds; patched into java.base.
 */
package java.security.acl;

public class NotOwnerException extends Exception {
    private static final long serialVersionUID = 1L;

    public NotOwnerException() {
    }
}
