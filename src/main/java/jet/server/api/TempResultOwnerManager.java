/*
 * Tracks which owner holds each temporary result; setTimeout sets the limit that
 * removeOwnersIfTimeout checks owners against.
 */
package jet.server.api;

public interface TempResultOwnerManager {
	public void setTimeout(long timeout);

	public void removeOwnersIfTimeout();

	public void registerOwner(String owner, String tempResult);

	public boolean isOwner(String owner, String tempResult);

	public void removeOwner(String owner, String tempResult);
}
