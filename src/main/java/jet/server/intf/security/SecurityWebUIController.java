/*
 * Reports through isEditing whether an int action code counts as editing.
 */
package jet.server.intf.security;

public interface SecurityWebUIController {

	boolean isEditing(int action);
}
