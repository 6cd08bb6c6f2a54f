/*
 * Holds one user's session: its id, realm and user, named values, validity, last access time, and
 * expiry listeners.
 */
package jet.server.api;

public interface UserSession {
	public String getID();

	public String getRealm();

	public String getUserID();

	public Object getValue(String name);

	public void putValue(String name, Object value);

	public void removeValue(String name);

	public boolean isValid();

	public void invalidate();

	public long getLastAccessTime();

	/**
	 * Unlike getLastAccessTime, this can throw InvalidUserSessionException.
	 */
	public void refreshLastAccessTime() throws InvalidUserSessionException;

	public void addExpiryListener(ExpiryListener l);

	public void removeExpiryListener(ExpiryListener l);

	public int indexOf(ExpiryListener l);
}
