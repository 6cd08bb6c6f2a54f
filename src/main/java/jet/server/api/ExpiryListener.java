package jet.server.api;

/**
 * Told when a user session expires.
 */
public interface ExpiryListener {
	public void expire(UserSession us);
}
