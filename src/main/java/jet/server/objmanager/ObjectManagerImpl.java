package jet.server.objmanager;

import java.util.Hashtable;

import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.api.objectmanager.ResourceKey;
import com.mirevo.api.objectmanager.ResourceWrapper;

import jet.JException;
import jet.server.api.http.HttpUtil;

/**
 * The server's manager of loaded resources (catalogs, reports), shared by all who load them;
 * callers that load and register a resource hold its lock.
 */
public class ObjectManagerImpl implements ObjectManager {

	private static final ObjectManagerImpl instance = new ObjectManagerImpl();

	/** The resources loaded, by key. */
	private final Hashtable<ResourceKey, Object> loaded = new Hashtable<ResourceKey, Object>();

	private ObjectManagerImpl() {
	}

	public static ObjectManagerImpl getInstance() {
		return instance;
	}

	/**
	 * @return the wrapper of the resource, with the resource loaded (or taken from those loaded
	 *         before).
	 */
	public synchronized ResourceWrapper get(ResourceWrapper resourceWrapper) throws JException {
		Object obj = loaded.get(resourceWrapper.getKey());
		if (obj == null) {
			String path = resourceWrapper.getResourcePath();
			if (!resourceWrapper.isRealPath())
				try {
					path = HttpUtil.getHttpRptServer().getResourceManager().getVersion(
							(String) resourceWrapper.getDependents().get("dep.user"), path, resourceWrapper.getResourceVersion()).getRealPath();
				} catch (Exception e) {
					throw new JException(e);
				}
			obj = resourceWrapper.getLoader().load(path, resourceWrapper.getDependents());
			loaded.put(resourceWrapper.getKey(), obj);
		}
		resourceWrapper.setObject(resourceWrapper.getLoader().clone(obj));
		return resourceWrapper;
	}
}
