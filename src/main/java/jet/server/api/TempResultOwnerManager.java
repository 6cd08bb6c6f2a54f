package jet.server.api;

public interface TempResultOwnerManager {
	public void setTimeout(long timeout);

	public void removeOwnersIfTimeout();
}
