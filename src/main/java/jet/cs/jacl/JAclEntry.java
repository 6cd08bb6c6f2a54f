package jet.cs.jacl;

import java.security.acl.AclEntry;

/**
 * An entry of a JAcl: the permissions given (or, negative, denied) to one principal.
 */
public interface JAclEntry extends AclEntry {
}
