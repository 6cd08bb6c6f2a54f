package jet.server.objmanager;

import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.api.objectmanager.ResourceWrapper;

/**
 * The server's manager of loaded resources (catalogs, reports), shared by all who load them;
 * callers that load and register a resource hold its lock.
 */
public class ObjectManagerImpl implements ObjectManager {

	private static final ObjectManagerImpl instance = new ObjectManagerImpl();

	private ObjectManagerImpl() {
	}

	public static ObjectManagerImpl getInstance() {
		return instance;
	}

	/**
	 * @return the wrapper of the resource, with the resource loaded (or taken from those loaded
	 *         before).
	 */
	public ResourceWrapper get(ResourceWrapper resourceWrapper) {
		throw new UnsupportedOperationException("not written yet");
	}
}
