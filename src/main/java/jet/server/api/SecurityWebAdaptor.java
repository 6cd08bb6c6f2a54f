package jet.server.api;

/**
 * What the security pages of the server let a user edit.
 */
public interface SecurityWebAdaptor {
	public boolean isEditing(int action);
}
