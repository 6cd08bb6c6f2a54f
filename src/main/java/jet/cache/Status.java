package jet.cache;

/**
 * The state of a cache or of the cache manager.
 */
public final class Status {
	public static final Status STATUS_UNINITIALISED = new Status("uninitialised");
	public static final Status STATUS_ALIVE = new Status("alive");
	public static final Status STATUS_SHUTDOWN = new Status("shutdown");

	private final String name;

	private Status(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
