package jet.server.userman;

import java.security.Principal;

/**
 * A user of a realm.
 */
public interface User extends Principal {
}
