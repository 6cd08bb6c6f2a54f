package jet.server.objectman;

import jet.objectman.ObjectManager;
import jet.server.intf.jrs.ExResourceManager;

/**
 * The object manager of the server, bound to its resource manager; one at a time.
 */
public class ObjectManagerImpl implements ObjectManager {

	private static ObjectManagerImpl instance;

	private final ExResourceManager resourceManager;

	private ObjectManagerImpl(ExResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	/**
	 * @return the object manager of the server; it is made with the given resource manager where
	 *         there is none.
	 */
	public static synchronized ObjectManagerImpl getObjectManager(ExResourceManager resourceManager) {
		if (instance == null)
			instance = new ObjectManagerImpl(resourceManager);
		return instance;
	}

	/**
	 * Drops the object manager, so that the next {@link #getObjectManager(ExResourceManager)}
	 * makes a new one.
	 */
	public static synchronized void clear() {
		instance = null;
	}

	/** @return the resource manager that the object manager reads resources through. */
	public ExResourceManager getResourceManager() {
		return resourceManager;
	}
}
