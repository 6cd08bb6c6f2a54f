package jet.server.intf.security;

/**
 * Told when a user is removed, so that the user's folder goes with it.
 */
public interface UserFolderListener {

	void removeUserFolder(String user, String submitter);
}
