/*
 * Stand-in for java.security.acl.Permission, which JDK 17 no longer holds; patched into java.base.
 */
package java.security.acl;

public interface Permission {
    boolean equals(Object another);

    String toString();
}
