package jet.server.cache.core;

/**
 * When an element of a cache expires: after its maximum life or after it was not read for its
 * idle time (both in seconds; 0 or less for never), where it expires at all.
 */
public class ElementAttributesImpl {

	private final int maxLifeTime;

	private final int idleTime;

	private final boolean expirable;

	public ElementAttributesImpl(int maxLifeTime, int idleTime, boolean expirable) {
		this.maxLifeTime = maxLifeTime;
		this.idleTime = idleTime;
		this.expirable = expirable;
	}

	public int getMaxLifeTime() {
		return maxLifeTime;
	}

	public int getIdleTime() {
		return idleTime;
	}

	public boolean isExpirable() {
		return expirable;
	}
}
